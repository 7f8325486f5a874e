// Stand-in for Forge (not served here): tick events.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class TickEvent {
    public abstract static class ClientTickEvent extends TickEvent {
        /** Posted after each client tick. */
        public static class Post extends ClientTickEvent {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
