// Stand-in for Minecraft's client (not served here): the level the client shows.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(int viewDistance) {
        super(viewDistance);
    }
}
