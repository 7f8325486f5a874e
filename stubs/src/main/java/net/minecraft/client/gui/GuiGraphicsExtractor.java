// Stand-in for Minecraft's client (not served here): keeps the rectangles a widget fills, so their colours can be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    /** Each fill as {x1, y1, x2, y2, argb}, in drawing order. */
    public final List<int[]> fills = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        fills.add(new int[] {x1, y1, x2, y2, argb});
    }
}
