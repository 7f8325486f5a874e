package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An axis-aligned selection cuboid between two corners: optional grid, an edge wireframe, and the two corner markers
 * (see {@link MarkerBox}). {@link #isComplete()} requires both corners, and the defining geometry appears only then.
 */
public final class SelectionCuboid implements Composite
{
    /** Per-element styling. */
    public record Style(MarkerStyle point1, MarkerStyle point2, ShapeStyle edges, ShapeStyle grid)
    {
        public static final Style DEFAULT = new Style(
                CompositeStyles.marker(0xAA00AA00, 0x5000AA00),
                CompositeStyles.marker(0xAA0000AA, 0x500000AA),
                CompositeStyles.line(0xAAF50000, 1.8F),
                CompositeStyles.line(0x5AF50000, 1.4F));

        public Style
        {
            Objects.requireNonNull(point1, "point1");
            Objects.requireNonNull(point2, "point2");
            Objects.requireNonNull(edges, "edges");
            Objects.requireNonNull(grid, "grid");
        }
    }

    private final Vec3i point1;
    private final Vec3i point2;
    private final double gridSpacing;
    private final Style style;

    /**
     * Copies the builder's current values, so setting the builder again after build() does not
     * change this instance.
     */
    SelectionCuboid(Builder builder)
    {
        this.point1 = builder.point1;
        this.point2 = builder.point2;
        this.gridSpacing = builder.gridSpacing;
        this.style = builder.style;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /** True once both corners are set; only then does the wireframe/grid render. */
    public boolean isComplete()
    {
        return point1 != null && point2 != null;
    }

    @Override
    public List<Part> parts()
    {
        List<Part> parts = new ArrayList<>(6);

        // Defining geometry only once the box spans two corners.
        if(isComplete())
        {
            // Corners may be given in any order; the min and max per axis put them in order.
            double minX = Math.min(point1.x(), point2.x());
            double minY = Math.min(point1.y(), point2.y());
            double minZ = Math.min(point1.z(), point2.z());
            // The +1 reaches the far face of the larger corner block, so both corner blocks lie
            // inside the box. Corners (2,5,3) and (0,5,1) give min (0,5,1) and max (3,6,4).
            double maxX = Math.max(point1.x(), point2.x()) + 1;
            double maxY = Math.max(point1.y(), point2.y()) + 1;
            double maxZ = Math.max(point1.z(), point2.z()) + 1;

            parts.add(new Part("edges", Shapes.cuboid(minX, minY, minZ, maxX, maxY, maxZ), style.edges()));
            // Zero or negative spacing draws no grid, which is how noGrid() turns it off.
            if(gridSpacing > 0)
                parts.add(new Part("grid", Shapes.grid(new Vec3d(minX, minY, minZ), new Vec3d(maxX, maxY, maxZ), gridSpacing), style.grid()));
        }

        // Corner markers render independently of completeness.
        if(point1 != null)
            MarkerBox.ofBlock(point1, style.point1()).addTo(parts, "p1");
        // Each marker needs only its own corner, so a half-placed selection still shows the corner
        // that is set.
        if(point2 != null)
            MarkerBox.ofBlock(point2, style.point2()).addTo(parts, "p2");

        return parts;
    }

    /** Mutable builder for a {@link SelectionCuboid}. Not thread-safe. */
    public static final class Builder
    {
        Vec3i point1;
        Vec3i point2;
        /**
         * The default is a one-block grid; grid(0) and noGrid() have the same effect.
         */
        double gridSpacing = 1.0;
        Style style = Style.DEFAULT;

        /** Sets the first corner ({@code null} = unset). */
        public Builder point1(Vec3i point1)
        {
            this.point1 = point1;
            return this;
        }

        /** Sets the second corner ({@code null} = unset). */
        public Builder point2(Vec3i point2)
        {
            this.point2 = point2;
            return this;
        }

        /** Sets both corners at once. */
        public Builder points(Vec3i point1, Vec3i point2)
        {
            this.point1 = point1;
            this.point2 = point2;
            return this;
        }

        /** Sets the grid spacing in blocks. */
        public Builder grid(double gridSpacing)
        {
            this.gridSpacing = gridSpacing;
            return this;
        }

        /** Disables the grid. */
        public Builder noGrid()
        {
            this.gridSpacing = 0;
            return this;
        }

        /** Sets the element styling. Must not be {@code null}. */
        public Builder style(Style style)
        {
            // A null is rejected here, so a built cuboid never holds a null style.
            this.style = Objects.requireNonNull(style, "style");
            return this;
        }

        /** Builds the cuboid (it may be incomplete until both corners are set). */
        public SelectionCuboid build()
        {
            return new SelectionCuboid(this);
        }
    }
}
