/*
 * Draws a Line shape as the single segment between its from and to points, with no fill and no
 * LOD.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.shape.Line;

/** A line is its one segment. */
public final class LineTessellator {
    private LineTessellator() {
    }

    public static void tessellate(Line line, LineSink sink) {
        sink.line(line.from(), line.to());
    }
}
