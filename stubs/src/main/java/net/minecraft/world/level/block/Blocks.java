// Stand-in for Minecraft's client (not served here): the blocks the host places.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.entity.TrappedChestBlockEntity;

public final class Blocks {
    public static final Block AIR = new Block(null);
    public static final Block STONE = new Block(null);
    public static final Block CHEST = new ChestBlock(ChestBlockEntity::new);
    public static final Block TRAPPED_CHEST = new ChestBlock(TrappedChestBlockEntity::new);
    /**
     * Ender chest, shulker box and barrel are plain blocks here, not their own block classes.
     */
    public static final Block ENDER_CHEST = new Block(EnderChestBlockEntity::new);
    public static final Block SHULKER_BOX = new Block(ShulkerBoxBlockEntity::new);
    public static final Block BARREL = new Block(BarrelBlockEntity::new);

    private Blocks() {
    }
}
