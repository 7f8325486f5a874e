/*
 * Draws a Circle as a closed ring of straight segments, with the segment count taken from the LOD
 * context. The ring helper is also used by the cylinder tessellator.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Circle;

/** A flat ring at center.y: radX on X, radZ on Z. Circles have no fill. */
public final class CircleTessellator {
    private CircleTessellator() {
    }

    public static void tessellate(Circle circle, LineSink sink, LodContext ctx) {
        Vec3d[] ring = ring(circle.center(), circle.radX(), circle.radZ(), circle.center().y, ctx.segments(circle));
        // The modulo joins the last point back to the first, so n points give n segments.
        for (int i = 0; i < ring.length; i++) sink.line(ring[i], ring[(i + 1) % ring.length]);
    }

    /** n points on the ellipse at height y, starting on +X and going towards +Z. */
    static Vec3d[] ring(Vec3d center, double radX, double radZ, double y, int n) {
        // An n of 0 gives an empty ring, and tessellate then draws nothing.
        Vec3d[] out = new Vec3d[n];
        for (int i = 0; i < n; i++) {
            // The angle comes from the index, e.g. n 4 gives 0, PI/2, PI and 3PI/2, so the points
            // land on +X, +Z, -X and -Z.
            double a = 2 * Math.PI * i / n;
            out[i] = new Vec3d(center.x + radX * Math.cos(a), y, center.z + radZ * Math.sin(a));
        }
        return out;
    }
}
