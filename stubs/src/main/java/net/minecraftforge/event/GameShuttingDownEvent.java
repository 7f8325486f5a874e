// Stand-in for Forge (not served here): posted when the client stops.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public class GameShuttingDownEvent {
    public static final EventBus<GameShuttingDownEvent> BUS = new EventBus<>();
}
