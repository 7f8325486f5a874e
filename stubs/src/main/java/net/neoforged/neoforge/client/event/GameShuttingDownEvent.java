// Stand-in for NeoForge (not served here; its event bus, net.neoforged:bus, is the real one): posted when the client stops.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class GameShuttingDownEvent extends Event {
}
