package com.github.calberex.chestlocator.client;

import com.github.calberex.chestlocator.ChestLocator;
import com.github.calberex.chestlocator.command.ChestLocatorCommands;
import com.github.calberex.chestlocator.gui.ChestLocatorGui;
import com.github.calberex.hlocator.gui.Screens;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * The "ChestLocator" keybinding category + its two keys — the in-game
 * entry point for the options GUI and the show/hide toggle.
 *
 * <p>Deliberately <b>not</b> gated by {@code SingleplayerGate#allow}: a
 * keybind must open the options menu regardless of world type — otherwise a
 * user on a multiplayer server has no way to set their targets or un-hide
 * the overlay (the scan/render is singleplayer-only, but configuring
 * isn't).</p>
 *
 * <ul>
 *     <li>{@link #OPTIONS} — opens the options GUI (default key L).</li>
 *     <li>{@link #TOGGLE}  — flips show/hide (unbound by default).</li>
 * </ul>
 */
public final class ChestLocatorKeyBinds {

    /** The keybinding category under Controls. */
    public static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath(ChestLocator.MOD_ID, "main"));

    /** Opens the ChestLocator options GUI (no world restriction). */
    public static final KeyMapping OPTIONS = new KeyMapping(
            "key.chestlocator.options", InputConstants.KEY_L, CATEGORY);

    /** Toggles ChestLocator's visibility on/off (no world restriction). */
    public static final KeyMapping TOGGLE = new KeyMapping(
            "key.chestlocator.toggle", InputConstants.UNKNOWN.getValue(), CATEGORY);

    private ChestLocatorKeyBinds() {}

    /** All keybindings registered by this mod, in registration order. */
    public static List<KeyMapping> all() {
        // Fixed, immutable order; it is also the registration order used by the entrypoint.
        return List.of(OPTIONS, TOGGLE);
    }

    /**
     * Per-client-tick hook — open the options GUI / toggle visibility when
     * their keybind is pressed. Not singleplayer-gated (see class doc).
     */
    public static void tick(Minecraft client) {
        // Drains every press queued since the last tick, not just one.
        while (OPTIONS.consumeClick()) {
            // Don't stack the options GUI on top of an already-open screen.
            if (Screens.current(client) == null) ChestLocatorGui.openOptionsNow(client);
        }
        // Each queued press flips visibility, so an even number of presses in one tick leaves it
        // unchanged.
        while (TOGGLE.consumeClick()) {
            // Feedback goes to the action-bar overlay rather than chat.
            overlay(client, ChestLocatorCommands.toggleVisible());
        }
    }

    private static void overlay(Minecraft client, net.minecraft.network.chat.Component message) {
        // With no player the toggle still applies; only the message is dropped.
        if (client.player == null) return;
        client.player.sendOverlayMessage(message);
    }
}
