package com.github.calberex.hlocator.gui;

import com.github.calberex.hlocator.core.style.HexColors;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public final class ColorSwatchWidget extends AbstractWidget
{
    /** Colour shown for empty or unparseable input. */
    private static final int EMPTY = 0xFF_55_55_55;

    /** Border colour around the swatch — opaque black so the swatch reads on any GUI bg. */
    private static final int BORDER = 0xFF_00_00_00;

    /** Sampled live on every render so the swatch tracks the bound {@code EditBox}. */
    private final Supplier<String> hex;

    public ColorSwatchWidget(int x, int y, int size, Supplier<String> hex)
    {
        // The widget is square, size by size, and carries no message text.
        super(x, y, size, size, Component.empty());
        this.hex = hex;
        // Display only: inactive, so it does not respond to clicks.
        this.active = false;
    }

    private int previewArgb()
    {
        String s = hex.get();
        // A blank field shows the same grey as unparseable text, not an error.
        if (s == null || s.isBlank()) return EMPTY;
        Integer parsed = HexColors.parse(s);
        return parsed == null ? EMPTY : parsed;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick)
    {
        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();
        // Border rectangle (4-edge outline) then fill.
        g.fill(x, y, x + w, y + h, BORDER);
        // Inset by one pixel to leave a 1px black frame; a 16px swatch gets a 14x14 colour area.
        // Translucent colours are drawn over black and look darker.
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, previewArgb());
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}
}
