// Stand-in for Minecraft's client (not served here): a block kind, which may make a block entity.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Function<BlockPos, BlockEntity> blockEntity;
    private final BlockState defaultState = new BlockState(this);

    public Block(Function<BlockPos, BlockEntity> blockEntity) {
        this.blockEntity = blockEntity;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** The block entity this block makes at pos, or null. */
    public BlockEntity newBlockEntity(BlockPos pos) {
        return blockEntity == null ? null : blockEntity.apply(pos);
    }
}
