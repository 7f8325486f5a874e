/*
 * Integer block position with an offset helper and conversions to the block's centre point and to
 * the unit box it fills.
 */
package com.github.calberex.hoverlay.core.math;

/** Integer block position. */
public record Vec3i(int x, int y, int z) {
    public Vec3i add(int dx, int dy, int dz) {
        // Plain int addition, so a very large offset wraps around.
        return new Vec3i(x + dx, y + dy, z + dz);
    }

    /** Centre of the block, e.g. (1,2,3) gives (1.5,2.5,3.5). */
    public Vec3d center() {
        return new Vec3d(x + 0.5, y + 0.5, z + 0.5);
    }

    /** The unit box the block fills, x..x+1 on each axis. */
    public Aabb box() {
        return new Aabb(x, y, z, x + 1, y + 1, z + 1);
    }
}
