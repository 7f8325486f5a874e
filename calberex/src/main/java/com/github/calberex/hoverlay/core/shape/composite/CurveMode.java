package com.github.calberex.hoverlay.core.shape.composite;

/**
 * How a curve is sampled into shape: whole-block lines or smooth.
 */
public enum CurveMode {
    /**
     * The constant order sets the ordinal values.
     */
    BLOCKS,
    SMOOTH;

    /**
     * Default: whole-block sampling.
     */
    public static final CurveMode DEFAULT = BLOCKS;
}
