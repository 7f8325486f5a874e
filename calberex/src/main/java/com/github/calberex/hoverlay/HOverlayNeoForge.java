/*
 * Registers the NeoForge client hooks for HOverlay on the game event bus after initialising it
 * with the loader name, and is loaded on the client side only. Logging out or shutting down clears
 * every scene, so shapes added in one session are not drawn in the next. The after-level render
 * stage draws all scenes relative to the camera.
 */
package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.internal.OverlayRenderer;

import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.GameShuttingDownEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge client entry point, the counterpart of {@link HOverlayFabric}: the lifecycle listeners,
 * then the per-frame render hook.
 */
@Mod(value = HOverlay.MOD_ID, dist = Dist.CLIENT)
public final class HOverlayNeoForge {

    public HOverlayNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        HOverlay.init("neoforge");
        // Listener event types are given on the lambda parameters, because the bus picks the event
        // to listen for from that type.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> OverlayRenderer.clearAll());
        NeoForge.EVENT_BUS.addListener((GameShuttingDownEvent event) -> OverlayRenderer.clearAll());
        // Lowest priority, so the mods that fill their scenes on this stage have done so first.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (RenderLevelStageEvent.AfterLevel event) -> {
            // A frame without a pose stack or level render state is skipped, and so is one without
            // a camera position below.
            if(event.getPoseStack() == null || event.getLevelRenderState() == null) return;
            final var camera = event.getLevelRenderState().cameraRenderState;
            if(camera == null || camera.pos == null) return;
            final Vec3 p = camera.pos;
            // The camera position is passed in world units; the renderer subtracts it from each
            // vertex so that coordinates near the viewer stay small.
            OverlayRenderer.render(event.getPoseStack(), new Vec3d(p.x, p.y, p.z));
        });
    }
}
