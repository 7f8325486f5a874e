/*
 * Tessellates a vertical cylinder. The centre gives the axis and a base height, and minY and maxY
 * are offsets from that height. Rings come from CircleTessellator.ring at the LOD segment count.
 * The fill is a side wall plus two fan caps around points on the axis.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Cylinder;

/** Vertical cylinder: bottom and top rings, 4 verticals; fill is the side wall and both caps. */
public final class CylinderTessellator {
    private CylinderTessellator() {
    }

    public static void tessellate(Cylinder c, LineSink sink, LodContext ctx) {
        // With n 0 both rings are empty, and only the four verticals are drawn.
        int n = ctx.segments(c);
        Vec3d[] low = ring(c, lowY(c), n);
        Vec3d[] high = ring(c, highY(c), n);
        for (int i = 0; i < n; i++) {
            sink.line(low[i], low[(i + 1) % n]);
            sink.line(high[i], high[(i + 1) % n]);
        }
        // The verticals sit at the quarter points whatever n is.
        Vec3d[] lowQ = ring(c, lowY(c), 4);
        Vec3d[] highQ = ring(c, highY(c), 4);
        // The quarter points lie on +X, +Z, -X and -Z of each ring.
        for (int i = 0; i < 4; i++) sink.line(lowQ[i], highQ[i]);
    }

    public static void tessellate(Cylinder c, QuadSink sink, LodContext ctx) {
        int n = ctx.segments(c);
        Vec3d[] low = ring(c, lowY(c), n);
        Vec3d[] high = ring(c, highY(c), n);
        // The cap centres sit on the axis at the two heights and are the shared apex of each fan.
        Vec3d lowC = new Vec3d(c.center().x, lowY(c), c.center().z);
        Vec3d highC = new Vec3d(c.center().x, highY(c), c.center().z);
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            // Wound counter-clockwise seen from outside.
            sink.quad(low[i], high[i], high[j], low[j]);
            // Cap triangles, each as a quad with its last corner repeated.
            sink.quad(lowC, low[i], low[j], low[j]);
            // The top cap takes j before i, the reverse of the bottom, so the top faces up and the
            // bottom faces down.
            sink.quad(highC, high[j], high[i], high[i]);
        }
    }

    private static Vec3d[] ring(Cylinder c, double y, int n) {
        return CircleTessellator.ring(c.center(), c.radX(), c.radZ(), y, n);
    }

    private static double lowY(Cylinder c) {
        // The offsets are sorted, so the low ring is the lower one whichever way they are given,
        // e.g. centre y 64 with minY 2 and maxY -1 gives 63.
        return c.center().y + Math.min(c.minY(), c.maxY());
    }

    private static double highY(Cylinder c) {
        return c.center().y + Math.max(c.minY(), c.maxY());
    }
}
