/*
 * Turns a polyhedron's vertex list into its convex hull and passes that hull to either a line sink
 * or a quad sink. Both tessellate methods call hull. hull removes repeated points, scales the
 * tolerance by the point set's largest extent, and returns ordered faces. The line path wraps its
 * sink in DistinctLines so that an edge shared by two faces is given once. The quad path fans each
 * face into quads. hull finds faces by testing every triple of points against all points, so its
 * cost grows with the fourth power of the point count.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Polyhedron;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Convex hull of a polyhedron's vertices: lines are the hull edges, each once; quads cover each
 * face. Degenerate inputs: all points coplanar give that polygon, collinear points give one
 * segment between the extremes, 2 points one segment, fewer nothing.
 */
public final class PolyhedronTessellator {
    /** Tolerance, relative to the size of the point set. */
    private static final double EPS = 1e-9;

    private PolyhedronTessellator() {
    }

    /**
     * Walks each hull face as a closed loop, with one edge from every corner to the next and one
     * from the last corner back to the first, so a triangle gives three lines and a quad four.
     */
    public static void tessellate(Polyhedron p, LineSink sink) {
        LineSink out = new DistinctLines(sink);
        for (List<Vec3d> face : hull(p.vertices())) {
            // A two-point entry is the collinear segment; looping over it would give it once
            // forward and once backward.
            if (face.size() == 2) {
                out.line(face.get(0), face.get(1));
                continue;
            }
            for (int i = 0; i < face.size(); i++) out.line(face.get(i), face.get((i + 1) % face.size()));
        }
    }

    /**
     * Each face goes to the sink on its own, so quads are never merged across faces.
     */
    public static void tessellate(Polyhedron p, QuadSink sink) {
        for (List<Vec3d> face : hull(p.vertices())) {
            // A fan of convex quads from the first corner; a trailing triangle repeats its last corner.
            int i = 1;
            // For a pentagon with corners 0 to 4, i=1 gives quad (0,1,2,3) and i becomes 3. The
            // test 3+2<5 then fails, and 3+1<5 gives quad (0,3,4,4). A triangle skips the loop and
            // gives (0,1,2,2), while a two-point segment gives no quad.
            for (; i + 2 < face.size(); i += 2) sink.quad(face.get(0), face.get(i), face.get(i + 1), face.get(i + 2));
            if (i + 1 < face.size()) sink.quad(face.get(0), face.get(i), face.get(i + 1), face.get(i + 1));
        }
    }

