// Stand-in for NeoForge (not served here; its event bus, net.neoforged:bus, is the real one): connection events.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * LoggingOut carries no player or connection, unlike NeoForge's.
 */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted when the client leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
