/*
 * Package-private helpers that build line styles for composites and combine them into marker
 * styles at the MarkerStyle default widths and gap.
 */
package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.style.ShapeStyle;

/**
 * Composite-local style defaults.
 */
final class CompositeStyles {
    private CompositeStyles() {
    }

    /**
     * Line style with the given color and width, with hidden faces set to auto.
     */
    static ShapeStyle line(int color, float width) {
        return ShapeStyle.builder().line(color, width).hiddenAuto().build();
    }

    /**
     * Both the main and the outer line use the default widths, so MarkerBox draws two nested
     * boxes.
     */
    static MarkerStyle marker(int mainColor, int outerColor) {
        return new MarkerStyle(
                line(mainColor, MarkerStyle.DEFAULT_MAIN_WIDTH),
                line(outerColor, MarkerStyle.DEFAULT_OUTER_WIDTH),
                MarkerStyle.DEFAULT_GAP);
    }

    /**
     * With a null outer style, hasOuter() is false and MarkerBox draws only the main box.
     */
    static MarkerStyle marker(int mainColor) {
        return new MarkerStyle(
                line(mainColor, MarkerStyle.DEFAULT_MAIN_WIDTH),
                null,
                MarkerStyle.DEFAULT_GAP);
    }
}
