// Stand-in for Minecraft's client (not served here): the client singleton the mods read, with the host's switches.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    /** Key mappings registered by the mods, in registration order. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** Every chat and action-bar line shown, also printed to standard output. */
    public final List<String> log = new ArrayList<>();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    /**
     * Defaults to true; Minecraft answers from whether an integrated server runs.
     */
    private boolean singleplayer = true;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Whether this client hosts the world it plays in. */
    public boolean hasSingleplayerServer() {
        return singleplayer;
    }

    public void setSingleplayer(boolean singleplayer) {
        this.singleplayer = singleplayer;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** Shows a screen at a 640x360 GUI size, initialising it; null closes the open one. */
    public void setScreen(Screen next) {
        // Null is kept as is, while Minecraft opens the title screen when no level is loaded and
        // calls removed on the screen it replaces.
        screen = next;
        if (next != null) next.init(this, 640, 360);
    }

    /** Shows a line of chat or action bar. */
    public void say(String line) {
        log.add(line);
        System.out.println(line);
    }
}
