// Stand-in for Minecraft's client (not served here): the frame's camera.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos;

    public CameraRenderState(Vec3 pos) {
        this.pos = pos;
    }
}
