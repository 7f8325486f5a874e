// Stand-in for Minecraft's client (not served here): a block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class ShulkerBoxBlockEntity extends BlockEntity {
    public ShulkerBoxBlockEntity(BlockPos pos) {
        super(pos);
    }
}
