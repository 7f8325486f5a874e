/*
 * Wraps another line sink and filters out repeated or zero-length segments, using a set of the
 * end-point pairs already passed on.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.math.Vec3d;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Line sink that forwards each distinct segment once: a segment with the same two end points, in
 * either order, is dropped, and so is a zero-length one.
 */
final class DistinctLines implements LineSink {
    private final LineSink out;
    /**
     * Holds each forwarded pair in its given order; the set only grows while the wrapper is in
     * use.
     */
    private final Set<List<Vec3d>> seen = new HashSet<>();

    DistinctLines(LineSink out) {
        this.out = out;
    }

    @Override
    public void line(Vec3d a, Vec3d b) {
        // Checks the reversed pair first, then adds and tests the forward pair, so a-b followed by
        // b-a forwards only the first.
        if (a.equals(b) || seen.contains(List.of(b, a)) || !seen.add(List.of(a, b))) return;
        out.line(a, b);
    }
}
