/*
 * Rasterises an ellipse outline into block columns. Each integer offset in the bounding rectangle
 * is tested against the ellipse enlarged by half a block, and only inside columns with an outside
 * neighbour are kept.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.math.Vec2i;

import java.util.ArrayList;
import java.util.List;

/** Block columns forming the ring of an ellipse on the X/Z plane. */
public final class Circles {
    private Circles() {
    }

    /**
     * Columns inside the ellipse that have at least one of their 4 neighbours outside, as offsets
     * from the centre column, ordered by x then z. Each semi-axis is |radius| + 0.5, so the ring
     * reaches the block radius columns out; radius 0 on both axes gives just (0,0).
     */
    public static List<Vec2i> offsets(double radX, double radZ) {
        double ax = Math.abs(radX) + 0.5, az = Math.abs(radZ) + 0.5;
        // Search bounds, e.g. radius 2 gives ax 2.5 and mx 3, so offsets -3..3 are tested and one
        // column beyond the ring is checked.
        int mx = (int) Math.ceil(ax), mz = (int) Math.ceil(az);
        List<Vec2i> out = new ArrayList<>();
        for (int x = -mx; x <= mx; x++) {
            for (int z = -mz; z <= mz; z++) {
                if (!inside(x, z, ax, az)) continue;
                // An inside column whose four neighbours are all inside is interior and is
                // skipped.
                if (!inside(x + 1, z, ax, az) || !inside(x - 1, z, ax, az)
                        || !inside(x, z + 1, ax, az) || !inside(x, z - 1, ax, az)) {
                    out.add(new Vec2i(x, z));
                }
            }
        }
        return out;
    }

    private static boolean inside(int x, int z, double ax, double az) {
        double fx = x / ax, fz = z / az;
        // Each semi-axis is at least 0.5, so there is no division by zero. e.g. with ax 0.5,
        // offset (1,0) gives 4 and is outside, which makes (0,0) a ring column.
        return fx * fx + fz * fz <= 1;
    }
}
