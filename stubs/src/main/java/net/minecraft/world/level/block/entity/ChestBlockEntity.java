// Stand-in for Minecraft's client (not served here): a block entity.
package net.minecraft.world.level.block.entity;

/**
 * Empty here; Minecraft's chest holds items.
 */
public class ChestBlockEntity extends BlockEntity {
}
