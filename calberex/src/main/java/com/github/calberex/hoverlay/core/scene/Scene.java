package com.github.calberex.hoverlay.core.scene;

import com.github.calberex.hoverlay.core.backend.CameraView;
import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.LodSettings;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.backend.RenderBackend;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Circle;
import com.github.calberex.hoverlay.core.shape.Cuboid;
import com.github.calberex.hoverlay.core.shape.Cylinder;
import com.github.calberex.hoverlay.core.shape.Ellipsoid;
import com.github.calberex.hoverlay.core.shape.Grid;
import com.github.calberex.hoverlay.core.shape.Line;
import com.github.calberex.hoverlay.core.shape.Point;
import com.github.calberex.hoverlay.core.shape.Polygon2D;
import com.github.calberex.hoverlay.core.shape.Polyhedron;
import com.github.calberex.hoverlay.core.shape.Segments;
import com.github.calberex.hoverlay.core.shape.Shape;
import com.github.calberex.hoverlay.core.shape.composite.Composite;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.hoverlay.internal.BoxSetTessellator;
import com.github.calberex.hoverlay.internal.CircleTessellator;
import com.github.calberex.hoverlay.internal.CuboidTessellator;
import com.github.calberex.hoverlay.internal.CylinderTessellator;
import com.github.calberex.hoverlay.internal.EllipsoidTessellator;
import com.github.calberex.hoverlay.internal.GridTessellator;
import com.github.calberex.hoverlay.internal.LineTessellator;
import com.github.calberex.hoverlay.internal.LodContext;
import com.github.calberex.hoverlay.internal.Polygon2DTessellator;
import com.github.calberex.hoverlay.internal.PolyhedronTessellator;
import com.github.calberex.hoverlay.internal.PointTessellator;
import com.github.calberex.hoverlay.internal.SegmentsTessellator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A set of shapes with their {@link ShapeStyle}s, keyed by caller id, plus scene-wide visibility, an optional
 * render-distance cap and level-of-detail settings. {@link #render Renders} into a {@link RenderBackend}.
 */
public final class Scene {

    /**
     * A shape paired with its style.
     *
     * @param shape The shape.
     * @param style The style.
     */
    public record Entry(Shape shape, ShapeStyle style) {}

    /** Entries keyed by caller id, in insertion order. */
    private final Map<Object, CachedEntry> entries = new LinkedHashMap<>();

    private boolean visible = true;
    /** Hard render-distance cap in blocks; {@code null} = no cap. */
    private Double maxRenderDistance = CameraView.DEFAULT_MAX_DISTANCE;
    private LodSettings lodSettings = LodSettings.DEFAULT;

    /** Total number of tessellations built so far — the LOD cache-miss count. */
    private int tessellationCount = 0;

    /**
     * Adds or replaces a shape.
     *
     * @param id The id.
     * @param shape The shape.
     * @param style The style.
     */
    public void add(Object id, Shape shape, ShapeStyle style) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(shape, "shape");
        Objects.requireNonNull(style, "style");
        // Replacing an existing id keeps its place in the LinkedHashMap order. It still builds a
        // fresh CachedEntry, so the old tessellation is dropped and the bounds come from the new
        // shape.
        entries.put(id, new CachedEntry(new Entry(shape, style)));
    }

    /**
     * Removes a shape; no-op when absent.
     *
     * @param id The id.
     */
    public void remove(Object id) {
        entries.remove(id);
    }

    /**
     * Adds a composite under a prefix.
     *
     * @param prefix The prefix.
     * @param composite The composite.
     *
     * @return The number of parts added.
     */
    public int addComposite(Object prefix, Composite composite) {
        Objects.requireNonNull(prefix, "prefix");
        Objects.requireNonNull(composite, "composite");
        // Each part id is the String form of the prefix, then ":", then the part key. For example,
        // prefix "door" and key "frame" give "door:frame". A part replaces any earlier entry with
        // the same id.
        String p = prefix + ":";
        List<Composite.Part> parts = composite.parts();
        for (Composite.Part part : parts) add(p + part.key(), part.shape(), part.style());
        return parts.size();
    }

    /**
     * Removes every composite part added under a prefix.
     *
     * @param prefix The prefix.
     *
     * @return The number of parts removed.
     */
    public int removeComposite(Object prefix) {
        Objects.requireNonNull(prefix, "prefix");
        String p = prefix + ":";
        int before = entries.size();
        // This matches any String id that starts with the prefix and colon. That includes ids
        // added directly through add, and ids under a longer prefix such as "door:inner:x" when
        // removing "door:inner". Non-String ids never match.
        entries.keySet().removeIf(k -> k instanceof String s && s.startsWith(p));
        return before - entries.size();
    }

    /** Removes every shape. */
    public void clear() { entries.clear(); }

    /**
     * Whether the scene renders at all.
     *
     * @return The result.
     */
    public boolean isVisible() { return visible; }

    /**
     * Sets the visibility.
     *
     * @param visible The visibility.
     */
    public void setVisible(boolean visible) { this.visible = visible; }

    /** Toggles {@link #isVisible()}. */
    public void toggleVisible() { this.visible = !this.visible; }

    /**
     * The scene-wide max render distance in blocks; {@code null} when uncapped.
     *
     * @return The result.
     */
    public Double maxRenderDistance() { return maxRenderDistance; }

    /**
     * Whether a scene-wide cap is set.
     *
     * @return The result.
     */
    public boolean hasMaxRenderDistance() { return maxRenderDistance != null; }

    /**
     * Sets the scene-wide max render distance.
     *
     * @param blocks The distance in blocks.
     */
    public void setMaxRenderDistance(double blocks) { this.maxRenderDistance = Math.max(0, blocks); }

    /** Clears the scene-wide render-distance cap ({@code null}, no cap). */
    public void clearMaxRenderDistance() { this.maxRenderDistance = null; }

    /**
     * The scene-wide level-of-detail settings.
     *
     * @return The result.
     */
    public LodSettings lodSettings() { return lodSettings; }

    /**
     * Sets the scene-wide level-of-detail settings.
     *
     * @param s The settings.
     */
    public void setLodSettings(LodSettings s) {
        this.lodSettings = Objects.requireNonNull(s, "lodSettings");
        // Cached geometry was built under the old settings, so every entry is marked stale, even
        // when the new settings equal the old ones.
        invalidateTessellationCache();
    }

    /** Resets the level-of-detail settings to {@link LodSettings#DEFAULT}. */
    public void resetLodSettings() { setLodSettings(LodSettings.DEFAULT); }

    /**
     * The total number of tessellations built so far — the LOD cache-miss count.
     *
     * @return The result.
     */
    public int tessellationCount() { return tessellationCount; }

    /**
     * Whether the scene holds no shapes.
     *
     * @return The result.
     */
    public boolean isEmpty() { return entries.isEmpty(); }

    /** The ordered list of registered ids. */
    public Collection<Object> ids() { return Collections.unmodifiableList(new ArrayList<>(entries.keySet())); }

    /**
     * The entry registered at the id, or {@code null}.
     *
     * @param id The id.
     *
     * @return The result.
     */
    public Entry entry(Object id) {
        CachedEntry c = entries.get(id);
        return c == null ? null : c.entry;
    }

    /**
     * The entries in insertion order.
     *
     * @return The result.
     */
    public Collection<Entry> entries() {
        List<Entry> out = new ArrayList<>(entries.size());
        for (CachedEntry c : entries.values()) out.add(c.entry);
        return Collections.unmodifiableList(out);
    }

    /**
     * Renders the scene into the backend. Culls entries with a {@link CameraView} (render-distance cap and
     * frustum), builds or reuses the cached tessellation for the current level of detail ({@link LodContext}),
     * and streams quads and edges into the backend's sinks.
     *
     * @param backend The backend.
     */
    public void render(RenderBackend backend) {
        Objects.requireNonNull(backend, "backend");
        // A hidden or empty scene returns before the camera is read, so no sink is requested and
        // nothing is tessellated.
        if (!visible || entries.isEmpty()) return;

        Vec3d eye = backend.cameraPos();
        CameraView cam = new CameraView(eye, maxRenderDistance, backend.frustum());
        LodContext lod = new LodContext(eye, lodSettings);

        for (CachedEntry ce : entries.values()) {
            // Culled entries are skipped before the cache check, so a shape is only tessellated
            // once it is first in view.
            if (!cam.isVisible(ce.bounds)) continue;

            // Rebuild only when not yet built or the LOD key changed.
            int key = lod.lodKey(ce.entry.shape());
            // The ready flag also forces a rebuild after invalidateTessellationCache, whatever the
            // key.
            if (!ce.ready || ce.lodKey != key) {
                ce.build(lod, key);
                // This counts rebuilds only; cache hits leave it unchanged.
                tessellationCount++;
            }

            ShapeStyle st = ce.entry.style();
            // The quads list is empty when the style had no fill at build time. The style is fixed
            // for each cached entry, because add replaces the whole CachedEntry.
            if (st.hasFill() && !ce.quads.isEmpty()) {
                QuadSink sink = backend.quadSink(st);
                for (int i = 0; i < ce.quads.size(); i++) {
                    Vec3d[] q = ce.quads.get(i);
                    sink.quad(q[0], q[1], q[2], q[3]);
                }
            }
            // The hidden style receives the same cached edges first, and the normal style then
            // draws them again.
            if (st.hasHidden()) emitLines(backend.lineSink(st.hidden()), ce.lines);
            emitLines(backend.lineSink(st), ce.lines);
        }
    }

    /** Emits pre-tessellated line segments into a sink. */
    private static void emitLines(LineSink sink, List<Vec3d[]> lines) {
        for (int i = 0; i < lines.size(); i++) {
            Vec3d[] seg = lines.get(i);
            sink.line(seg[0], seg[1]);
        }
    }

    // ═════════════════════════════ tessellation ══════════════════════════════════════════════════════

    /**
     * Streams one shape's edges into the sink at {@link LodContext#DEFAULT}.
     *
     * @param shape The shape.
     * @param sink The sink.
     */
    public static void dispatch(Shape shape, LineSink sink) {
        dispatch(shape, sink, LodContext.DEFAULT);
    }

    /**
     * Streams one shape's edges into the sink at the supplied level of detail.
     *
     * @param shape The shape.
     * @param sink The sink.
     * @param ctx The level-of-detail context.
     */
    public static void dispatch(Shape shape, LineSink sink, LodContext ctx) {
        Objects.requireNonNull(shape, "shape");
        Objects.requireNonNull(sink, "sink");
        Objects.requireNonNull(ctx, "ctx");
        // There is no default branch, so this pattern switch must cover every Shape type. A new
        // shape type will not compile here until it is given a case.
        switch (shape) {
            case Cuboid s    -> CuboidTessellator.tessellate(s, sink);
            case Cylinder s  -> CylinderTessellator.tessellate(s, sink, ctx);
            case Ellipsoid s -> EllipsoidTessellator.tessellate(s, sink, ctx);
            case Polygon2D s -> Polygon2DTessellator.tessellate(s, sink);
            case Polyhedron s -> PolyhedronTessellator.tessellate(s, sink);
            case Grid s      -> GridTessellator.tessellate(s, sink);
            case Line s      -> LineTessellator.tessellate(s, sink);
            case Point s     -> PointTessellator.tessellate(s, sink);
            case Circle s    -> CircleTessellator.tessellate(s, sink, ctx);
            case BoxSet s    -> BoxSetTessellator.tessellate(s, sink);
            case Segments s  -> SegmentsTessellator.tessellate(s, sink);
        }
    }

    /**
     * Streams a shape's fill quads into the sink at the supplied level of detail. No-op for linear-only
     * shapes.
     *
     * @param shape The shape.
     * @param sink The sink.
     * @param ctx The level-of-detail context.
     */
    public static void dispatchFill(Shape shape, QuadSink sink, LodContext ctx) {
        Objects.requireNonNull(shape, "shape");
        Objects.requireNonNull(sink, "sink");
        Objects.requireNonNull(ctx, "ctx");
        // Unlike dispatch, unlisted types fall to the default branch. A new fill-capable shape
        // therefore gets no fill unless it is added here.
        switch (shape) {
            case Cuboid s    -> CuboidTessellator.tessellate(s, sink);
            case Cylinder s  -> CylinderTessellator.tessellate(s, sink, ctx);
            case Ellipsoid s -> EllipsoidTessellator.tessellate(s, sink, ctx);
            case Grid s      -> GridTessellator.tessellate(s, sink);
            case Polygon2D s -> Polygon2DTessellator.tessellate(s, sink);
            case Polyhedron s -> PolyhedronTessellator.tessellate(s, sink);
            case BoxSet s    -> BoxSetTessellator.tessellate(s, sink);
            // Lines, points, circles and segments do not produce a fill — nothing to emit.
            default -> { }
        }
    }

    /** Default-context overload of {@link #dispatchFill(Shape, QuadSink, LodContext)}. */
    public static void dispatchFill(Shape shape, QuadSink sink) {
        dispatchFill(shape, sink, LodContext.DEFAULT);
    }

    // ═════════════════════════════ cache ════════════════════════════════════════════════════════════

    /** Invalidates the tessellation cache so the next render rebuilds every entry. */
    private void invalidateTessellationCache() {
        for (CachedEntry c : entries.values()) {
            c.ready = false;
            // Clearing ready is enough to force a rebuild. The key is reset as well so the entry
            // again reads as never built.
            c.lodKey = Integer.MIN_VALUE;
        }
    }

    /** Cache holder for one entry. */
    static final class CachedEntry {
        final Entry entry;
        final Aabb bounds;
        final List<Vec3d[]> lines = new ArrayList<>();           // {a, b}
        final List<Vec3d[]> quads = new ArrayList<>();           // {a, b, c, d}
        boolean ready;
        /** LOD key the cached geometry was built at; {@code MIN_VALUE} = never. */
        int lodKey = Integer.MIN_VALUE;

        CachedEntry(Entry entry) {
            this.entry = entry;
            // Bounds are computed once, when the shape is added, and are then used for culling on
            // every render.
            this.bounds = entry.shape().bounds();
            this.ready = false;
        }

        void build(LodContext ctx, int key) {
            lines.clear();
            quads.clear();

            // Edges are captured into the list rather than streamed, so later frames at the same
            // key replay them without tessellating again.
            LineSink lineSink = (a, b) -> lines.add(new Vec3d[] { a, b });
            dispatch(entry.shape(), lineSink, ctx);

            // Fill is only tessellated when the style has one. Render checks hasFill again before
            // requesting a quad sink.
            if (entry.style().hasFill()) {
                QuadSink quadSink = (a, b, c, d) -> quads.add(new Vec3d[] { a, b, c, d });
                dispatchFill(entry.shape(), quadSink, ctx);
            }

            // These are set only after both lists are filled. If a tessellator throws, the key
            // stays mismatched or ready stays false, so the next render rebuilds.
            this.lodKey = key;
            this.ready = true;
        }

    }
}
