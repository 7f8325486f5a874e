// Stand-in for Minecraft's client (not served here): a block kind, which may make a block entity.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Supplier<BlockEntity> blockEntity;
    private final BlockState defaultState = new BlockState(this);

    public Block(Supplier<BlockEntity> blockEntity) {
        this.blockEntity = blockEntity;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** A new block entity for this block, or null when it has none. */
    public BlockEntity newBlockEntity() {
        return blockEntity == null ? null : blockEntity.get();
    }
}
