package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.Objects;

/**
 * Style for a {@link MarkerBox}: the main box's style, an optional {@link #outer} style for a
 * second box slightly expanded around it, and the expansion {@link #gap} between the two. When
 * {@link #outer} is {@code null} only the main box is drawn.
 *
 * @param main  style of the primary box
 * @param outer style of the optional expanded box, or {@code null} for single-box mode
 * @param gap   how much the outer box is expanded on every side when {@link #outer} is non-null,
 *              in world units. Ignored when only the main box is drawn.
 */
public record MarkerStyle(ShapeStyle main, ShapeStyle outer, double gap) {
    /**
     * Default line width for the main marker outline.
     */
    public static final float DEFAULT_MAIN_WIDTH = 1.8f;
    /**
     * Default line width for the outer marker outline.
     */
    public static final float DEFAULT_OUTER_WIDTH = 1.8f;
    /**
     * Default gap between the two nested marker boxes, in world units.
     */
    public static final double DEFAULT_GAP = 0.03;

    public MarkerStyle {
        // Only main is required; a null outer selects single-box mode, and gap is taken as given.
        Objects.requireNonNull(main, "main");
    }

    /**
     * Convenience factory: a single-box marker with the given main style and the default gap.
     */
    public static MarkerStyle of(ShapeStyle main) {
        // The gap is stored even though single-box mode ignores it, so a later withOuter() uses
        // it.
        return new MarkerStyle(main, null, DEFAULT_GAP);
    }

    /**
     * Convenience factory: nested main + outer marker, both at the default widths, with the default gap.
     */
    public static MarkerStyle of(int mainColor, int outerColor) {
        // Both boxes use width 1.8 and the gap is 0.03.
        return new MarkerStyle(
                ShapeStyle.of(mainColor, DEFAULT_MAIN_WIDTH),
                ShapeStyle.of(outerColor, DEFAULT_OUTER_WIDTH),
                DEFAULT_GAP);
    }

    /**
     * Convenience factory: the given {@code mainStyle} plus an outer box of {@code outerColor} at the
     * default outer width, with the default gap.
     */
    public static MarkerStyle of(ShapeStyle mainStyle, int outerColor) {
        return new MarkerStyle(
                mainStyle,
                ShapeStyle.of(outerColor, DEFAULT_OUTER_WIDTH),
                DEFAULT_GAP);
    }

    /**
     * The only test for single-box mode; MarkerBox adds the outer part only when this is true.
     */
    public boolean hasOuter() {
        return outer != null;
    }

    /**
     * Copy with a replaced main style, keeping the outer style and gap.
     */
    public MarkerStyle withMain(ShapeStyle newMain) {
        // A null newMain throws from the constructor.
        return new MarkerStyle(newMain, outer, gap);
    }

    /**
     * Copy with a replaced outer style, keeping the main style and gap.
     */
    public MarkerStyle withOuter(ShapeStyle newOuter) {
        // Passing null drops the outer box.
        return new MarkerStyle(main, newOuter, gap);
    }

    /**
     * Copy with a replaced nesting gap, keeping both styles.
     */
    public MarkerStyle withGap(double newGap) {
        // The gap only matters while an outer style is set.
        return new MarkerStyle(main, outer, newGap);
    }

    /**
     * Copy with hidden faces set to auto on both the main and the outer style.
     */
    public MarkerStyle withHiddenAuto() {
        // A missing outer style stays null rather than having withHiddenAuto called on it.
        return new MarkerStyle(
                main.withHiddenAuto(),
                outer == null ? null : outer.withHiddenAuto(),
                gap);
    }
}
