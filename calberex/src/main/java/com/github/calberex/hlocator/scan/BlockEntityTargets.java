package com.github.calberex.hlocator.scan;

import com.github.calberex.hlocator.core.scan.DetectedTarget;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

/**
 * Classification helpers for block-entity targets.
 *
 * <p>One concern, kept apart from the chunk walking in {@link ChunkAreaScanner}: per-target-type
 * classification, which is pure shape geometry and live block state.
 */
public final class BlockEntityTargets
{
	private BlockEntityTargets()
	{
	}

	/**
	 * A double chest as a single box spanning both halves; an unpaired or single chest as a unit box, or
	 * {@code null} for the RIGHT half — the connected LEFT half represents the chest, so it is not
	 * reported twice. Also {@code null} if the block at the position is not a chest.
	 */
	public static DetectedTarget chest(Level level, BlockPos chestPos, String name)
	{
		BlockState state = level.getBlockState(chestPos);
		// Any block that is not a chest yields null.
		if(!(state.getBlock() instanceof ChestBlock)) return null;

		ChestType type = state.getValue(ChestBlock.TYPE);
		// Skipping RIGHT reports a double chest once, through its LEFT half.
		if(type == ChestType.RIGHT) return null;

		// Own half alone first...
		int minX = chestPos.getX(), minY = chestPos.getY(), minZ = chestPos.getZ();
		// Max bounds are exclusive, so a single block spans [x, x+1).
		int maxX = minX + 1, maxY = minY + 1, maxZ = minZ + 1;

		// ...grown to the partner half, whose location follows from the real facing
		if(type == ChestType.LEFT)
		{
			// The partner may lie on any horizontal side depending on facing, so both halves are
			// merged with min/max. Example: own x=5 and partner x=4 give minX 4, maxX 6.
			BlockPos partner = chestPos.relative(ChestBlock.getConnectedDirection(state));
			minX = Math.min(minX, partner.getX());
			minY = Math.min(minY, partner.getY());
			minZ = Math.min(minZ, partner.getZ());
			maxX = Math.max(maxX, partner.getX() + 1);
			maxY = Math.max(maxY, partner.getY() + 1);
			maxZ = Math.max(maxZ, partner.getZ() + 1);
		}

		return DetectedTarget.box(name, minX, minY, minZ, maxX, maxY, maxZ);
	}

	/**
	 * A block-entity target filling its whole block.
	 */
	public static DetectedTarget unitBlock(String name, BlockPos pos)
	{
		return DetectedTarget.block(name, pos.getX(), pos.getY(), pos.getZ());
	}
}
