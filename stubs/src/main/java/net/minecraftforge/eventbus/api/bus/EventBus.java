// Stand-in for Forge (not served here): listeners of one event type, called in registration order.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new ArrayList<>();

    /**
     * No priorities or cancelling here, unlike Forge's.
     */
    public void addListener(Consumer<T> listener) {
        listeners.add(listener);
    }

    public void post(T event) {
        listeners.forEach(l -> l.accept(event));
    }
}
