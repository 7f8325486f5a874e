/*
 * Wires the shared overlay code into the Fabric client. On client init it logs startup, registers
 * clean-up hooks and then a per-frame render hook. After the main level pass of each frame, the
 * camera position is read from the level render state and passed with the pose stack to
 * OverlayRenderer. On disconnect and on client shutdown, OverlayRenderer.clearAll is called.
 */
package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.internal.OverlayRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.phys.Vec3;

public final class HOverlayFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        HOverlay.init("fabric");
        // Both calls only register listeners, so nothing is drawn or cleared during init itself.
        registerLifecycle();
        registerRenderHooks();
    }

    private static void registerRenderHooks() {
        // Pass the pose stack and the camera position of the level render state on each frame;
        // skip the frame if any of them is missing.
        LevelRenderEvents.END_MAIN.register(context ->
        {
            if(context.poseStack() == null) return;
            final LevelRenderState state = context.levelState();
            if(state == null) return;

            final CameraRenderState camera = state.cameraRenderState;
            if(camera == null) return;
            final Vec3 p = camera.pos;
            if(p == null) return;

            // Converts Minecraft's Vec3 into the core Vec3d type that OverlayRenderer takes.
            OverlayRenderer.render(context.poseStack(), new Vec3d(p.x, p.y, p.z));
        });
    }

    private static void registerLifecycle() {
        ClientPlayConnectionEvents.DISCONNECT.register((listener, client) -> OverlayRenderer.clearAll());
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> OverlayRenderer.clearAll());
    }
}
