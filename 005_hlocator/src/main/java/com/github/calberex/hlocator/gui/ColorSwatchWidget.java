package com.github.calberex.hlocator.gui;

import com.github.calberex.hlocator.core.style.HexColors;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * A small widget that previews a hex colour: a filled square inside a black border. Purely a
 * preview, so it is inactive and does not narrate. The hex is read live through a supplier, so the
 * swatch tracks the value every frame; a blank or invalid value falls back to a neutral grey.
 */
public final class ColorSwatchWidget extends AbstractWidget {
	private static final int EMPTY = 0xFF555555;

	private static final int BORDER = 0xFF000000;

	private final Supplier<String> hex;

	public ColorSwatchWidget(int x, int y, int size, Supplier<String> hex) {
		super(x, y, size, size, Component.empty());
		this.hex = hex;
		// Purely a preview: it does not react to input.
		this.active = false;
	}

	/** The colour to preview: the hex if it parses, otherwise a neutral grey. */
	private int previewArgb() {
		String value = this.hex.get();
		// Null and blank values are caught here, so parse only ever receives non-blank text.
		if (value == null || value.isBlank()) return EMPTY;
		Integer parsed = HexColors.parse(value);
		return parsed == null ? EMPTY : parsed;
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		int x = getX();
		int y = getY();
		int right = x + this.width;
		int bottom = y + this.height;
		// Drawn first over the full square, so the inner fill covers everything except the outer
		// pixel ring.
		graphics.fill(x, y, right, bottom, BORDER);
		// Inset one pixel per side, so a widget of size 16 shows a 14 by 14 preview inside a
		// one-pixel black border.
		graphics.fill(x + 1, y + 1, right - 1, bottom - 1, previewArgb());
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {}
}
