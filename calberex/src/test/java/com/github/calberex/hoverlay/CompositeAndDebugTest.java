/*
 * Checks that each composite (chunk border, marker box, and the selection cuboid, cylinder,
 * ellipsoid, polygon and polyhedron) expands into a fixed, ordered set of scene entries under one
 * prefix, renders, and is removed again as a unit, and that HOverlay.Debug.setMode sets its three
 * flags. Every composite test goes through add, which builds a fresh Scene and checks the part
 * count, the ordered "sel:" ids and the line count of one render. It then calls remove, which
 * first adds an unrelated entry to prove that removeComposite drops only the composite's parts. In
 * between, the tests read back the BoxSet blocks or the smooth shapes each composite built.
 */
package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Cylinder;
import com.github.calberex.hoverlay.core.shape.Ellipsoid;
import com.github.calberex.hoverlay.core.shape.Polygon2D;
import com.github.calberex.hoverlay.core.shape.Shape;
import com.github.calberex.hoverlay.core.shape.composite.ChunkBorder;
import com.github.calberex.hoverlay.core.shape.composite.Composite;
import com.github.calberex.hoverlay.core.shape.composite.CurveMode;
import com.github.calberex.hoverlay.core.shape.composite.MarkerBox;
import com.github.calberex.hoverlay.core.shape.composite.MarkerStyle;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCuboid;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCylinder;
import com.github.calberex.hoverlay.core.shape.composite.SelectionEllipsoid;
import com.github.calberex.hoverlay.core.shape.composite.SelectionPolygon;
import com.github.calberex.hoverlay.core.shape.composite.SelectionPolyhedron;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Composites added to and removed from a scene, and the debug mode switch. */
class CompositeAndDebugTest {

    /**
     * The ten marker ids a selection cylinder adds after its body parts; every marker has an inner
     * box and an ":outer" box.
     */
    static final List<String> MARKERS = List.of("min", "min:outer", "max", "max:outer",
            "radX", "radX:outer", "radZ", "radZ:outer", "center", "center:outer");

    /**
     * Adds the composite under "sel", checks the ids and that it renders, then hands the scene
     * back; the caller removes it with {@link #remove}.
     */
    static Scene add(Composite composite, List<String> keys, int lines) {
        Scene scene = new Scene();
        // addComposite returns how many parts it added, which must equal the number of expected
        // keys.
        assertEquals(keys.size(), scene.addComposite("sel", composite));
        List<Object> ids = new ArrayList<>();
        for (String k : keys) ids.add("sel:" + k);
        // List.copyOf keeps the scene's iteration order, so the order of the ids is checked too.
        assertEquals(ids, List.copyOf(scene.ids()));
        SceneRenderTest.Rec rec = new SceneRenderTest.Rec();
        scene.render(rec);
        // A negative lines skips the exact count and asks only that something was drawn.
        if (lines >= 0) assertEquals(lines, rec.lines.size());
        else assertFalse(rec.lines.isEmpty());
        return scene;
    }

    static void remove(Scene scene, int parts) {
        // Reuses the first composite part's shape under a plain id; it must be read before
        // removeComposite drops that entry.
        scene.add("other", shape(scene, scene.ids().iterator().next()), SceneRenderTest.PLAIN);
        // removeComposite returns the number of parts it removed.
        assertEquals(parts, scene.removeComposite("sel"));
        assertEquals(List.of("other"), List.copyOf(scene.ids()));
    }

    static Shape shape(Scene scene, Object id) {
        return scene.entry(id).shape();
    }

    /** Block positions of a BoxSet of unit boxes. */
    static Set<Vec3i> blocks(Shape shape) {
        Set<Vec3i> out = new HashSet<>();
        // assertInstanceOf fails if the part is not a BoxSet; each unit box's whole-number min
        // corner names its block, so the int cast is exact even for negative coordinates.
        for (Aabb b : assertInstanceOf(BoxSet.class, shape).boxes()) out.add(new Vec3i((int) b.minX, (int) b.minY, (int) b.minZ));
        return out;
    }

    @Test
    void chunkBorderAndMarker() {
        // Chunk (1,2) from height 0 to 64.
        ChunkBorder.Builder border = ChunkBorder.builder().chunk(1, 2).height(0, 64);
        // 16 corner posts, each drawn hidden then normal.
        remove(add(border.build(), List.of("chunk"), 32), 1);
        // COMPLETE mode adds grid and height parts, and their line count is not fixed here.
        remove(add(border.mode(ChunkBorder.Mode.COMPLETE).build(), List.of("chunk", "grid", "height"), -1), 3);

        Scene marker = add(MarkerBox.ofBlock(new Vec3i(1, 2, 3), MarkerStyle.of(0xFF00FF00, 0xFF0000FF)),
                List.of("marker", "marker:outer"), 24);
        // The outer box starts at 0.97, 0.03 outside the block's min x of 1.
        assertEquals(0.97, shape(marker, "sel:marker:outer").bounds().minX, 1e-12);
        remove(marker, 2);
    }

