/*
 * Holds an immutable 3D axis-aligned box whose constructor sorts each axis pair, so every method
 * can rely on min never exceeding max; operations return new boxes or vectors rather than changing
 * state.
 */
package com.github.calberex.hoverlay.core.math;

/** 3D axis-aligned bounding box, immutable, edges in world units. */
public final class Aabb {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public Aabb(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Inputs are sorted per axis: corners (5,0,0) and (1,2,3) give min (1,0,0) and max
        // (5,2,3).
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    public static Aabb of(Vec3d a, Vec3d b) {
        return new Aabb(a.x, a.y, a.z, b.x, b.y, b.z);
    }

    public Vec3d min() { return new Vec3d(minX, minY, minZ); }
    public Vec3d max() { return new Vec3d(maxX, maxY, maxZ); }

    public Vec3d center() {
        return new Vec3d((minX + maxX) * 0.5, (minY + maxY) * 0.5, (minZ + maxZ) * 0.5);
    }

    public double sizeX() { return maxX - minX; }
    public double sizeY() { return maxY - minY; }
    public double sizeZ() { return maxZ - minZ; }

    public boolean contains(Vec3d p) {
        return p.x >= minX && p.x <= maxX
            && p.y >= minY && p.y <= maxY
            && p.z >= minZ && p.z <= maxZ;
    }

    public boolean intersects(Aabb o) {
        // Bounds are inclusive, so boxes sharing only a face still intersect.
        return maxX >= o.minX && minX <= o.maxX
            && maxY >= o.minY && minY <= o.maxY
            && maxZ >= o.minZ && minZ <= o.maxZ;
    }

    public Aabb expand(double m) {
        // A negative margin shrinks the box; beyond half a size, the constructor re-sorts that
        // axis into a flipped box rather than an empty one.
        return new Aabb(minX - m, minY - m, minZ - m, maxX + m, maxY + m, maxZ + m);
    }

    /** Squared distance from a point to this AABB (0 if inside). */
    public double distanceSqTo(Vec3d p) {
        // Each axis gap is zero inside that slab, so a point at x=7 beside a box spanning 0..5
        // gives dx=2.
        double dx = p.x < minX ? minX - p.x : (p.x > maxX ? p.x - maxX : 0);
        double dy = p.y < minY ? minY - p.y : (p.y > maxY ? p.y - maxY : 0);
        double dz = p.z < minZ ? minZ - p.z : (p.z > maxZ ? p.z - maxZ : 0);
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public String toString() {
        return "Aabb[(" + minX + "," + minY + "," + minZ + ")-(" + maxX + "," + maxY + "," + maxZ + ")]";
    }
}
