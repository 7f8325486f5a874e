// Stand-in for NeoForge (not served here; its event bus, net.neoforged:bus, is the real one): client tick events.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted after each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
