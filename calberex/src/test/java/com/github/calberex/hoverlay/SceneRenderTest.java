/*
 * Checks how each shape kind turns into line segments and quads when a Scene renders into Rec, a
 * backend that only records what it receives. Most checks build a one-shape Scene, render it from
 * a chosen camera and compare counts, end points, normals and styles. Other tests render one Scene
 * several times, moving the camera or changing settings, and read tessellationCount to see when
 * the per-LOD cache rebuilds a shape. The last test also checks culling by render distance and by
 * a frustum that follows the camera.
 */
package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.backend.Frustum;
import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.LodSettings;
import com.github.calberex.hoverlay.core.backend.MatrixFrustum;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.backend.RenderBackend;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.Line;
import com.github.calberex.hoverlay.core.shape.Shape;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Shapes rendered through Scene.render into a recording backend. */
class SceneRenderTest {

    /**
     * FILLED has a fill, so shapes also emit quads; PLAIN has none, which the check at the end of
     * boxesEdgesAndFaces relies on.
     */
    static final ShapeStyle FILLED = new ShapeStyle(0xFFFFFFFF, 1f, false, 0x80FFFFFF);
    static final ShapeStyle PLAIN = ShapeStyle.of(0xFFFF0000);

    /** Records every line and quad, with the style of each line. */
    static final class Rec implements RenderBackend {
        /**
         * Defaults to the origin; the curved-shape tests put it at the shape's centre, so the LOD
         * segment count is the one for distance zero.
         */
        Vec3d camera = new Vec3d(0, 0, 0);
        /**
         * Stays null except in cullsByDistanceAndFrustum, so every other render runs with no
         * frustum set.
         */
        Frustum frustum;
        final List<Vec3d[]> lines = new ArrayList<>();
        final List<ShapeStyle> lineStyles = new ArrayList<>();
        final List<Vec3d[]> quads = new ArrayList<>();

        @Override
        public LineSink lineSink(ShapeStyle style) {
            // Each sink keeps the style it was requested with, so every recorded segment is paired
            // with the style actually used for it.
            return (a, b) -> {
                lines.add(new Vec3d[] { a, b });
                lineStyles.add(style);
            };
        }

        @Override
        public QuadSink quadSink(ShapeStyle style) {
            return (a, b, c, d) -> quads.add(new Vec3d[] { a, b, c, d });
        }

        @Override
        public Vec3d cameraPos() { return camera; }

        @Override
        public Frustum frustum() { return frustum; }

        /**
         * Empties the recordings but keeps the camera and frustum, so a Scene can be rendered
         * again from the same viewpoint.
         */
        void clear() {
            lines.clear();
            lineStyles.clear();
            quads.clear();
        }
    }

    static Rec render(Shape shape, ShapeStyle style) {
        return render(shape, style, new Vec3d(0, 0, 0));
    }

    /**
     * A new Scene on every call, so no cached tessellation carries over between checks.
     */
    static Rec render(Shape shape, ShapeStyle style, Vec3d camera) {
        Scene scene = new Scene();
        scene.add("s", shape, style);
        Rec rec = new Rec();
        rec.camera = camera;
        scene.render(rec);
        return rec;
    }

    /** Segments as unordered end point pairs; fails on a duplicate. */
    static Set<Set<Vec3d>> distinct(List<Vec3d[]> lines) {
        // Set.of makes each segment unordered, so a-b and b-a are the same entry. Set.of also
        // throws on equal elements, so a zero-length segment fails here.
        Set<Set<Vec3d>> out = new HashSet<>();
        for (Vec3d[] l : lines) assertTrue(out.add(Set.of(l[0], l[1])), "segment drawn twice: " + l[0] + " " + l[1]);
        return out;
    }

    static Vec3d v(double x, double y, double z) { return new Vec3d(x, y, z); }

