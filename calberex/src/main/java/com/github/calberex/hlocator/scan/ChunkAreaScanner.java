package com.github.calberex.hlocator.scan;

import com.github.calberex.hlocator.core.scan.DetectedTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The chunk walking shared by the scanners: which chunks lie within the scan radius around a point,
 * which block entities and entities inside the sphere qualify, and the distance cut. What counts as a
 * target is a pluggable per-object decision, so different scanners reuse the walk instead of
 * duplicating it.
 */
public final class ChunkAreaScanner
{
	private ChunkAreaScanner()
	{
	}

	/**
	 * Turns a block entity within range into a target, or {@code null} to skip it.
	 */
	@FunctionalInterface
	public interface BlockEntitySink
	{
		DetectedTarget classify(Level level, BlockPos pos, BlockEntity blockEntity);
	}

	/**
	 * Turns an entity within range into a target, or {@code null} to skip it.
	 */
	@FunctionalInterface
	public interface EntitySink
	{
		DetectedTarget classify(Entity entity);
	}

	/**
	 * Block entities within {@code radius} of {@code eye}. Only already-loaded chunks are considered,
	 * nothing is force-loaded.
	 */
	public static List<DetectedTarget> scanBlockEntities(Level level, Vec3 eye, double radius, BlockEntitySink sink)
	{
		List<DetectedTarget> result = new ArrayList<>();
		// A non-positive radius returns an empty list without touching the level.
		if(radius <= 0) return result;

		double radiusSq = radius * radius;
		// Flooring before the cast keeps negative coordinates in the right chunk. x=-0.5 floors to
		// -1 and lands in chunk -1, while a plain cast gives 0 and chunk 0.
		int centerChunkX = (int) Math.floor(eye.x) >> 4;
		int centerChunkZ = (int) Math.floor(eye.z) >> 4;
		// The extra ring covers the eye's offset inside its chunk. A radius of 20 gives
		// ceil(1.25)+1 = 3, a 7x7 chunk square.
		int radiusChunks = (int) Math.ceil(radius / 16.0) + 1;

		for(int cx = -radiusChunks; cx <= radiusChunks; cx++)
		{
			for(int cz = -radiusChunks; cz <= radiusChunks; cz++)
			{
				// Returns null for unloaded chunks instead of loading them.
				LevelChunk chunk = level.getChunkSource().getChunkNow(centerChunkX + cx, centerChunkZ + cz);
				if(chunk == null) continue; // not loaded

				for(Map.Entry<BlockPos, BlockEntity> entry : chunk.getBlockEntities().entrySet())
				{
					DetectedTarget target = sink.classify(level, entry.getKey(), entry.getValue());
					// The distance is taken to the position the sink reports, not to the
					// block-entity position.
					if(target == null || distanceSq(eye, target.x(), target.y(), target.z()) > radiusSq) continue;

					result.add(target);
				}
			}
		}

		return result;
	}

	/**
	 * Entities within {@code radius} of {@code eye}. The bounding-box query is a coarse first cut; the
	 * distance test from the target position makes it precise.
	 */
	public static List<DetectedTarget> scanEntities(Level level, Vec3 eye, double radius, EntitySink sink)
	{
		List<DetectedTarget> result = new ArrayList<>();
		if(radius <= 0) return result;

		double radiusSq = radius * radius;
		// This cube of side 2*radius encloses the sphere; the distance test trims its corners.
		AABB box = new AABB(
				eye.x - radius, eye.y - radius, eye.z - radius,
				eye.x + radius, eye.y + radius, eye.z + radius);

		// With no excluded entity and an accept-all predicate, the viewer itself is included, so
		// the sink must skip it.
		for(Entity entity : level.getEntities((Entity) null, box, candidate -> true))
		{
			DetectedTarget target = sink.classify(entity);
			if(target == null || distanceSq(eye, target.x(), target.y(), target.z()) > radiusSq) continue;

			result.add(target);
		}

		return result;
	}

	private static double distanceSq(Vec3 eye, double x, double y, double z)
	{
		double dx = x - eye.x;
		double dy = y - eye.y;
		double dz = z - eye.z;
		// Squared distance avoids a square root and is compared against radiusSq.
		return dx * dx + dy * dy + dz * dz;
	}
}
