/*
 * Immutable double-precision point with component-wise add and sub and Euclidean distance.
 * Equality and hashing use normalised bit patterns, so equals and hashCode always agree and points
 * can serve as keys in hash sets and lists.
 */
package com.github.calberex.hoverlay.core.math;

/** Immutable 3D point or vector in world units. */
public final class Vec3d {
    public final double x;
    public final double y;
    public final double z;

    public Vec3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3d add(Vec3d o) {
        return new Vec3d(x + o.x, y + o.y, z + o.z);
    }

    public Vec3d sub(Vec3d o) {
        return new Vec3d(x - o.x, y - o.y, z - o.z);
    }

    public double distanceTo(Vec3d o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3d v)) return false;
        // Compares bit patterns rather than using ==, so NaN components compare equal and equality
        // stays reflexive inside hash sets.
        return bits(x) == bits(v.x) && bits(y) == bits(v.y) && bits(z) == bits(v.z);
    }

    /**
     * Hashes the same normalised bits that equals compares, so any two equal points always share a
     * hash.
     */
    @Override
    public int hashCode() {
        int h = Long.hashCode(bits(x));
        h = 31 * h + Long.hashCode(bits(y));
        return 31 * h + Long.hashCode(bits(z));
    }

    /** Adding 0.0 turns -0.0 into 0.0, so both zeros are equal; NaN equals NaN. */
    private static long bits(double d) {
        return Double.doubleToLongBits(d + 0.0);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
