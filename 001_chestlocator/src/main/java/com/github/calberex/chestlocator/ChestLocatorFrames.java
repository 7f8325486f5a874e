package com.github.calberex.chestlocator;

import com.github.calberex.chestlocator.client.ChestLocatorKeyBinds;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Tick + render hooks for ChestLocator. The {@link #register} call wires
 * both: a client-tick listener (drives the {@link ChestLocator#tick}
 * cadence, keybinds and pending screens) and a per-frame listener that
 * pushes the combined scan result onto the shared overlay scene via
 * {@link ChestLocator#prepareFrame}.
 */
public final class ChestLocatorFrames {

    private ChestLocatorFrames() {}

    public static void register() {
        registerNeoForge();
    }

    private static void registerNeoForge() {
        // Client tick: pending screens, keybinds, then the block scan cadence.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
            var mc = Minecraft.getInstance();
            // Pending screens and keybinds run before the world check, so they also work with no
            // world loaded.
            com.github.calberex.chestlocator.gui.ChestLocatorGui.pollPendingScreen(mc);
            ChestLocatorKeyBinds.tick(mc);
            if (mc.level == null || mc.player == null) return;
            // The block scan is centred on the tick-time player position, without interpolation.
            ChestLocator.tick(mc.level, mc.player.position());
        });
        // Per-frame entity refresh.
        NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterLevel event) -> onFrame());
    }

    private static void onFrame() {
        var mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        // Partial tick for smooth minecart interpolation, read off the
        // client's delta tracker.
        float partialTick = partialTick(mc);
        // Interpolated with the same partial tick, so the minecart scan centre matches the
        // rendered frame.
        var camera = mc.player.getPosition(partialTick);
        ChestLocator.prepareFrame(mc.level, camera, partialTick);
    }

    private static void onFrame(float partialTick) {
        var mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        var camera = mc.player.getPosition(partialTick);
        ChestLocator.prepareFrame(mc.level, camera, partialTick);
    }

    private static float partialTick(Minecraft mc) {
        return mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
    }
}
