/*
 * Voxelises an ellipsoid shell into block offsets. Each integer offset in the bounding box is
 * tested against the ellipsoid enlarged by half a block per axis, and only inside blocks with an
 * outside face neighbour are kept.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.ArrayList;
import java.util.List;

/** Blocks forming the shell of an ellipsoid. */
public final class Ellipsoids {
    private Ellipsoids() {
    }

    /**
     * Blocks inside the ellipsoid that have at least one of their 6 neighbours outside, as offsets
     * from the centre block, ordered by x, y, then z. Each semi-axis is |radius| + 0.5, so the
     * shell reaches the block radius blocks out; all radii 0 gives just (0,0,0).
     */
    public static List<Vec3i> offsets(double rx, double ry, double rz) {
        double ax = Math.abs(rx) + 0.5, ay = Math.abs(ry) + 0.5, az = Math.abs(rz) + 0.5;
        // Search bounds per axis, e.g. radius 3 gives 3.5 and offsets -4..4, so a block just
        // outside the shell is also tested.
        int mx = (int) Math.ceil(ax), my = (int) Math.ceil(ay), mz = (int) Math.ceil(az);
        List<Vec3i> out = new ArrayList<>();
        for (int x = -mx; x <= mx; x++) {
            for (int y = -my; y <= my; y++) {
                for (int z = -mz; z <= mz; z++) {
                    if (!inside(x, y, z, ax, ay, az)) continue;
                    // Only the six face neighbours count; an inside block whose six neighbours are
                    // all inside is interior and is dropped.
                    if (!inside(x + 1, y, z, ax, ay, az) || !inside(x - 1, y, z, ax, ay, az)
                            || !inside(x, y + 1, z, ax, ay, az) || !inside(x, y - 1, z, ax, ay, az)
                            || !inside(x, y, z + 1, ax, ay, az) || !inside(x, y, z - 1, ax, ay, az)) {
                        out.add(new Vec3i(x, y, z));
                    }
                }
            }
        }
        return out;
    }

    private static boolean inside(int x, int y, int z, double ax, double ay, double az) {
        // Each axis is at least 0.5, so there is no division by zero, e.g. with a 3.5 the offset
        // (3,0,0) gives about 0.73 and is inside.
        double fx = x / ax, fy = y / ay, fz = z / az;
        return fx * fx + fy * fy + fz * fz <= 1;
    }
}