    @Test
    void selectionCuboid() {
        // The corners are given max first; the composite orders them itself.
        SelectionCuboid cuboid = SelectionCuboid.builder().points(new Vec3i(2, 1, 3), new Vec3i(0, 0, 0)).build();
        Scene scene = add(cuboid, List.of("edges", "grid", "p1", "p1:outer", "p2", "p2:outer"), -1);
        Aabb edges = shape(scene, "sel:edges").bounds();
        // The edges run from the min corner (0,0,0) to the far corner plus one, (3,2,4), because
        // blocks are inclusive.
        assertEquals(List.of(0.0, 0.0, 0.0, 3.0, 2.0, 4.0), List.of(edges.minX, edges.minY, edges.minZ, edges.maxX, edges.maxY, edges.maxZ));
        remove(scene, 6);
    }

    @Test
    void selectionCylinderInBothModes() {
        // The builder is reused below, so each later call changes only the settings it names.
        SelectionCylinder.Builder b = SelectionCylinder.builder().center(new Vec3i(0, 64, 0)).radius(3, 3).bounds(70, 60);
        List<String> keys = new ArrayList<>(List.of("top", "bottom", "body"));
        keys.addAll(MARKERS);
        // Three body parts plus the ten markers make 13 entries.
        Scene scene = add(b.build(), keys, -1);
        // The ring: the edge columns of the disc only.
        Set<Vec3i> top = blocks(shape(scene, "sel:top"));
        // The X and Z ends of radius 3 and a diagonal edge column all lie on the ring.
        for (Vec3i c : List.of(new Vec3i(3, 70, 0), new Vec3i(0, 70, -3), new Vec3i(-2, 70, 2))) assertTrue(top.contains(c), c.toString());
        // The centre, the inner column (2,0) and the column (4,0) beyond the radius are not on it.
        for (Vec3i c : List.of(new Vec3i(0, 70, 0), new Vec3i(2, 70, 0), new Vec3i(4, 70, 0))) assertFalse(top.contains(c), c.toString());
        // Every ring column has its mirror in x and its x/z swap, so the ring is symmetric.
        for (Vec3i c : top) assertTrue(top.contains(new Vec3i(-c.x(), 70, c.z())) && top.contains(new Vec3i(c.z(), 70, c.x())), "symmetric");
        // The wall repeats the ring on the 9 layers between top and bottom.
        assertEquals(9 * top.size(), blocks(shape(scene, "sel:body")).size());
        remove(scene, 13);

        // Radius 0 on Z: a single row of columns.
        Scene flat = add(b.radius(3, 0).build(), keys, -1);
        // Z radius 0 leaves x from -3 to 3 at z 0: 7 columns.
        assertEquals(7, blocks(shape(flat, "sel:top")).size());

        // In smooth mode the body part comes first, so the expected key order changes.
        keys.set(0, "body");
        keys.set(1, "top");
        keys.set(2, "bottom");
        // radius(3,3) undoes the flat radius left on the shared builder.
        Scene smooth = add(b.radius(3, 3).mode(CurveMode.SMOOTH).build(), keys, -1);
        Cylinder body = assertInstanceOf(Cylinder.class, shape(smooth, "sel:body"));
        // 3.5 is radius 3 plus half a block, reaching the outer faces of the edge blocks.
        assertEquals(3.5, body.radX());
        // The top bound 70 plus one covers the whole top block.
        assertEquals(71, body.bounds().maxY);
        remove(smooth, 13);
    }

    @Test
    void selectionEllipsoidInBothModes() {
        SelectionEllipsoid.Builder b = SelectionEllipsoid.builder().center(new Vec3i(0, 64, 0)).radii(2, 2, 2);
        List<String> keys = List.of("body", "radX", "radX:outer", "radY", "radY:outer", "radZ", "radZ:outer", "center", "center:outer");
        Scene scene = add(b.build(), keys, -1);
        Set<Vec3i> shell = blocks(shape(scene, "sel:body"));
        // The ends of each axis at radius 2 and (2,65,0) lie on the shell.
        for (Vec3i c : List.of(new Vec3i(2, 64, 0), new Vec3i(0, 66, 0), new Vec3i(0, 64, -2), new Vec3i(2, 65, 0))) assertTrue(shell.contains(c), c.toString());
        // The centre and the inner (1,64,0) are hollow, and (3,64,0) is outside.
        for (Vec3i c : List.of(new Vec3i(0, 64, 0), new Vec3i(1, 64, 0), new Vec3i(3, 64, 0))) assertFalse(shell.contains(c), c.toString());
        remove(scene, 9);

        Scene smooth = add(b.mode(CurveMode.SMOOTH).build(), keys, -1);
        Ellipsoid body = assertInstanceOf(Ellipsoid.class, shape(smooth, "sel:body"));
        // Radius 2 plus half a block.
        assertEquals(2.5, body.radY());
        // The smooth ellipsoid is centred on the middle of block y 64.
        assertEquals(64.5, body.center().y);
        remove(smooth, 9);
    }

