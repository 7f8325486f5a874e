/*
 * Tessellates a polygon given as block-column points and a height range. The wireframe walks the
 * outline edges at both heights. The fill first turns the outline counter-clockwise by its signed
 * area, then ear-clips it into cap triangles shared by the bottom and top caps. Every orientation
 * test uses exact long cross products on integer coordinates.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Polygon2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extruded polygon: the outline at both heights plus a vertical at each point. More than 2 points
 * close the loop, 2 points give one edge, fewer draw nothing. The fill of a closed outline is one
 * wall quad per edge plus a bottom and a top cap, the outline triangulated (concave ones too), each
 * face wound counter-clockwise seen from outside whatever the order of the points; a flat polygon
 * draws its top cap only. 2 points fill their one wall.
 */
public final class Polygon2DTessellator {
    private Polygon2DTessellator() {
    }

    public static void tessellate(Polygon2D poly, LineSink sink) {
        List<Vec2i> pts = poly.points();
        if (pts.size() < 2) return;
        // The heights are sorted, so lo is the lower one whatever order minY and maxY come in.
        double lo = Math.min(poly.minY(), poly.maxY());
        double hi = Math.max(poly.minY(), poly.maxY());
        // edges gives the point count for a loop, or 1 for two points, so the modulo closes the
        // loop only when there are more than two.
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
        // The two-point wall is drawn even when lo equals hi, as a zero-height quad.
        if (pts.size() == 2) {
            sink.quad(at(pts.get(0), lo), at(pts.get(1), lo), at(pts.get(1), hi), at(pts.get(0), hi));
            return;
        }
        // Counter-clockwise from +X towards +Z, as the cylinder's rings; its windings then face out.
        List<Vec2i> ring = new ArrayList<>(pts);
        long area2 = 0;
        // Shoelace sum taken around the origin, e.g. the square (0,0), (1,0), (1,1), (0,1) gives
        // 2, twice its area; a negative sum means the points run the other way.
        for (int i = 0; i < ring.size(); i++) area2 += cross(new Vec2i(0, 0), ring.get(i), ring.get((i + 1) % ring.size()));
        // Only the copy is reversed, so poly.points() is untouched; an area of 0 keeps the given
        // order.
        if (area2 < 0) Collections.reverse(ring);
        List<Vec2i[]> caps = triangulate(ring);
        // A flat polygon skips the walls and the bottom cap, which would have no height and would
        // lie on the top cap.
        if (lo != hi) {
            for (int i = 0; i < ring.size(); i++) {
                Vec2i a = ring.get(i), b = ring.get((i + 1) % ring.size());
                sink.quad(at(a, lo), at(a, hi), at(b, hi), at(b, lo));
            }
            // Cap triangles, each as a quad with its last corner repeated.
            for (Vec2i[] t : caps) sink.quad(at(t[0], lo), at(t[1], lo), at(t[2], lo), at(t[2], lo));
        }
        // Top triangles take t[2] before t[1], the reverse of the bottom, so the top faces up and
        // the bottom faces down.
        for (Vec2i[] t : caps) sink.quad(at(t[0], hi), at(t[2], hi), at(t[1], hi), at(t[1], hi));
    }

    /**
     * Ear clipping of a counter-clockwise outline: a convex corner with no other point in its
     * triangle is cut off, a straight corner dropped. A self-crossing outline stops when no ear is
     * left.
     */
    private static List<Vec2i[]> triangulate(List<Vec2i> ring) {
        List<Vec2i> rest = new ArrayList<>(ring);
        List<Vec2i[]> out = new ArrayList<>();
        int i = 0;
        // Stops when fewer than 3 points remain or when a full pass finds no ear; misses reset
        // after every removal.
        for (int misses = 0; rest.size() >= 3 && misses < rest.size(); ) {
            int n = rest.size();
            Vec2i a = rest.get((i + n - 1) % n), b = rest.get(i), c = rest.get((i + 1) % n);
            long turn = cross(a, b, c);
            // A collinear corner is removed without a triangle; a convex corner is an ear only if
            // no other point lies in or on its triangle.
            if (turn == 0 || (turn > 0 && noneInside(rest, a, b, c))) {
                if (turn > 0) out.add(new Vec2i[] { a, b, c });
                // Removing b leaves i on the point that followed it, so the scan continues from
                // there.
                rest.remove(i);
                misses = 0;
            } else {
                i++;
                misses++;
            }
            // Wraps the index back to the start after a removal at the end or a step past it.
            if (i >= rest.size()) i = 0;
        }
        return out;
    }

    private static boolean noneInside(List<Vec2i> pts, Vec2i a, Vec2i b, Vec2i c) {
        for (Vec2i p : pts) {
            // Points equal to a corner are skipped by value, so a repeated vertex does not block
            // its own ear.
            if (p.equals(a) || p.equals(b) || p.equals(c)) continue;
            // A point on an edge counts as inside because of >= 0, so a point touching the
            // triangle also blocks the ear.
            if (cross(a, b, p) >= 0 && cross(b, c, p) >= 0 && cross(c, a, p) >= 0) return false;
        }
        return true;
    }

    /** Twice the signed area of the triangle o, a, b; positive when it turns from +X towards +Z. */
    private static long cross(Vec2i o, Vec2i a, Vec2i b) {
        // Widened to long before multiplying, so large block coordinates do not overflow int, e.g.
        // o (0,0), a (1,0), b (0,1) gives 1.
        return (long) (a.x() - o.x()) * (b.z() - o.z()) - (long) (a.z() - o.z()) * (b.x() - o.x());
    }

    private static int edges(List<Vec2i> pts) {
        // Fewer than 2 points never reach here, because both callers return first.
        return pts.size() > 2 ? pts.size() : 1;
    }

    private static Vec3d at(Vec2i p, double y) {
        // Block coordinates are used as given, so the points sit on block corners, not block
        // centres.
        return new Vec3d(p.x(), y, p.z());
    }
}
