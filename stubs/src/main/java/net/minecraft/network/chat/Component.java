// Stand-in for Minecraft's client (not served here): text shown to the player, translated when read.
package net.minecraft.network.chat;

public interface Component {
    /** The text in English, with its arguments filled in. */
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(key, fallback, args);
    }

    static MutableComponent empty() {
        return new MutableComponent(null, "", new Object[0]);
    }
}
