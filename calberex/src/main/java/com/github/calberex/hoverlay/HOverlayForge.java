/*
 * Registers the Forge client hooks for HOverlay after initialising it with the loader name.
 * Logging out or shutting down clears every scene, and each frame's after-level stage renders all
 * scenes relative to the camera position.
 */
package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.internal.OverlayRenderer;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.GameShuttingDownEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Forge client entry point, the counterpart of {@link HOverlayFabric}: the lifecycle listeners,
 * then the per-frame render hook.
 */
@Mod(HOverlay.MOD_ID)
public final class HOverlayForge {

    public HOverlayForge(FMLJavaModLoadingContext context) {
        HOverlay.init("forge");
        ClientPlayerNetworkEvent.LoggingOut.BUS.addListener(event -> OverlayRenderer.clearAll());
        GameShuttingDownEvent.BUS.addListener(event -> OverlayRenderer.clearAll());
        RenderLevelStageEvent.AfterLevel.BUS.addListener(event -> {
            // A frame whose event carries no pose stack or level render state is skipped, since
            // there is nothing to draw into.
            if(event.getPoseStack() == null || event.getLevelRenderState() == null) return;
            final var camera = event.getLevelRenderState().cameraRenderState;
            // The camera position comes from the level render state; a missing camera state or
            // position also skips the frame.
            if(camera == null || camera.pos == null) return;
            final Vec3 p = camera.pos;
            // Converts the game's Vec3 into the overlay's own Vec3d, which the renderer subtracts
            // from every vertex.
            OverlayRenderer.render(event.getPoseStack(), new Vec3d(p.x, p.y, p.z));
        });
    }
}
