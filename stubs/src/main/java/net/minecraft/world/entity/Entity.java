// Stand-in for Minecraft's client (not served here): an entity that moves by its delta each tick.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private Vec3 position;
    private Vec3 oldPosition;
    private Vec3 delta = Vec3.ZERO;

    public Entity(EntityType<?> type, double x, double y, double z) {
        this.type = type;
        setPos(x, y, z);
    }

    public EntityType<?> getType() {
        return type;
    }

    public Vec3 position() {
        return position;
    }

    /** Between last tick's position (0) and this tick's (1). */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(oldPosition.x + (position.x - oldPosition.x) * partialTick,
                oldPosition.y + (position.y - oldPosition.y) * partialTick,
                oldPosition.z + (position.z - oldPosition.z) * partialTick);
    }

    /** Feet-centred box of the type's size. */
    public AABB getBoundingBox() {
        double half = type.width() / 2;
        return new AABB(position.x - half, position.y, position.z - half,
                position.x + half, position.y + type.height(), position.z + half);
    }

    /** Moves without interpolation, as a teleport does. */
    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        // Here setPos also resets the previous position, which Minecraft's setPos leaves alone.
        oldPosition = position;
    }

    public void setDeltaMovement(Vec3 delta) {
        this.delta = delta;
    }

    /**
     * Moves by the delta with no collisions, unlike Minecraft's entities.
     */
    public void tick() {
        oldPosition = position;
        position = new Vec3(position.x + delta.x, position.y + delta.y, position.z + delta.z);
    }
}
