// Stand-in for Minecraft's client (not served here): a block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BarrelBlockEntity extends BlockEntity {
    public BarrelBlockEntity(BlockPos pos) {
        super(pos);
    }
}
