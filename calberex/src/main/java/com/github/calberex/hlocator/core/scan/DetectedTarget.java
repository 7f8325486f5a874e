package com.github.calberex.hlocator.core.scan;

/**
 * One detected target: its id, centre position and axis-aligned bounds.
 */
public record DetectedTarget(
		String targetId,
		double x, double y, double z,
		double minX, double minY, double minZ,
		double maxX, double maxY, double maxZ)
{
	public DetectedTarget
	{
		// The id forms part of the scene key and of the config lookup, so blank ids are refused.
		if(targetId == null || targetId.isBlank()) throw new IllegalArgumentException("targetId must not be blank");
	}

	/** A unit block at integer coordinates: center {@code (x+0.5, y+0.5, z+0.5)}, bounds {@code [x, x+1]^3}. */
	public static DetectedTarget block(String targetId, int x, int y, int z)
	{
		// For example, block("x", 2, 64, -5) spans 2–3, 64–65 and -5 to -4, with its centre at
		// (2.5, 64.5, -4.5).
		return box(targetId, x, y, z, x + 1, y + 1, z + 1);
	}

	/** A box at integer coordinates. */
	public static DetectedTarget box(String targetId, int minX, int minY, int minZ, int maxX, int maxY, int maxZ)
	{
		return aabb(targetId, minX, minY, minZ, maxX, maxY, maxZ);
	}

	/** A box with the given bounds, centred at their midpoint. */
	public static DetectedTarget aabb(String targetId,
			double minX, double minY, double minZ,
			double maxX, double maxY, double maxZ)
	{
		// The centre is the midpoint of the bounds, and min ≤ max is not checked.
		double cx = (minX + maxX) * 0.5;
		double cy = (minY + maxY) * 0.5;
		double cz = (minZ + maxZ) * 0.5;

		return new DetectedTarget(targetId, cx, cy, cz,
				minX, minY, minZ, maxX, maxY, maxZ);
	}
}
