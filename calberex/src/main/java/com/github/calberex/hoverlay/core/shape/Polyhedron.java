/*
 * Shape given by a fixed list of 3D vertices, whose bounds are the per-axis minimum and maximum
 * over those vertices.
 */
package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

import java.util.List;

/**
 * Polyhedron defined by its corner vertices; bounds are the extents of the vertices.
 */
public record Polyhedron(List<Vec3d> vertices) implements Shape {
    public Polyhedron {
        // An unmodifiable copy is stored, so later changes to the caller's list do not reach the
        // shape.
        vertices = List.copyOf(vertices);
    }

    @Override
    public Aabb bounds() {
        if (vertices.isEmpty()) {
            // An empty list gives a zero-size box at the origin rather than one with infinite
            // extents.
            return new Aabb(0, 0, 0, 0, 0, 0);
        }
        // The infinite seeds are replaced by the first vertex; for vertices (1, 5, 2) and (3, -1,
        // 0) the result is min (1, -1, 0) and max (3, 5, 2).
        double minX = Double.POSITIVE_INFINITY, minY = minX, minZ = minX;
        double maxX = Double.NEGATIVE_INFINITY, maxY = maxX, maxZ = maxX;
        for (Vec3d vertex : vertices) {
            minX = Math.min(minX, vertex.x);
            minY = Math.min(minY, vertex.y);
            minZ = Math.min(minZ, vertex.z);
            maxX = Math.max(maxX, vertex.x);
            maxY = Math.max(maxY, vertex.y);
            maxZ = Math.max(maxZ, vertex.z);
        }
        return new Aabb(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
