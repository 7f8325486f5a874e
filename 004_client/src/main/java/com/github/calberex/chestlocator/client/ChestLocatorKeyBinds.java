package com.github.calberex.chestlocator.client;

import com.github.calberex.chestlocator.command.ChestLocatorCommands;
import com.github.calberex.chestlocator.gui.ChestLocatorGui;
import com.github.calberex.hlocator.gui.Screens;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Binds the mod to the vanilla controls menu: a dedicated category plus the keys that
 * open the options GUI and toggle marker visibility.
 */
public final class ChestLocatorKeyBinds {

    public static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("chestlocator", "main"));

    /** Opens this mod's options screen. */
    public static final KeyMapping OPTIONS =
            new KeyMapping("key.chestlocator.options", InputConstants.KEY_L, CATEGORY);

    /** Hides or shows the chest markers; unbound by default. */
    public static final KeyMapping TOGGLE =
            new KeyMapping("key.chestlocator.toggle", InputConstants.UNKNOWN.getValue(), CATEGORY);

    private ChestLocatorKeyBinds() {}

    public static List<KeyMapping> all() {
        // Immutable list.
        return List.of(OPTIONS, TOGGLE);
    }

    /**
     * Handle key presses. The options screen only opens when no other screen is shown;
     * toggling reports the result as an overlay message.
     */
    public static void tick(Minecraft client) {
        // Drains every click queued since the last tick, so none carry over; presses made while
        // another screen is shown are consumed without opening anything.
        while (OPTIONS.consumeClick()) {
            if (Screens.current(client) == null) {
                ChestLocatorGui.openOptionsNow(client);
            }
        }
        // Each queued press calls toggleVisible once and shows its result.
        while (TOGGLE.consumeClick()) {
            overlay(client, ChestLocatorCommands.toggleVisible());
        }
    }

    private static void overlay(Minecraft client, Component message) {
        // Without a player the message is dropped, but the toggle has already been applied.
        if (client.player == null) {
            return;
        }
        client.player.sendOverlayMessage(message);
    }
}
