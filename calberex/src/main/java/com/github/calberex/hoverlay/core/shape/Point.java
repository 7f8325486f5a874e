/*
 * Debug point shape with a centre and a cross size; of uses the default size. Its bounds are the
 * cube of side size centred on the position, matching the cross that PointTessellator draws.
 */
package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * Debug point drawn as a small cross of three axis-aligned segments, each {@code size} long.
 */
public record Point(Vec3d position, double size) implements Shape {
    /** Cross size used by {@link #of(Vec3d)}. */
    public static final double DEFAULT_SIZE = 0.25;

    public static Point of(Vec3d position) {
        return new Point(position, DEFAULT_SIZE);
    }

    @Override
    public Aabb bounds() {
        // Aabb sorts each axis, so a negative size still gives a valid box.
        double h = size / 2;
        // e.g. size 0.25 at (1,2,3) gives x 0.875..1.125, y 1.875..2.125 and z 2.875..3.125.
        return new Aabb(position.x - h, position.y - h, position.z - h,
                position.x + h, position.y + h, position.z + h);
    }
}
