// Stand-in for Minecraft's client (not served here): a named key with a queue of presses.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private int clicks;

    /** The stand-in reads no keyboard: the host presses a mapping by name. */
    public KeyMapping(String name, int defaultKey, Category category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** One press of the key. */
    public void click() {
        clicks++;
    }

    /** Takes one queued press; false when none is left. */
    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public record Category() {
        /**
         * The id is dropped, so every category here equals every other, unlike Minecraft's
         * categories, which keep theirs.
         */
        public static Category register(Identifier id) {
            return new Category();
        }
    }
}
