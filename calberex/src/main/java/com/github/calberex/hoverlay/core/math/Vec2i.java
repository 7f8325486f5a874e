package com.github.calberex.hoverlay.core.math;

/** Integer block column on the X/Z plane. */
public record Vec2i(int x, int z) {
}