    @Test
    void selectionPolygonInBothModes() {
        // bounds(12,10) puts the top at 12 and the grid at the lower bound 10.
        SelectionPolygon.Builder b = SelectionPolygon.builder().bounds(12, 10)
                .vertices(List.of(new Vec2i(0, 0), new Vec2i(4, 0), new Vec2i(4, 2)));
        Scene scene = add(b.build(), List.of("outline", "grid"), -1);
        // One block for each of the three vertices.
        assertEquals(3, blocks(shape(scene, "sel:outline")).size());
        // The top bound 12 plus one covers the top block.
        assertEquals(13, shape(scene, "sel:outline").bounds().maxY);
        // Edge columns without the vertices; the diagonal edge steps through touching columns.
        Set<Vec3i> grid = blocks(shape(scene, "sel:grid"));
        // The bottom edge gives x 1 to 3 at z 0, the right edge (4,1), and the diagonal (3,1) and
        // (2,1); a Set merges any column reached twice.
        assertEquals(Set.of(new Vec3i(1, 10, 0), new Vec3i(2, 10, 0), new Vec3i(3, 10, 0), new Vec3i(4, 10, 1),
                new Vec3i(3, 10, 1), new Vec3i(2, 10, 1)), grid);
        remove(scene, 2);

        // grid(false) drops the grid part, leaving only the outline key.
        Scene smooth = add(b.mode(CurveMode.SMOOTH).grid(false).build(), List.of("outline"), 18);
        assertInstanceOf(Polygon2D.class, shape(smooth, "sel:outline"));
        remove(smooth, 1);
    }

    @Test
    void selectionPolyhedron() {
        // The four corners of a tetrahedron; only v0 gets an :outer box, so there are five marker
        // boxes of 12 edges each, plus the 6 hull edges, drawn twice: 132 lines.
        SelectionPolyhedron poly = SelectionPolyhedron.builder().vertices(List.of(new Vec3i(0, 0, 0), new Vec3i(4, 0, 0),
                new Vec3i(0, 4, 0), new Vec3i(0, 0, 4))).build();
        // 5 marker boxes and the 6 hull edges, each drawn hidden then normal.
        remove(add(poly, List.of("v0", "v0:outer", "v1", "v2", "v3", "hull"), 2 * (5 * 12 + 6)), 6);
    }

    @Test
    void debugModesSetAllThreeFlags() {
        // Debug's flags are static, so they are reset in finally even when an assertion fails.
        try {
            // Each row is a mode name and the expected lines, fill and seeThrough flags; names are
            // matched in any case, "see" and "SeeThrough" mean the same, and so do "all" and
            // "full".
            Object[][] cases = {
                    { "off", false, false, false }, { "LINES", true, false, false }, { "fill", true, true, false },
                    { "see", true, false, true }, { "SeeThrough", true, false, true }, { "all", true, true, true },
                    { "full", true, true, true } };
            for (Object[] c : cases) {
                // Start from the opposite state, so every flag must be written.
                HOverlay.Debug.lines = !(boolean) c[1];
                HOverlay.Debug.fill = !(boolean) c[2];
                HOverlay.Debug.seeThrough = !(boolean) c[3];
                String msg = HOverlay.Debug.setMode((String) c[0]);
                assertEquals(List.of(c[1], c[2], c[3]), List.of(HOverlay.Debug.lines, HOverlay.Debug.fill, HOverlay.Debug.seeThrough), (String) c[0]);
                // setMode returns describe() of the state it just set.
                assertEquals(HOverlay.Debug.describe(), msg);
            }
            // A mixed state, to show that an unknown mode leaves every flag as it was.
            HOverlay.Debug.lines = false;
            HOverlay.Debug.fill = true;
            HOverlay.Debug.seeThrough = false;
            String usage = HOverlay.Debug.setMode("sparkles");
            // An unknown mode returns a usage text that starts with "Modes:" and ends with the
            // current description.
            assertTrue(usage.startsWith("Modes:") && usage.endsWith(HOverlay.Debug.describe()), usage);
            assertEquals(List.of(false, true, false), List.of(HOverlay.Debug.lines, HOverlay.Debug.fill, HOverlay.Debug.seeThrough));
        } finally {
            // All three flags are left on, whatever state the test reached.
            HOverlay.Debug.lines = true;
            HOverlay.Debug.fill = true;
            HOverlay.Debug.seeThrough = true;
        }
    }
}
