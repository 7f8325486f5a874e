package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * 3D ellipsoid — axis-aligned around {@code center} with semi-axes {@code radX},
 * {@code radY}, {@code radZ}. With equal radii this is a sphere.
 */
public record Ellipsoid(Vec3d center, double radX, double radY, double radZ) implements Shape {
    @Override
    public Aabb bounds() {
        // Each semi-axis is a half-extent, so radX 2 spans 4 units on X.
        return new Aabb(center.x - radX, center.y - radY, center.z - radZ,
                center.x + radX, center.y + radY, center.z + radZ);
    }
}
