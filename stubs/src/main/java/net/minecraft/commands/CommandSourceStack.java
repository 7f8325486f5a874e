// Stand-in for Minecraft's client (not served here): who runs a command; its messages go to chat.
package net.minecraft.commands;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().say("[chat] " + message.getString());
    }
}
