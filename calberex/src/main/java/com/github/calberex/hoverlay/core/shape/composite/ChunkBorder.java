/*
 * Builds a chunk-border overlay as up to three styled line sets for one 16x16 column between two
 * heights. A Builder collects chunk coordinates, height range, mode, spacings and style; build()
 * fixes them, and parts() regenerates all geometry on each call. OFF yields no parts, SURROUND
 * only vertical lines at the chunk corners of the surrounding area, and COMPLETE adds an inner
 * grid and height rings on this chunk. The parts carry the keys chunk, grid and height, each
 * painted with its own style.
 */
package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Line;
import com.github.calberex.hoverlay.core.shape.Segments;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Chunk border visualization built from line segments, split into "chunk", "grid" and "height" parts.
 */
public final class ChunkBorder implements Composite {
    public static final int DEFAULT_GRID_SPACING = 2;
    public static final int DEFAULT_SECTION_SPACING = 16;
    private final int chunkX;
    private final int chunkZ;
    private final int minY;
    private final int maxY;
    private final Mode mode;
    private final int gridSpacing;
    private final int sectionSpacing;
    private final Style style;

    ChunkBorder(Builder builder) {
        this.chunkX = builder.chunkX;
        this.chunkZ = builder.chunkZ;
        // The heights are sorted so the upward loops in parts() run; height(64, -64) is stored as
        // -64 to 64.
        this.minY = Math.min(builder.minY, builder.maxY);
        this.maxY = Math.max(builder.minY, builder.maxY);
        this.mode = builder.mode;
        this.gridSpacing = builder.gridSpacing;
        this.sectionSpacing = builder.sectionSpacing;
        this.style = builder.style;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public List<Part> parts() {
        // Capacity 3 matches the largest number of parts any mode produces.
        List<Part> parts = new ArrayList<>(3);
        if (mode == Mode.OFF) {
            return parts;
        }

        // Chunk coordinates become world coordinates by multiplying by 16; chunk (-2, 3) spans X
        // -32 to -16 and Z 48 to 64.
        double minX = chunkX * 16.0;
        double minZ = chunkZ * 16.0;
        double maxX = minX + 16.0;
        double maxZ = minZ + 16.0;
        double lowY = minY;
        double highY = maxY;

        List<Line> surrounding = new ArrayList<>(16);
        // Vertical lines at every chunk corner of the 3x3 chunk area around this chunk (4 x 4 = 16 lines).
        for (int d = -16; d <= 32; d += 16) {
            for (int c = -16; c <= 32; c += 16) {
                double ox = minX + d, oz = minZ + c;
                surrounding.add(new Line(new Vec3d(ox, lowY, oz), new Vec3d(ox, highY, oz)));
            }
        }
        parts.add(new Part("chunk", new Segments(surrounding), style.chunk()));

        // SURROUND stops after the corner lines; only COMPLETE goes on to the grid and height
        // parts.
        if (mode != Mode.COMPLETE) {
            return parts;
        }

        List<Line> grid = new ArrayList<>();
        // Offsets run from gridSpacing up to but not including 16, skipping the chunk edges; with
        // spacing 2 that is 2, 4, ..., 14, so 7 steps give 28 vertical lines.
        for (int i = gridSpacing; i < 16; i += gridSpacing) {
            double x = minX + i, z = minZ + i;
            grid.add(new Line(new Vec3d(x, lowY, minZ), new Vec3d(x, highY, minZ)));
            grid.add(new Line(new Vec3d(x, lowY, maxZ), new Vec3d(x, highY, maxZ)));
            grid.add(new Line(new Vec3d(minX, lowY, z), new Vec3d(minX, highY, z)));
            grid.add(new Line(new Vec3d(maxX, lowY, z), new Vec3d(maxX, highY, z)));
        }
        // A horizontal ring is drawn every gridSpacing blocks starting at minY; minY 0, maxY 5 and
        // spacing 2 give rings at 0, 2 and 4, so maxY is reached only when it falls on a step.
        for (int y = minY; y <= maxY; y += gridSpacing) {
            square(grid, minX, minZ, maxX, maxZ, y);
        }
        parts.add(new Part("grid", new Segments(grid), style.grid()));

        List<Line> height = new ArrayList<>();
        // These four lines stand on this chunk's own corners.
        height.add(new Line(new Vec3d(minX, lowY, minZ), new Vec3d(minX, highY, minZ)));
        height.add(new Line(new Vec3d(minX, lowY, maxZ), new Vec3d(minX, highY, maxZ)));
        height.add(new Line(new Vec3d(maxX, lowY, minZ), new Vec3d(maxX, highY, minZ)));
        height.add(new Line(new Vec3d(maxX, lowY, maxZ), new Vec3d(maxX, highY, maxZ)));
        // Rings repeat every sectionSpacing blocks; with the default 16 and heights -64 to 320,
        // they fall at -64, -48, ..., 320, 25 levels in all.
        for (int y = minY; y <= maxY; y += sectionSpacing) {
            square(height, minX, minZ, maxX, maxZ, y);
        }
        parts.add(new Part("height", new Segments(height), style.height()));

        return parts;
    }

    /**
     * Appends the chunk's outline at height y as four edges that form a closed loop.
     */
    private static void square(List<Line> lines, double minX, double minZ, double maxX, double maxZ, double y) {
        lines.add(new Line(new Vec3d(minX, y, minZ), new Vec3d(maxX, y, minZ)));
        lines.add(new Line(new Vec3d(maxX, y, minZ), new Vec3d(maxX, y, maxZ)));
        lines.add(new Line(new Vec3d(maxX, y, maxZ), new Vec3d(minX, y, maxZ)));
        lines.add(new Line(new Vec3d(minX, y, maxZ), new Vec3d(minX, y, minZ)));
    }


    public record Style(ShapeStyle chunk, ShapeStyle grid, ShapeStyle height) {
        public static final Style DEFAULT = new Style(
                CompositeStyles.line(0x80FF0000, 1.0f),
                CompositeStyles.line(0x80FFFF00, 1.0f),
                CompositeStyles.line(0x804040FF, 1.0f));

        /**
         * Every part needs a style, so a null for any of the three is rejected here.
         */
        public Style {
            Objects.requireNonNull(chunk, "chunk");
            Objects.requireNonNull(grid, "grid");
            Objects.requireNonNull(height, "height");
        }
    }

    /**
     * Unset values default to chunk (0, 0), heights 0 to 0, SURROUND mode, the default spacings
     * and Style.DEFAULT.
     */
    public static final class Builder {
        int chunkX;
        int chunkZ;
        int minY;
        int maxY;
        Mode mode = Mode.SURROUND;
        int gridSpacing = DEFAULT_GRID_SPACING;
        int sectionSpacing = DEFAULT_SECTION_SPACING;
        Style style = Style.DEFAULT;

        public Builder chunk(int x, int z) {
            this.chunkX = x;
            this.chunkZ = z;
            return this;
        }

        public Builder height(int minY, int maxY) {
            this.minY = minY;
            this.maxY = maxY;
            return this;
        }

        public Builder mode(Mode mode) {
            this.mode = Objects.requireNonNull(mode, "mode");
            return this;
        }

        public Builder gridSpacing(int gridSpacing) {
            // Clamped to at least 1 so the grid loops in parts() always advance; zero or a
            // negative value becomes 1.
            this.gridSpacing = Math.max(1, gridSpacing);
            return this;
        }

        public Builder sectionSpacing(int sectionSpacing) {
            this.sectionSpacing = Math.max(1, sectionSpacing);
            return this;
        }

        public Builder style(Style style) {
            this.style = Objects.requireNonNull(style, "style");
            return this;
        }

        /**
         * The new border copies the builder's current values, so later builder calls do not affect
         * it.
         */
        public ChunkBorder build() {
            return new ChunkBorder(this);
        }
    }

    public enum Mode {OFF, SURROUND, COMPLETE}
}