    /**
     * Cross product of two edges from a face's first corner: its direction is the face normal, and
     * half its y component is the area of that triangle as seen from above.
     */
    static Vec3d cross(Vec3d a, Vec3d b) {
        return v(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    @Test
    void boxesEdgesAndFaces() {
        Rec cuboid = render(Shapes.cuboid(v(0, 0, 0), v(1, 2, 3)), FILLED);
        assertEquals(12, distinct(cuboid.lines).size());
        assertEquals(6, cuboid.quads.size());
        // 4 edges along each axis, with that axis' length.
        int[] perLength = new int[4];
        // Rounded length picks the bucket. For the 1 by 2 by 3 box the buckets 1, 2 and 3 each get
        // 4 edges, and bucket 0 would count zero-length edges.
        for (Vec3d[] l : cuboid.lines) perLength[(int) Math.round(l[0].distanceTo(l[1]))]++;
        assertEquals(List.of(0, 4, 4, 4), List.of(perLength[0], perLength[1], perLength[2], perLength[3]));
        assertTrue(distinct(cuboid.lines).contains(Set.of(v(0, 0, 0), v(1, 0, 0))));
        assertTrue(distinct(cuboid.lines).contains(Set.of(v(1, 2, 0), v(1, 2, 3))));

        // Two adjacent blocks share 4 edges, drawn once.
        Rec blocks = render(Shapes.blocks(List.of(new Vec3i(0, 0, 0), new Vec3i(1, 0, 0))), FILLED);
        assertEquals(20, distinct(blocks.lines).size());
        assertEquals(12, blocks.quads.size());

        // A column at x 2, z 3 spans the box 2..3 by 10..14 by 3..4: one vertical edge and one top
        // edge are checked.
        Rec columns = render(Shapes.columns(List.of(new Vec2i(2, 3)), 10, 14), FILLED);
        assertTrue(distinct(columns.lines).contains(Set.of(v(2, 10, 3), v(2, 14, 3))));
        assertTrue(distinct(columns.lines).contains(Set.of(v(3, 14, 3), v(3, 14, 4))));

        // No fill in the style, no quads.
        assertEquals(0, render(Shapes.cuboid(v(0, 0, 0), v(1, 1, 1)), PLAIN).quads.size());
    }

    @Test
    void polyhedronDrawsItsConvexHull() {
        List<Vec3d> cube = new ArrayList<>();
        // The three low bits of i give the x, y and z of each of the 8 unit-cube corners.
        for (int i = 0; i < 8; i++) cube.add(v(i & 1, (i >> 1) & 1, (i >> 2) & 1));
        // An inner point and a point on an edge change nothing.
        cube.add(v(0.5, 0.5, 0.5));
        cube.add(v(0.5, 0, 0));
        Rec c = render(Shapes.polyhedron(cube), FILLED);
        assertEquals(12, distinct(c.lines).size());
        // Every edge has length 1, so no face diagonal is drawn as an outline edge.
        for (Vec3d[] l : c.lines) assertEquals(1.0, l[0].distanceTo(l[1]), 1e-9, "no face diagonals");
        assertEquals(6, c.quads.size());
        // Four distinct corners (Set.of would throw on a repeat), so each square face is emitted
        // as one quad, not split into triangles.
        for (Vec3d[] q : c.quads) assertEquals(4, Set.of(q).size(), "each cube face is one full quad");

        Rec tetra = render(Shapes.polyhedron(List.of(v(0, 0, 0), v(1, 0, 0), v(0, 1, 0), v(0, 0, 1))), FILLED);
        assertEquals(6, distinct(tetra.lines).size());
        assertEquals(4, tetra.quads.size());
        // Triangular faces are emitted as quads whose third and fourth corners are equal.
        for (Vec3d[] q : tetra.quads) assertEquals(q[2], q[3], "triangle repeats its last corner");

        // Square pyramid: a 4-point base plus 4 triangles.
        Rec pyramid = render(Shapes.polyhedron(List.of(v(0, 0, 0), v(2, 0, 0), v(2, 0, 2), v(0, 0, 2), v(1, 2, 1))), FILLED);
        // 4 base edges plus 4 edges to the apex give 8; the square base plus 4 triangles give 5
        // faces.
        assertEquals(8, distinct(pyramid.lines).size());
        assertEquals(5, pyramid.quads.size());

        // Coplanar: the outline of the polygon (centre point dropped), one quad.
        Rec flat = render(Shapes.polyhedron(List.of(v(0, 5, 0), v(2, 5, 0), v(1, 5, 1), v(2, 5, 2), v(0, 5, 2))), FILLED);
        assertEquals(4, distinct(flat.lines).size());
        assertEquals(1, flat.quads.size());

        // Collinear: one segment between the extremes.
        Rec line = render(Shapes.polyhedron(List.of(v(1, 1, 1), v(3, 3, 3), v(0, 0, 0), v(2, 2, 2))), FILLED);
        assertEquals(1, line.lines.size());
        assertEquals(Set.of(v(0, 0, 0), v(3, 3, 3)), Set.of(line.lines.get(0)));
        assertEquals(0, line.quads.size());

        // Two points give one segment; a single point draws nothing.
        assertEquals(1, render(Shapes.polyhedron(List.of(v(0, 0, 0), v(1, 0, 0))), FILLED).lines.size());
        assertEquals(0, render(Shapes.polyhedron(List.of(v(0, 0, 0))), FILLED).lines.size());
    }

    @Test
    void curvedShapesUseTheLodSegmentCount() {
        Vec3d centre = v(0, 64, 0);
        // The segment count for radius 3 seen from distance 0, which is what the circle below gets
        // with the camera at its centre.
        int n = LodSettings.DEFAULT.circleSegmentsAt(3, 0);
        assertEquals(37, n);

        Rec circle = render(Shapes.circle(centre, 3), FILLED, centre);
        assertEquals(n, distinct(circle.lines).size());
        assertEquals(0, circle.quads.size(), "circles have no fill");
        for (Vec3d[] l : circle.lines) {
            assertEquals(64, l[0].y);
            // Every segment starts in the plane y = 64 at horizontal distance 3 from the centre,
            // which sits at x 0, z 0.
            assertEquals(3, Math.hypot(l[0].x, l[0].z), 1e-9);
        }

        // Offsets given in reverse order: rings at 63 and 66.
        Rec cyl = render(Shapes.cylinder(centre, 3, 3, 2, -1), FILLED, centre);
        // With n = 37: two rings of 37 edges plus 4 vertical edges give 78, and 3n gives 111
        // quads.
        assertEquals(2 * n + 4, distinct(cyl.lines).size());
        assertEquals(3 * n, cyl.quads.size());
        int verticals = 0;
        for (Vec3d[] l : cyl.lines) {
            assertTrue(Set.of(63.0, 66.0).containsAll(List.of(l[0].y, l[1].y)));
            if (l[0].y != l[1].y) verticals++;
        }
        // Only the 4 vertical edges join the two rings; every other segment stays at one height.
        assertEquals(4, verticals);

        Rec sphere = render(Shapes.sphere(centre, 3), FILLED, centre);
        // With n = 37 and n / 2 = 18: 7 * 37 + 8 * 18 = 403 segments and 37 * 18 = 666 quads,
        // every corner on the radius-3 surface.
        assertEquals(7 * n + 8 * (n / 2), sphere.lines.size());
        assertEquals(n * (n / 2), sphere.quads.size());
        for (Vec3d[] q : sphere.quads) {
            for (Vec3d p : q) assertEquals(3, p.distanceTo(centre), 1e-9);
        }
        // Meridians run from the top pole to the bottom one.
        assertEquals(v(0, 67, 0), sphere.lines.get(7 * n)[0]);
        assertEquals(v(0, 61, 0), sphere.lines.get(7 * n + n / 2 - 1)[1]);
    }

    @Test
    void linearShapes() {
        // Box 3x1x1, spacing 1: 12 edges + 2 inner lines on each of the 4 long faces.
        Rec grid = render(Shapes.grid(v(0, 0, 0), v(3, 1, 1), 1), FILLED);
        assertEquals(20, distinct(grid.lines).size());
        assertEquals(6, grid.quads.size());
        // An inner line at x = 1 on the bottom face.
        assertTrue(distinct(grid.lines).contains(Set.of(v(1, 0, 0), v(1, 0, 1))));
        // Spacing not dividing the size: borders at 0 and 3, inner line at 2.
        Rec coarse = render(Shapes.grid(v(0, 0, 0), v(3, 1, 1), 2), PLAIN);
        // With spacing 2 only x = 2 falls strictly inside 0..3, so there is one inner line per
        // long face: 12 + 4 = 16.
        assertEquals(16, distinct(coarse.lines).size());
        assertTrue(distinct(coarse.lines).contains(Set.of(v(2, 1, 0), v(2, 1, 1))));

        Rec point = render(Shapes.point(v(1, 2, 3), 0.5), PLAIN);
        assertEquals(3, point.lines.size());
        for (Vec3d[] l : point.lines) {
            assertEquals(0.5, l[0].distanceTo(l[1]), 1e-12);
            // Each of the three segments has length 0.5 and is centred on the point.
            assertEquals(v(1, 2, 3), v((l[0].x + l[1].x) / 2, (l[0].y + l[1].y) / 2, (l[0].z + l[1].z) / 2));
        }

        List<Vec2i> tri = List.of(new Vec2i(0, 0), new Vec2i(4, 0), new Vec2i(0, 4));
        // The heights are given high first (5 and 1): 3 bottom, 3 top and 3 vertical edges give 9.
        Rec poly = render(Shapes.polygon2d(tri, 5, 1), FILLED);
        assertEquals(9, distinct(poly.lines).size());
        assertEquals(5, poly.quads.size(), "3 walls and 2 cap triangles");
        assertTrue(distinct(poly.lines).contains(Set.of(v(0, 1, 4), v(0, 1, 0))), "closing edge at the low height");
        assertTrue(distinct(poly.lines).contains(Set.of(v(4, 1, 0), v(4, 5, 0))));
        // Two points build a single wall: its 4 edges and one quad, with no cap.
        Rec open = render(Shapes.polygon2d(tri.subList(0, 2), 0, 1), FILLED);
        assertEquals(4, distinct(open.lines).size());
        assertEquals(1, open.quads.size());
        assertEquals(0, render(Shapes.polygon2d(tri.subList(0, 1), 0, 1), FILLED).lines.size());

        // An L of area 12, its points given clockwise and counter-clockwise: each cap covers it
        // exactly, and every face's normal points out of the L.
        List<Vec2i> l = List.of(new Vec2i(0, 0), new Vec2i(4, 0), new Vec2i(4, 2), new Vec2i(2, 2), new Vec2i(2, 4), new Vec2i(0, 4));
        // The L covers 16 - 4 = 12 cells. Both windings must give outward-facing walls and caps of
        // total area 12.
        for (List<Vec2i> pts : List.of(l, l.reversed())) {
            Rec fill = render(Shapes.polygon2d(pts, 3, 1), FILLED);
            double top = 0, bottom = 0;
            for (Vec3d[] q : fill.quads) {
                // For a wall the normal is horizontal. For a cap triangle, n.y / 2 is its signed
                // area seen from above.
                Vec3d n = cross(q[1].sub(q[0]), q[2].sub(q[0]));
                if (n.y == 0) {
                    // A wall: a step out along its normal from its centre leaves the L.
                    double x = (q[0].x + q[2].x) / 2 + n.x * 1e-3, z = (q[0].z + q[2].z) / 2 + n.z * 1e-3;
                    assertTrue(x < 0 || z < 0 || x > 4 || z > 4 || (x > 2 && z > 2), "wall faces out");
                } else if (q[0].y == 3) {
                    assertTrue(n.y > 0, "top cap faces up");
                    top += n.y / 2;
                } else {
                    assertTrue(n.y < 0 && q[0].y == 1, "bottom cap faces down");
                    bottom -= n.y / 2;
                }
            }
            // The cap triangles sum to exactly 12, so they cover the L with no gap or overlap,
            // whichever way the points were given.
            assertEquals(12, top, 1e-9);
            assertEquals(12, bottom, 1e-9);
        }
        List<Vec2i> square = List.of(new Vec2i(0, 0), new Vec2i(0, 2), new Vec2i(2, 2), new Vec2i(2, 0));
        double flat = 0;
        // With both heights 7, two opposite caps would cancel to 0. The total of 4 shows a single
        // cap of area 4 facing up.
        for (Vec3d[] q : render(Shapes.polygon2d(square, 7, 7), FILLED).quads) flat += cross(q[1].sub(q[0]), q[2].sub(q[0])).y / 2;
        assertEquals(4, flat, 1e-9, "a flat polygon has one cap, facing up");

        Line a = Shapes.line(v(0, 0, 0), v(1, 1, 1)), b = Shapes.line(v(5, 5, 5), v(6, 5, 5));
        Rec segs = render(Shapes.segments(List.of(a, b)), PLAIN);
        assertEquals(2, segs.lines.size());
        // Segments are drawn in list order, so b's first point starts the second recorded line.
        assertEquals(b.from(), segs.lines.get(1)[0]);
        Rec line = render(a, FILLED);
        assertEquals(1, line.lines.size());
        // A line emits no quads even when the style has a fill.
        assertEquals(0, line.quads.size());
    }

    @Test
    void hiddenStyleDrawsTheEdgesFirst() {
        // withHiddenAuto adds a hidden style, which is drawn in a first pass over the same edges.
        ShapeStyle style = PLAIN.withHiddenAuto();
        Rec rec = render(Shapes.cuboid(v(0, 0, 0), v(1, 1, 1)), style);
        assertEquals(24, rec.lines.size());
        // The first 12 segments use style.hidden() and the next 12 use the style itself;
        // distinct() then shows both passes cover the same 12 edges.
        for (int i = 0; i < 24; i++) assertEquals(i < 12 ? style.hidden() : style, rec.lineStyles.get(i));
        assertEquals(distinct(rec.lines.subList(0, 12)), distinct(rec.lines.subList(12, 24)));
    }

    @Test
    void tessellationIsCachedPerLodKey() {
        Scene scene = new Scene();
        scene.add("circle", Shapes.circle(v(0, 64, 0), 3), PLAIN);
        scene.add("box", Shapes.cuboid(v(0, 64, 0), v(1, 65, 1)), PLAIN);
        Rec rec = new Rec();
        rec.camera = v(0, 64, 0);
        scene.render(rec);
        scene.render(rec);
        // The second render reuses both cached tessellations, so only 2 are ever built.
        assertEquals(2, scene.tessellationCount());

        // Far away the circle needs fewer segments; the box is not rebuilt.
        rec.camera = v(100, 64, 0);
        rec.clear();
        scene.render(rec);
        assertEquals(3, scene.tessellationCount());
        // From distance 100 the circle drops to the minimum segment count and is rebuilt once. The
        // box's 12 edges come from the cache.
        assertEquals(LodSettings.DEFAULT.minSegments() + 12, rec.lines.size());
        scene.render(rec);
        assertEquals(3, scene.tessellationCount());

        // A small move that keeps the segment count reuses the cache.
        rec.camera = v(101, 64, 0);
        scene.render(rec);
        assertEquals(3, scene.tessellationCount());

        // Setting LOD settings, even to the value already in use, invalidates both cached shapes,
        // so the next render builds 2 more: 3 + 2 = 5.
        scene.setLodSettings(LodSettings.DEFAULT);
        scene.render(rec);
        assertEquals(5, scene.tessellationCount());
    }

    @Test
    void cullsByDistanceAndFrustum() {
        Scene scene = new Scene();
        scene.add("near", Shapes.cuboid(v(3, 0, 0), v(4, 1, 1)), PLAIN);
        scene.add("far", Shapes.cuboid(v(30, 0, 0), v(31, 1, 1)), PLAIN);
        // With the camera at the origin and a limit of 10, the box at x 3 is drawn and the one at
        // x 30 is skipped before it is tessellated.
        scene.setMaxRenderDistance(10);
        Rec rec = new Rec();
        scene.render(rec);
        assertEquals(12, rec.lines.size());
        for (Vec3d[] l : rec.lines) assertTrue(l[0].x < 5);
        assertEquals(1, scene.tessellationCount(), "culled shapes are not tessellated");

        // Orthographic-like clip: camera-relative box of half-size 10, moved to world space.
        scene.clearMaxRenderDistance();
        // A clip matrix that scales x, y and z by 0.1 with w = 1, so clip coordinates within -1..1
        // cover a cube of half-size 10 around the camera.
        float[] clip = new float[16];
        clip[0] = clip[5] = clip[10] = 0.1f;
        clip[15] = 1f;
        rec.camera = v(0, 0, 0);
        // The frustum has to be rebuilt for every camera position, because toWorldSpace fixes it
        // at the camera passed in.
        rec.frustum = MatrixFrustum.fromClipMatrixColumnMajor(clip).toWorldSpace(rec.camera);
        rec.clear();
        scene.render(rec);
        assertEquals(12, rec.lines.size());
        // Moving the camera next to the far box brings it in and the near one out.
        rec.camera = v(35, 0, 0);
        rec.frustum = MatrixFrustum.fromClipMatrixColumnMajor(clip).toWorldSpace(rec.camera);
        rec.clear();
        scene.render(rec);
        // From x 35 the far box sits 4 to 5 behind the camera, inside the cube; the near box is 31
        // away and is culled.
        assertEquals(12, rec.lines.size());
        for (Vec3d[] l : rec.lines) assertTrue(l[0].x >= 30);
    }
}
