// Stand-in for Fabric API (not served here): who runs a client command; feedback goes to chat.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Fabric API declares this as an interface.
 */
public class FabricClientCommandSource {
    public void sendFeedback(Component message) {
        Minecraft.getInstance().say("[chat] " + message.getString());
    }
}
