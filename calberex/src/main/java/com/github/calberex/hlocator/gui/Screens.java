/*
 * Static helpers over the Minecraft client's screen slot: current reads the client's screen field
 * directly, and open passes a screen, or null, to setScreen. The private constructor means the
 * class is never instantiated.
 */
package com.github.calberex.hlocator.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * The client's open screen: read it and replace it.
 */
public final class Screens
{
    private Screens()
    {
    }

    /** The screen shown now, or {@code null} when none is. */
    public static Screen current(Minecraft minecraft)
    {
        return minecraft.screen;
    }

    /** Shows the screen; {@code null} closes the open one. */
    public static void open(Minecraft minecraft, Screen screen)
    {
        minecraft.setScreen(screen);
    }
}
