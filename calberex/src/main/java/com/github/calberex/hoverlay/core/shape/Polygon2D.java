/*
 * Vertical prism shape over a fixed list of integer X/Z corners; its bounds span the corners
 * horizontally and the height range vertically.
 */
package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;

import java.util.List;

/**
 * A horizontal 2D polygon: ordered corner points on the X/Z plane over a height range.
 */
public record Polygon2D(List<Vec2i> points, int minY, int maxY) implements Shape {
    public Polygon2D {
        // List.copyOf stores an unmodifiable copy, so later edits to the caller's list do not
        // change the shape.
        points = List.copyOf(points);
    }

    @Override
    public Aabb bounds() {
        if (points.isEmpty()) {
            // With no corners the box collapses to X = 0 and Z = 0 but still carries the given
            // heights.
            return new Aabb(0, minY, 0, 0, maxY, 0);
        }
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (Vec2i point : points) {
            minX = Math.min(minX, point.x());
            maxX = Math.max(maxX, point.x());
            minZ = Math.min(minZ, point.z());
            maxZ = Math.max(maxZ, point.z());
        }
        // The heights are sorted here, so minY 10 and maxY 4 still give a box from 4 to 10.
        return new Aabb(minX, Math.min(minY, maxY), minZ, maxX, Math.max(minY, maxY), maxZ);
    }
}
