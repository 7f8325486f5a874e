// Stand-in for Minecraft's client (not served here): the player, whose action bar goes to standard output.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class LocalPlayer extends Entity {
    public LocalPlayer(double x, double y, double z) {
        super(EntityType.PLAYER, x, y, z);
    }

    public void sendOverlayMessage(Component message) {
        Minecraft.getInstance().say("[actionbar] " + message.getString());
    }
}
