// Stand-in for Minecraft's client (not served here): the connection handed to disconnect listeners.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
