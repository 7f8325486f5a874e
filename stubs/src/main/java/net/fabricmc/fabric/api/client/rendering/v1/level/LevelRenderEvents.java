// Stand-in for Fabric API (not served here): level rendering events.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<Listener> START_MAIN = event();
    public static final Event<Listener> END_MAIN = event();

    private LevelRenderEvents() {
    }

    private static Event<Listener> event() {
        return new Event<>(listeners -> context -> listeners.forEach(l -> l.onRender(context)));
    }

    @FunctionalInterface
    public interface Listener {
        void onRender(LevelRenderContext context);
    }
}
