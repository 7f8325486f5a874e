package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * Flat round outline on the horizontal plane, at height {@code center.y}.
 * <p>
 * Ellipse semantics when {@code radX != radZ}: {@code radX} is the half-width along X, {@code radZ} along Z.
 * Default factory takes a single radius for the common circular case.
 */
public record Circle(Vec3d center, double radX, double radZ) implements Shape {
    /**
     * Equal radii on X and Z give a true circle; radius 3 spans 6 units on each axis.
     */
    public static Circle circle(Vec3d center, double radius) {
        return new Circle(center, radius, radius);
    }

    @Override
    public Aabb bounds() {
        // The box is flat, with both Y bounds at center.y.
        return new Aabb(center.x - radX, center.y, center.z - radZ,
                center.x + radX, center.y, center.z + radZ);
    }
}
