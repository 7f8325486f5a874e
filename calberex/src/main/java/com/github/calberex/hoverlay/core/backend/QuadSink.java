package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Vec3d;

/** Receives one quad (4 vertices) for filled faces. */
@FunctionalInterface
public interface QuadSink {
    /**
     * Four corners of one filled face; single method, so a lambda can implement it.
     */
    void quad(Vec3d a, Vec3d b, Vec3d c, Vec3d d);
}
