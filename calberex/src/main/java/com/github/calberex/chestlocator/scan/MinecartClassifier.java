package com.github.calberex.chestlocator.scan;

import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hlocator.scan.ChunkAreaScanner;
import com.github.calberex.hlocator.scan.EntityTargets;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Classifier that turns chest-minecart entities the scan encounters into entity targets.
 * It targets the precise entity-type id {@value #CHEST_MINECART_ID} and emits the {@code minecart_chest} group id, with the entity position taken at the current partial tick.
 *
 * <p>An {@link ChunkAreaScanner.EntitySink}; any other entity yields {@code null}.
 */
public final class MinecartClassifier implements ChunkAreaScanner.EntitySink
{
	/** The precise entity-type id this classifier targets. */
	public static final String CHEST_MINECART_ID = "minecraft:chest_minecart";

	/** Partial tick passed on to the entity target for its position. */
	private float partialTick = 1.0F;

	/**
	 * Unlike the container classifier this holds state: the value stays until the next call and
	 * starts at 1.0.
	 */
	public void setPartialTick(float partialTick)
	{
		this.partialTick = partialTick;
	}

	@Override
	public DetectedTarget classify(Entity entity)
	{
		// The constant is the receiver, so a type with no registry id yields null here rather than
		// throwing.
		if(!CHEST_MINECART_ID.equals(entityTypeId(entity.getType())))
			return null;
		return EntityTargets.of(entity, "minecart_chest", partialTick);
	}

	/** The namespaced registry id of an entity type, or {@code null} if it has none. */
	private static String entityTypeId(EntityType<?> type)
	{
		Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
		// Identifier prints as namespace:path, the form CHEST_MINECART_ID uses.
		return (key == null) ? null : key.toString();
	}
}
