package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * Grid spanning the {@code min}/{@code max} box, with lines every {@code spacing} units.
 * The default spacing is {@code 1.0}; the spacing must be strictly positive.
 */
public record Grid(Vec3d min, Vec3d max, double spacing) implements Shape {
    public Grid {
        // The negated test also rejects NaN, not only zero and negative spacing.
        if (!(spacing > 0.0)) {
            throw new IllegalArgumentException("spacing must be > 0: " + spacing);
        }
    }

    /**
     * Keeps min and max as given; only the of() factories sort each axis.
     */
    public Grid(Vec3d min, Vec3d max) {
        this(min, max, 1.0);
    }

    /**
     * Same as the full factory with the default spacing of 1.0.
     */
    public static Grid of(double x1, double y1, double z1, double x2, double y2, double z2) {
        return of(x1, y1, z1, x2, y2, z2, 1.0);
    }

    public static Grid of(double x1, double y1, double z1, double x2, double y2, double z2, double spacing) {
        return new Grid(
                new Vec3d(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2)),
                new Vec3d(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)),
                spacing);
    }

    @Override
    public Aabb bounds() {
        return Aabb.of(min, max);
    }
}
