/*
 * Passes each segment of a Segments shape to the line sink unchanged and in list order, with no
 * merging of repeated segments.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.shape.Line;
import com.github.calberex.hoverlay.core.shape.Segments;

/** Each segment as given, in order. */
public final class SegmentsTessellator {
    private SegmentsTessellator() {
    }

    public static void tessellate(Segments segments, LineSink sink) {
        for (Line l : segments.segments()) sink.line(l.from(), l.to());
    }
}
