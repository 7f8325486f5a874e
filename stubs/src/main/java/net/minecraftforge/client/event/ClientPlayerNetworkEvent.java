// Stand-in for Forge (not served here): connection events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class ClientPlayerNetworkEvent {
    /** Posted when the client leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        /**
         * Carries no player or connection, unlike Forge's.
         */
        public static final EventBus<LoggingOut> BUS = new EventBus<>();
    }
}
