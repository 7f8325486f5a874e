// Stand-in for Minecraft's client (not served here): an entity kind with its size, registered under its id.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> CHEST_MINECART = register("chest_minecart", 0.98, 0.7);
    public static final EntityType<Entity> PIG = register("pig", 0.9, 0.9);
    public static final EntityType<Entity> PLAYER = register("player", 0.6, 1.8);

    private final double width;
    private final double height;

    private EntityType(double width, double height) {
        this.width = width;
        this.height = height;
    }

    private static EntityType<Entity> register(String path, double width, double height) {
        EntityType<Entity> type = new EntityType<>(width, height);
        BuiltInRegistries.ENTITY_TYPE.register(Identifier.fromNamespaceAndPath("minecraft", path), type);
        return type;
    }

    public double width() {
        return width;
    }

    public double height() {
        return height;
    }
}
