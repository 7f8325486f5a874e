/*
 * Shape holding a fixed list of separate Line segments; emptiness and bounds are both read from
 * that list, with bounds covering every endpoint.
 */
package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

import java.util.List;

/**
 * A set of independent straight line segments. Stored verbatim; bounds are the
 * extents of the endpoints.
 */
public record Segments(List<Line> segments) implements Shape {
    public Segments {
        // An unmodifiable copy is stored, so changes to the caller's list after construction do
        // not alter what is drawn.
        segments = List.copyOf(segments);
    }

    /**
     * Whether there is anything to draw.
     */
    public boolean isEmpty() {
        return segments.isEmpty();
    }

    @Override
    public Aabb bounds() {
        if (segments.isEmpty()) {
            // With no segments a zero-size box at the origin is returned, so callers never see the
            // infinite seed values below.
            return new Aabb(0, 0, 0, 0, 0, 0);
        }
        // Starting at the infinities lets the first endpoint set all six values.
        double minX = Double.POSITIVE_INFINITY, minY = minX, minZ = minX;
        double maxX = Double.NEGATIVE_INFINITY, maxY = maxX, maxZ = maxX;
        for (Line segment : segments) {
            // Each segment contributes both endpoints; for segments (0,0,0)-(2,1,0) and
            // (5,-3,1)-(4,0,1) the box runs from (0,-3,0) to (5,1,1).
            for (Vec3d end : new Vec3d[]{segment.from(), segment.to()}) {
                if (end.x < minX) minX = end.x;
                if (end.y < minY) minY = end.y;
                if (end.z < minZ) minZ = end.z;
                if (end.x > maxX) maxX = end.x;
                if (end.y > maxY) maxY = end.y;
                if (end.z > maxZ) maxZ = end.z;
            }
        }
        return new Aabb(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
