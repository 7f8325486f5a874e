/*
 * Straight segment shape whose bounds are the box spanned by its two endpoints, in either order.
 */
package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * A line segment between two points.
 */
public record Line(Vec3d from, Vec3d to) implements Shape {
    @Override
    public Aabb bounds() {
        return Aabb.of(from, to);
    }
}
