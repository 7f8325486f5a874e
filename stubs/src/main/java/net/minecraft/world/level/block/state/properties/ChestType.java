// Stand-in for Minecraft's client (not served here): a chest's half.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE, LEFT, RIGHT
}
