// Stand-in for Minecraft's client (not served here): text width at 6 pixels a character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(Component text) {
        // Minecraft's font measures each glyph instead.
        return 6 * text.getString().length();
    }
}
