package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Polygon2D;

import java.util.List;

/**
 * Extruded polygon: the outline at both heights plus a vertical at each point; fill is one side
 * quad per outline edge. More than 2 points close the loop, 2 points give one edge, fewer draw
 * nothing.
 */
public final class Polygon2DTessellator {
    private Polygon2DTessellator() {
    }

    public static void tessellate(Polygon2D poly, LineSink sink) {
        List<Vec2i> pts = poly.points();
        if (pts.size() < 2) return;
        double lo = Math.min(poly.minY(), poly.maxY());
        double hi = Math.max(poly.minY(), poly.maxY());
        for (int i = 0; i < edges(pts); i++) {
            Vec2i a = pts.get(i), b = pts.get((i + 1) % pts.size());
            sink.line(at(a, lo), at(b, lo));
            sink.line(at(a, hi), at(b, hi));
        }
        for (Vec2i p : pts) sink.line(at(p, lo), at(p, hi));
    }

    public static void tessellate(Polygon2D poly, QuadSink sink) {
        List<Vec2i> pts = poly.points();
        if (pts.size() < 2) return;
        double lo = Math.min(poly.minY(), poly.maxY());
        double hi = Math.max(poly.minY(), poly.maxY());
        for (int i = 0; i < edges(pts); i++) {
            Vec2i a = pts.get(i), b = pts.get((i + 1) % pts.size());
            sink.quad(at(a, lo), at(b, lo), at(b, hi), at(a, hi));
        }
    }

    private static int edges(List<Vec2i> pts) {
        return pts.size() > 2 ? pts.size() : 1;
    }

    private static Vec3d at(Vec2i p, double y) {
        return new Vec3d(p.x(), y, p.z());
    }
}
