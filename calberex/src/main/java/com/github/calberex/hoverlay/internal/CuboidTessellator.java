/*
 * Converts an axis-aligned box into its 12 edges and 6 faces, using one table of 8 corners indexed
 * by bits. Cuboid reaches these through its bounds. The package-level edges and faces methods are
 * reused by the box-set and grid tessellators.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.shape.Cuboid;
import com.github.calberex.hoverlay.core.math.Vec3d;

/** Edges and faces of an axis-aligned box; also used for BoxSet and Grid. */
public final class CuboidTessellator {
    private CuboidTessellator() {
    }

    /** The 12 edges. */
    public static void tessellate(Cuboid c, LineSink sink) {
        edges(c.bounds(), sink);
    }

    /** The 6 faces. */
    public static void tessellate(Cuboid c, QuadSink sink) {
        faces(c.bounds(), sink);
    }

    static void edges(Aabb b, LineSink sink) {
        Vec3d[] p = corners(b);
        // Corner index bits: 1 = max X, 2 = max Y, 4 = max Z. Each edge flips one bit.
        for (int i = 0; i < 8; i++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                // Only the corner with the bit clear starts an edge, so each of the 12 edges is
                // emitted exactly once, e.g. corner 0 gives edges to 1, 2 and 4.
                if ((i & bit) == 0) sink.line(p[i], p[i | bit]);
            }
        }
    }

    static void faces(Aabb b, QuadSink sink) {
        Vec3d[] p = corners(b);
        // Wound counter-clockwise seen from outside.
        sink.quad(p[0], p[1], p[5], p[4]); // bottom
        sink.quad(p[2], p[6], p[7], p[3]); // top
        sink.quad(p[0], p[2], p[3], p[1]); // min Z
        sink.quad(p[4], p[5], p[7], p[6]); // max Z
        sink.quad(p[0], p[4], p[6], p[2]); // min X
        sink.quad(p[1], p[3], p[7], p[5]); // max X
    }

    private static Vec3d[] corners(Aabb b) {
        Vec3d[] p = new Vec3d[8];
        for (int i = 0; i < 8; i++) {
            // e.g. corner 5 has bits 1 and 4 set, so it is max X, min Y, max Z.
            p[i] = new Vec3d((i & 1) == 0 ? b.minX : b.maxX,
                    (i & 2) == 0 ? b.minY : b.maxY,
                    (i & 4) == 0 ? b.minZ : b.maxZ);
        }
        return p;
    }
}
