package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Aabb;

/**
 * Returning true keeps the box in CameraView.isVisible, false culls it.
 */
@FunctionalInterface
public interface Frustum {
    /** True if the AABB is at least partially inside the frustum. */
    boolean intersects(Aabb aabb);
}
