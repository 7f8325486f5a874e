/*
 * Turns a BoxSet into draw calls by reusing the cuboid edge and face routines for each of its
 * boxes.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.shape.BoxSet;

/** Edges and faces of every box in a BoxSet. */
public final class BoxSetTessellator {
    private BoxSetTessellator() {
    }

    /** Each box's 12 edges; an edge shared by two boxes is drawn once. */
    public static void tessellate(BoxSet set, LineSink sink) {
        // One DistinctLines serves the whole set, so a duplicate edge is caught across different
        // boxes and not only within one.
        LineSink distinct = new DistinctLines(sink);
        for (Aabb b : set.boxes()) CuboidTessellator.edges(b, distinct);
    }

    /** Each box's 6 faces. */
    public static void tessellate(BoxSet set, QuadSink sink) {
        // Faces are not deduplicated, so two touching boxes each draw the face they share.
        for (Aabb b : set.boxes()) CuboidTessellator.faces(b, sink);
    }
}
