package com.github.calberex.hlocator.scan;

import com.github.calberex.hlocator.core.scan.DetectedTarget;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Classification helpers for entity targets.
 *
 * <p>One concern, kept apart from the chunk walking in {@link ChunkAreaScanner}: per-target-type
 * classification, which is pure shape geometry.
 */
public final class EntityTargets
{
	private EntityTargets()
	{
	}

	/**
	 * An entity target box-framed to its current bounding box.
	 */
	public static DetectedTarget of(Entity entity, String name)
	{
		// A value of 1.0f keeps the current tick position, so the box is not moved.
		return of(entity, name, 1.0f);
	}

	/**
	 * An entity target box-framed to its bounding box, moved to the entity position interpolated under
	 * {@code partialTicks} rather than its current tick position.
	 */
	public static DetectedTarget of(Entity entity, String name, float partialTicks)
	{
		AABB box = entity.getBoundingBox();
		// Exactly 1.0f skips the shift. Any other value moves the box by the offset between the
		// interpolated and current positions without resizing it. Example: position x=10 and
		// interpolated x=9.75 shift the box by -0.25 on x.
		if(partialTicks != 1.0f)
		{
			Vec3 render = entity.getPosition(partialTicks);
			Vec3 pos = entity.position();
			box = box.move(render.x - pos.x, render.y - pos.y, render.z - pos.z);
		}
		return DetectedTarget.aabb(name, box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
	}
}
