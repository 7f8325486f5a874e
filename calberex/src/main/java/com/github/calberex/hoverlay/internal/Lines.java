/*
 * Rasterises a straight path between two block columns on the X/Z plane using integer-only error
 * stepping.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.math.Vec2i;

import java.util.ArrayList;
import java.util.List;

/** Block columns along straight paths. */
public final class Lines {
    private Lines() {
    }

    /**
     * Columns from a to b, both included, by Bresenham's algorithm: each step moves to one of the
     * 8 columns around the previous one.
     */
    public static List<Vec2i> columns(Vec2i a, Vec2i b) {
        int x = a.x(), z = a.z();
        // dz is kept negative so that a single error term balances both axes; sx and sz point
        // towards b.
        int dx = Math.abs(b.x() - x), dz = -Math.abs(b.z() - z);
        int sx = x < b.x() ? 1 : -1, sz = z < b.z() ? 1 : -1;
        int err = dx + dz;
        // The walk visits max(dx, |dz|) + 1 columns, and the list is sized for exactly that.
        List<Vec2i> out = new ArrayList<>(Math.max(dx, -dz) + 1);
        while (true) {
            out.add(new Vec2i(x, z));
            if (x == b.x() && z == b.z()) return out;
            int e2 = 2 * err;
            // X steps when the doubled error allows it, and Z likewise; both can move in one step,
            // e.g. (0,0) to (2,1) gives (0,0), (1,1) and (2,1).
            if (e2 >= dz) {
                err += dz;
                x += sx;
            }
            if (e2 <= dx) {
                err += dx;
                z += sz;
            }
        }
    }
}
