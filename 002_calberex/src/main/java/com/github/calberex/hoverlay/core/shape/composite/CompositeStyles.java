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
        // Every composite line style gets hidden faces set to auto.
        return ShapeStyle.builder().line(color, width).hiddenAuto().build();
    }

    static MarkerStyle marker(int mainColor, int outerColor) {
        // Width 1.8 and gap 0.03 equal MarkerStyle's default widths and gap.
        return new MarkerStyle(
                line(mainColor, 1.8f),
                line(outerColor, 1.8f),
                0.03);
    }

    static MarkerStyle marker(int mainColor) {
        // A null outer style gives single-box mode, where hasOuter() is false.
        return new MarkerStyle(
                line(mainColor, 1.8f),
                null,
                0.03);
    }
}
