// Stand-in for Minecraft's client (not served here): ids of registered values.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new HashMap<>();

    public void register(Identifier id, T value) {
        keys.put(value, id);
    }

    /** The value's id, or null when it is not registered. */
    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
