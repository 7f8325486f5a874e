/*
 * Axis-aligned box shape whose factory sorts every coordinate pair, so min holds the smaller and
 * max the larger value on each axis.
 */
package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * Rectangular prism defined by two opposite corners.
 */
public record Cuboid(Vec3d min, Vec3d max) implements Shape {
    /**
     * Example: of(5, 0, 2, 1, 3, 8) gives min (1, 0, 2) and max (5, 3, 8), so argument order does
     * not matter.
     */
    public static Cuboid of(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new Cuboid(
                new Vec3d(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2)),
                new Vec3d(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)));
    }

    @Override
    public Aabb bounds() {
        return Aabb.of(min, max);
    }
}
