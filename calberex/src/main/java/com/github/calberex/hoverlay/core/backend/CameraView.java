/*
 * Pairs a camera position with an optional maximum distance and an optional frustum, and decides
 * whether an axis-aligned box is visible. isVisible first drops boxes whose squared distance from
 * the camera exceeds the squared limit, then asks the frustum if one is set. A null limit or a
 * null frustum turns that test off. Factories choose between the default 128 limit, a custom
 * limit, or no limit.
 */
package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

public final class CameraView {

    public static final double DEFAULT_MAX_DISTANCE = 128.0;

    private final Vec3d cameraPos;

    /**
     * Boxed so that null can mean no distance limit.
     */
    private final Double maxDistance;

    /**
     * Cached square of the limit, compared with Aabb.distanceSqTo so no square root is needed;
     * left at 0 and ignored when unlimited.
     */
    private final double maxDistanceSq;

    private final Frustum frustum;

    public CameraView(Vec3d cameraPos, Double maxDistance, Frustum frustum) {
        this.cameraPos = cameraPos;
        this.frustum = frustum;
        if(maxDistance == null) {
            this.maxDistance = null;
            this.maxDistanceSq = 0;
        } else {
            // Negative limits clamp to 0, so only boxes at squared distance 0 pass.
            this.maxDistance = Math.max(0, maxDistance);
            this.maxDistanceSq = this.maxDistance * this.maxDistance;
        }
    }

    public CameraView(Vec3d cameraPos, Double maxDistance) {
        this(cameraPos, maxDistance, null);
    }

    public static CameraView of(Vec3d cameraPos) {
        return new CameraView(cameraPos, DEFAULT_MAX_DISTANCE, null);
    }

    /** Limits visibility to the given distance from the camera. */
    public static CameraView of(Vec3d cameraPos, double maxDistance) {
        return new CameraView(cameraPos, maxDistance, null);
    }

    public static CameraView of(Vec3d cameraPos, double maxDistance, Frustum frustum) {
        return new CameraView(cameraPos, maxDistance, frustum);
    }

    public static CameraView unlimited(Vec3d cameraPos) {
        return new CameraView(cameraPos, null, null);
    }

    public static CameraView unlimited(Vec3d cameraPos, Frustum frustum) {
        return new CameraView(cameraPos, null, frustum);
    }

    public Vec3d cameraPos() { return cameraPos; }

    public boolean hasMaxDistance() { return maxDistance != null; }

    public boolean hasFrustum() { return frustum != null; }

    public Frustum frustum() { return frustum; }

    /** Returns the maximum view distance, or +Infinity if unlimited. */
    public double maxDistance() {
        return maxDistance != null ? maxDistance : Double.POSITIVE_INFINITY;
    }

    public boolean isVisible(Aabb aabb) {
        // Example: a limit of 128 gives 16384; a box at squared distance 16385 is rejected before
        // the frustum is consulted.
        if(maxDistance != null && aabb.distanceSqTo(cameraPos) > maxDistanceSq) return false;
        return frustum == null || frustum.intersects(aabb);
    }
}