    /**
     * The hull as ordered polygons, counter-clockwise seen from outside. A 2-point entry is a
     * single segment (collinear input).
     */
    static List<List<Vec3d>> hull(List<Vec3d> vertices) {
        // LinkedHashSet drops points that are equal while keeping first-seen order, so the choice
        // of a is fixed by input order; one distinct point or none gives no faces.
        List<Vec3d> pts = new ArrayList<>(new LinkedHashSet<>(vertices));
        if (pts.size() < 2) return List.of();
        // The tolerance grows with the point set: points spread over 100 units give 1e-7, and
        // anything up to 1 unit keeps 1e-9 because scale is at least 1.
        double eps = EPS * scale(pts);

        // a, then b farthest from a, then c farthest from the line ab.
        Vec3d a = pts.get(0);
        Vec3d b = a;
        // The strict comparison keeps the first of several equally distant points.
        for (Vec3d q : pts) if (q.distanceTo(a) > b.distanceTo(a)) b = q;
        // Reached only when every distinct point lies within eps of a; such a cluster gives
        // nothing rather than a segment.
        if (b.distanceTo(a) <= eps) return List.of();
        Vec3d ab = b.sub(a);
        Vec3d c = null;
        double best = eps;
        for (Vec3d q : pts) {
            // |ab x (q-a)| / |ab| is q's distance from the line through a and b. Because best
            // starts at eps, c stays null unless some point lies farther than the tolerance.
            double d = len(cross(ab, q.sub(a))) / len(ab);
            if (d > best) {
                best = d;
                c = q;
            }
        }
        if (c == null) {
            // Collinear: one segment between the extremes along ab.
            Vec3d lo = a, hi = a;
            for (Vec3d q : pts) {
                // Points are ranked by their projection onto ab, so lo and hi are the two ends
                // even when a lies between other points.
                if (dot(q.sub(a), ab) < dot(lo.sub(a), ab)) lo = q;
                if (dot(q.sub(a), ab) > dot(hi.sub(a), ab)) hi = q;
            }
            return List.of(List.of(lo, hi));
        }
        // Unit normal of the plane through a, b and c; c's distance from line ab is above eps, so
        // the cross product is never zero here.
        Vec3d normal = unit(cross(ab, c.sub(a)));
        boolean flat = true;
        // A point's signed distance to that plane is its dot product with the unit normal.
        for (Vec3d q : pts) flat &= Math.abs(dot(normal, q.sub(a))) <= eps;
        // A flat set becomes one polygon, wound counter-clockwise as seen from the side the normal
        // points to.
        if (flat) return List.of(convexOrder(pts, normal, eps));

        // Brute force: every triple whose plane has all points on one side spans a face.
        List<List<Vec3d>> faces = new ArrayList<>();
        // Faces are keyed by the set of on-plane point indices, so a face with four or more
        // coplanar corners, found once per triple, is kept only once.
        Set<BitSet> seen = new HashSet<>();
        int n = pts.size();
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                for (int k = j + 1; k < n; k++) {
                    Vec3d o = pts.get(i);
                    Vec3d ij = pts.get(j).sub(o);
                    Vec3d cr = cross(ij, pts.get(k).sub(o));
                    // Skip triples that are (nearly) on one line.
                    if (len(cr) / len(ij) <= eps) continue;
                    Vec3d nn = unit(cr);
                    boolean above = false, below = false;
                    // Points within eps of the plane, including i, j and k themselves, become the
                    // face's corner candidates.
                    BitSet on = new BitSet(n);
                    for (int m = 0; m < n; m++) {
                        double d = dot(nn, pts.get(m).sub(o));
                        if (d > eps) above = true;
                        else if (d < -eps) below = true;
                        else on.set(m);
                    }
                    // Points on both sides mean the plane cuts through the hull rather than
                    // bounding it.
                    if ((above && below) || !seen.add(on)) continue;
                    // The outward normal points away from the other points.
                    Vec3d outward = above ? new Vec3d(-nn.x, -nn.y, -nn.z) : nn;
                    List<Vec3d> facePts = new ArrayList<>();
                    for (int m = on.nextSetBit(0); m >= 0; m = on.nextSetBit(m + 1)) facePts.add(pts.get(m));
                    // convexOrder also drops on-plane points that lie inside the face or on its
                    // edges, leaving only the corners.
                    faces.add(convexOrder(facePts, outward, eps));
                }
            }
        }
        return faces;
    }

    /**
     * The convex outline of coplanar points, counter-clockwise seen from the normal side; points
     * inside or on an edge are dropped (Andrew's monotone chain in the plane).
     */
    private static List<Vec3d> convexOrder(List<Vec3d> pts, Vec3d normal, double eps) {
        // Builds a basis u, v in the plane. Crossing with the x axis gives a near-zero vector when
        // the normal lies close to x, so the y axis is used then. v = normal x u is already unit
        // length because both callers pass a unit normal and u is perpendicular to it. Because u x
        // v equals the normal, counter-clockwise in (u, v) is counter-clockwise seen from the
        // normal side.
        Vec3d u = unit(cross(normal, Math.abs(normal.x) < 0.9 ? new Vec3d(1, 0, 0) : new Vec3d(0, 1, 0)));
        Vec3d v = cross(normal, u);
        List<double[]> flat = new ArrayList<>();
        // Each entry holds the point's u and v coordinates and its index in pts; the index is
        // stored as a double and cast back at the end.
        for (int i = 0; i < pts.size(); i++) flat.add(new double[] { dot(pts.get(i), u), dot(pts.get(i), v), i });
        // Monotone chain needs the points sorted by u, with ties broken by v.
        flat.sort(Comparator.<double[]>comparingDouble(p -> p[0]).thenComparingDouble(p -> p[1]));

        double tol = eps * scale(pts);
        List<double[]> h = new ArrayList<>();
        // Lower chain, then upper chain; each drops its last point, the start of the other.
        for (int pass = 0; pass < 2; pass++) {
            int start = h.size();
            for (int idx = 0; idx < flat.size(); idx++) {
                double[] p = flat.get(pass == 0 ? idx : flat.size() - 1 - idx);
                // A turn at or below tol is clockwise or straight, so the middle point is removed.
                // The size check against start keeps the upper chain from removing points the
                // lower chain already kept.
                while (h.size() >= start + 2 && turn(h.get(h.size() - 2), h.get(h.size() - 1), p) <= tol) {
                    h.remove(h.size() - 1);
                }
                h.add(p);
            }
            h.remove(h.size() - 1);
        }
        List<Vec3d> out = new ArrayList<>(h.size());
        // p[2] is the index into pts, so the output holds the caller's own Vec3d instances.
        for (double[] p : h) out.add(pts.get((int) p[2]));
        return out;
    }

    /**
     * Twice the signed area of triangle o, a, b in plane coordinates: positive for a left
     * (counter-clockwise) turn and zero when the points are collinear.
     */
    private static double turn(double[] o, double[] a, double[] b) {
        return (a[0] - o[0]) * (b[1] - o[1]) - (a[1] - o[1]) * (b[0] - o[0]);
    }

    /** Largest extent of the points on one axis, at least 1. */
    private static double scale(List<Vec3d> pts) {
        // Bounds come from a Polyhedron over the same points; the floor of 1 keeps small shapes
        // from shrinking the tolerance below its base value.
        Aabb box = new Polyhedron(pts).bounds();
        return Math.max(1, Math.max(box.sizeX(), Math.max(box.sizeY(), box.sizeZ())));
    }

    private static double dot(Vec3d a, Vec3d b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    private static Vec3d cross(Vec3d a, Vec3d b) {
        return new Vec3d(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    private static double len(Vec3d a) {
        return Math.sqrt(dot(a, a));
    }

    /**
     * There is no zero check: every caller passes a vector already shown to be longer than the
     * tolerance, or a cross product with an axis that is not parallel to it.
     */
    private static Vec3d unit(Vec3d a) {
        double l = len(a);
        return new Vec3d(a.x / l, a.y / l, a.z / l);
    }
}
