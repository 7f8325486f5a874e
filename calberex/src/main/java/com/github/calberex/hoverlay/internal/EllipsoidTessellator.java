/*
 * Tessellates an ellipsoid through one point function indexed by whole polar and azimuth steps, so
 * adjacent segments and quads share exactly equal corners. The LOD segment count sets the detail
 * along each ring and the fill grid. The numbers of rings and meridians are fixed.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Ellipsoid;

/**
 * Ellipsoid wireframe of 7 latitude rings and 8 meridians; fill is a grid of n slices by n/2
 * stacks, where n is the LOD segment count.
 */
public final class EllipsoidTessellator {
    private static final int RINGS = 7;
    private static final int MERIDIANS = 8;

    private EllipsoidTessellator() {
    }

    public static void tessellate(Ellipsoid e, LineSink sink, LodContext ctx) {
        int n = ctx.segments(e);
        // Stacks are half the segments but at least one, e.g. n 16 gives 8. With n 0 no ring
        // segments are drawn, and each meridian becomes one pole-to-pole segment.
        int stacks = Math.max(1, n / 2);
        // Rings at evenly spaced polar angles, the poles excluded.
        for (int r = 1; r <= RINGS; r++) {
            for (int i = 0; i < n; i++) {
                // The polar divisions are RINGS + 1, so r 1..7 lands at PI/8 through 7PI/8 and
                // skips both poles.
                sink.line(at(e, r, RINGS + 1, i, n), at(e, r, RINGS + 1, i + 1, n));
            }
        }
        // Meridians from the top pole to the bottom one.
        for (int m = 0; m < MERIDIANS; m++) {
            for (int k = 0; k < stacks; k++) {
                // Each meridian runs in stacks segments from p 0, the top pole, to p stacks, the
                // bottom pole.
                sink.line(at(e, k, stacks, m, MERIDIANS), at(e, k + 1, stacks, m, MERIDIANS));
            }
        }
    }

    public static void tessellate(Ellipsoid e, QuadSink sink, LodContext ctx) {
        int n = ctx.segments(e);
        int stacks = Math.max(1, n / 2);
        for (int k = 0; k < stacks; k++) {
            // At i = n - 1 the azimuth index i + 1 wraps to 0 inside at, which closes each band.
            for (int i = 0; i < n; i++) {
                // Wound counter-clockwise seen from outside; quads at a pole have two equal corners.
                sink.quad(at(e, k, stacks, i, n), at(e, k, stacks, i + 1, n),
                        at(e, k + 1, stacks, i + 1, n), at(e, k + 1, stacks, i, n));
            }
        }
    }

    /**
     * Surface point at polar angle PI * p / pn from +Y and azimuth 2 PI * a / an from +X towards
     * +Z. Whole indices keep shared corners exactly equal: a wraps around, the poles are snapped.
     */
    private static Vec3d at(Ellipsoid e, int p, int pn, int a, int an) {
        double polar = Math.PI * p / pn;
        // At the poles the sine is forced to 0 and the cosine to ±1, so every azimuth gives the
        // same point and quads at a pole collapse to triangles.
        double s = (p == 0 || p == pn) ? 0 : Math.sin(polar);
        double cy = p == 0 ? 1 : p == pn ? -1 : Math.cos(polar);
        // a % an maps index an back to 0, so the seam point equals the first point bit for bit.
        double azimuth = 2 * Math.PI * (a % an) / an;
        Vec3d c = e.center();
        return new Vec3d(c.x + e.radX() * s * Math.cos(azimuth), c.y + e.radY() * cy,
                c.z + e.radZ() * s * Math.sin(azimuth));
    }
}
