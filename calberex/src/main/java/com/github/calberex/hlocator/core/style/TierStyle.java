/*
 * Holds the style of one distance tier as packed ARGB colours and widths, with a nullable outline
 * and fill.
 */
package com.github.calberex.hlocator.core.style;

public record TierStyle(double maxDistance, int edgeArgb, float edgeWidth, Integer outlineArgb, float outlineWidth, Integer fillArgb)
{
    public TierStyle
    {
        // The negated comparisons also reject NaN, because NaN > 0 is false; outlineWidth is only
        // checked when an outline colour is set.
        if (!(maxDistance > 0.0)) throw new IllegalArgumentException(
            "maxDistance must be > 0, got " + maxDistance);
        if (!(edgeWidth > 0f)) throw new IllegalArgumentException(
            "edgeWidth must be > 0, got " + edgeWidth);
        if (outlineArgb != null && !(outlineWidth > 0f)) throw new IllegalArgumentException(
            "outlineWidth must be > 0 when outlineArgb is set, got " + outlineWidth);
    }
}
