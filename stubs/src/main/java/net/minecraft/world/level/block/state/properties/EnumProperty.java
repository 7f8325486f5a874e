// Stand-in for Minecraft's client (not served here): a block property with enum values.
package net.minecraft.world.level.block.state.properties;

/**
 * Minecraft's property holds no default value.
 */
public record EnumProperty<T extends Enum<T>>(String name, T defaultValue) {
}
