// Stand-in for Minecraft's client (not served here): the frame's transform; it stays the identity here.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private final Pose pose = new Pose();

    public Pose last() {
        return pose;
    }

    /**
     * Holds no matrix, unlike Minecraft's Pose, which keeps the pose and normal matrices.
     */
    public static final class Pose {
    }
}
