// Stand-in for Minecraft's client (not served here): a translatable text with an optional colour.
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String key;
    private final String fallback;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /**
     * Each call replaces the previous formatting here, while Minecraft's withStyle adds the
     * formatting to the existing style.
     */
    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    /** The colour, or null for the default. */
    public ChatFormatting getStyle() {
        return style;
    }

    @Override
    public String getString() {
        String template = key == null ? fallback : Language.get(key, fallback == null ? key : fallback);
        if (args.length == 0) return template;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        // Any Java format specifier works here, while Minecraft's translatable text accepts only
        // %s-style placeholders.
        return String.format(Locale.ROOT, template, shown);
    }
}
