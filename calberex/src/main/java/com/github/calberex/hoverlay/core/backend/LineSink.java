package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Vec3d;

/** Receives one line segment from a to b. */
@FunctionalInterface
public interface LineSink {
    /**
     * Single abstract method, so a backend can return a lambda from lineSink.
     */
    void line(Vec3d a, Vec3d b);
}
