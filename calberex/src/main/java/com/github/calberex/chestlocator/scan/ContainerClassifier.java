package com.github.calberex.chestlocator.scan;

import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hlocator.scan.BlockEntityTargets;
import com.github.calberex.hlocator.scan.ChunkAreaScanner;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.entity.TrappedChestBlockEntity;

/**
 * Classifier that turns the block entities the scan encounters into
 * {@link DetectedTarget}s, labelled with their precise block type.
 *
 * <p>{@link TrappedChestBlockEntity} is checked before {@link ChestBlockEntity}
 * because it subclasses it.
 *
 * <p>A {@link ChunkAreaScanner.BlockEntitySink}; anything else yields {@code null}.
 */
public final class ContainerClassifier implements ChunkAreaScanner.BlockEntitySink
{
	/** Shared stateless instance. */
	public static final ContainerClassifier INSTANCE = new ContainerClassifier();

	/**
	 * Only INSTANCE exists; the class holds no state, so one instance can serve every scan.
	 */
	private ContainerClassifier()
	{
	}

	@Override
	public DetectedTarget classify(Level level, BlockPos pos, BlockEntity blockEntity)
	{
		// Must stay before the ChestBlockEntity test; otherwise every trapped chest would match
		// that test first and be labelled a plain chest.
		if(blockEntity instanceof TrappedChestBlockEntity)
			return BlockEntityTargets.chest(level, pos, "trapped_chest");
		if(blockEntity instanceof ChestBlockEntity)
			return BlockEntityTargets.chest(level, pos, "chest");
		if(blockEntity instanceof EnderChestBlockEntity)
			return BlockEntityTargets.unitBlock("ender_chest", pos);
		if(blockEntity instanceof ShulkerBoxBlockEntity)
			return BlockEntityTargets.unitBlock("shulker_box", pos);
		if(blockEntity instanceof BarrelBlockEntity)
			return BlockEntityTargets.unitBlock("barrel", pos);
		// Reached for any other type and for a null block entity, since instanceof is false on
		// null.
		return null;
	}
}
