// Stand-in for Minecraft's client (not served here): a chest, single or one half of a double chest.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block {
    public static final EnumProperty<ChestType> TYPE = new EnumProperty<>("type", ChestType.SINGLE);
    public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing", Direction.NORTH);

    public ChestBlock(Supplier<BlockEntity> blockEntity) {
        super(blockEntity);
    }

    /** Where the other half lies: a quarter clockwise of the facing for LEFT, counter-clockwise for RIGHT. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }
}
