// Stand-in for Minecraft's client (not served here): key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {
    }

    /**
     * Keeps only the key code; Minecraft's Key also carries a type.
     */
    public record Key(int getValue) {
    }
}
