/*
 * Tessellates a Grid as lines on the surface of its bounding box. Step positions are worked out
 * per axis first. Each pair of opposite faces then draws lines along both of its axes, all through
 * one DistinctLines, so an edge shared by two faces reaches the sink once.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Grid;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid on the six faces of a box: on each face, lines every spacing along both of its axes, from
 * min to max with both borders. A line shared by two faces is drawn once. Fill is the six faces.
 */
public final class GridTessellator {
    private GridTessellator() {
    }

    public static void tessellate(Grid grid, LineSink sink) {
        Aabb b = grid.bounds();
        double s = grid.spacing();
        List<Double> xs = steps(b.minX, b.maxX, s);
        List<Double> ys = steps(b.minY, b.maxY, s);
        List<Double> zs = steps(b.minZ, b.maxZ, s);
        // Border lines come up on two faces, e.g. the edge along Z at minX, minY comes from both
        // the x = minX and the y = minY face; the wrapper drops the second.
        LineSink out = new DistinctLines(sink);
        // The two X faces: lines along Z at each Y step and lines along Y at each Z step.
        for (double x : new double[] { b.minX, b.maxX }) {
            for (double y : ys) out.line(new Vec3d(x, y, b.minZ), new Vec3d(x, y, b.maxZ));
            for (double z : zs) out.line(new Vec3d(x, b.minY, z), new Vec3d(x, b.maxY, z));
        }
        for (double y : new double[] { b.minY, b.maxY }) {
            for (double x : xs) out.line(new Vec3d(x, y, b.minZ), new Vec3d(x, y, b.maxZ));
            for (double z : zs) out.line(new Vec3d(b.minX, y, z), new Vec3d(b.maxX, y, z));
        }
        for (double z : new double[] { b.minZ, b.maxZ }) {
            for (double x : xs) out.line(new Vec3d(x, b.minY, z), new Vec3d(x, b.maxY, z));
            for (double y : ys) out.line(new Vec3d(b.minX, y, z), new Vec3d(b.maxX, y, z));
        }
    }

    public static void tessellate(Grid grid, QuadSink sink) {
        // The fill ignores the spacing and is just the six box faces.
        CuboidTessellator.faces(grid.bounds(), sink);
    }

    /** min, min + s, min + 2s, ... below max, then max itself; just min when they are equal. */
    private static List<Double> steps(double min, double max, double s) {
        List<Double> out = new ArrayList<>();
        // Computed from the index rather than summed, so rounding does not build up; a step within
        // a tiny margin of max is left to max itself.
        double margin = s * 1e-9;
        // e.g. min 0, max 1 and s 0.3 give 0, 0.3, 0.6 and 0.9, and the next line then adds 1.
        for (int i = 0; min + i * s < max - margin; i++) out.add(min + i * s);
        // Adds max unless the last step already reached it; when min equals max the loop adds
        // nothing, so this gives the single value.
        if (out.isEmpty() || out.get(out.size() - 1) < max) out.add(max);
        return out;
    }
}
