package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * Vertical cylinder: horizontal radii on X and Z, vertical span from {@code center.y + minY}
 * to {@code center.y + maxY}. A perfect cylinder uses {@code radX == radZ}; elliptical columns
 * use different values.
 */
public record Cylinder(Vec3d center, double radX, double radZ, int minY, int maxY) implements Shape {
    @Override
    public Aabb bounds() {
        // minY and maxY are offsets from center.y and may come in either order; center.y 64 with 3
        // and -2 spans 62 to 67.
        double yLo = center.y + Math.min(minY, maxY);
        double yHi = center.y + Math.max(minY, maxY);
        return new Aabb(center.x - radX, yLo, center.z - radZ, center.x + radX, yHi, center.z + radZ);
    }
}
