package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.shape.Shape;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.List;

/**
 * A drawable that breaks into multiple independently-styled sub-shapes. Returning a list of
 * {@code (key, shape, style)} parts is the entire contract.
 */
public interface Composite {
    /**
     * Decompose into per-part shape + style pairs.
     */
    List<Part> parts();

    /**
     * Builds every part just to test for emptiness.
     */
    default boolean isEmpty() {
        return parts().isEmpty();
    }

    /**
     * One part's worth of geometry: an identifying key, the shape, and the style to paint it with.
     */
    record Part(String key, Shape shape, ShapeStyle style) {
    }
}
