package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.hoverlay.internal.Lines;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * An extruded polygon between two Y bounds: an outline, optionally with a grid of the columns along its edges.
 * {@link #isComplete()} (&ge; 2 points) gates the defining geometry.
 * <p>
 * With {@link CurveMode#SMOOTH} the outline is a smooth polygon shape; otherwise it is a set of block columns at the
 * vertices. The edge grid is always block-based.
 */
public final class SelectionPolygon implements Composite
{
    /** Per-element styling. */
    public record Style(ShapeStyle outline, ShapeStyle grid)
    {
        public static final Style DEFAULT = new Style(
                CompositeStyles.line(0xB428FFF0, 1.8F),
                CompositeStyles.line(0x50F50000, 1.0F));

        public Style
        {
            Objects.requireNonNull(outline, "outline");
            Objects.requireNonNull(grid, "grid");
        }
    }

    private final List<Vec2i> vertices;
    private final int minY;
    private final int maxY;
    private final boolean drawGrid;
    private final CurveMode mode;
    private final Style style;

    SelectionPolygon(Builder builder)
    {
        // Null vertices are dropped here, so vertex(null) does not count toward the two that
        // isComplete() needs.
        List<Vec2i> verts = new ArrayList<>();
        for(Vec2i v : builder.vertices)
            if(v != null)
                verts.add(v);
        // This immutable snapshot keeps later builder changes out of the built polygon.
        this.vertices = List.copyOf(verts);
        // Sorting lets the bounds come in either order. Unset bounds are both 0, which gives a
        // one-block-tall extrusion at Y 0.
        this.minY = Math.min(builder.minY, builder.maxY);
        this.maxY = Math.max(builder.minY, builder.maxY);
        this.drawGrid = builder.drawGrid;
        this.mode = builder.mode;
        this.style = builder.style;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /** True once there are at least two vertices; an extrusion needs {@code >= 2}. */
    public boolean isComplete()
    {
        return vertices.size() >= 2;
    }

    @Override
    public List<Part> parts()
    {
        List<Part> parts = new ArrayList<>(2);
        if(!isComplete())
            return parts;

        // This is the top face of the highest block: bounds 64..70 give columns from Y 64 to 71,
        // so block 70 is covered whole.
        double top = maxY + 1;
        if(mode == CurveMode.SMOOTH)
            parts.add(new Part("outline", Shapes.polygon2d(vertices, minY, maxY + 1), style.outline()));
        else
            // One column per vertex, from minY up to the top of maxY.
            parts.add(new Part("outline", BoxSet.ofColumns(vertices, minY, top), style.outline()));

        // Grid of the columns along the edges, excluding the vertices themselves.
        if(drawGrid)
        {
            // Empty when every column on the edges is itself a vertex; in that case no grid part
            // is added.
            Set<Vec2i> inside = edgeColumns();
            if(!inside.isEmpty())
                parts.add(new Part("grid", BoxSet.ofColumns(inside, minY, top), style.grid()));
        }
        return parts;
    }

    /** Columns on the paths between consecutive vertices (closed for more than two vertices), minus the vertices. */
    private Set<Vec2i> edgeColumns()
    {
        // The set drops columns shared by adjacent edges and keeps them in traversal order.
        Set<Vec2i> boundary = new LinkedHashSet<>();
        int n = vertices.size();
        // Two vertices form one open segment (1 edge). Three or more also close the loop from the
        // last vertex back to the first, so 4 vertices give 4 edges.
        int edges = (n > 2) ? n : n - 1;
        for(int i = 0; i < edges; i++)
            boundary.addAll(Lines.columns(vertices.get(i), vertices.get((i + 1) % n)));
        // The vertices belong to the outline, so the grid keeps only the columns between them.
        vertices.forEach(boundary::remove);
        return boundary;
    }

    /** Mutable builder for a {@link SelectionPolygon}. */
    public static final class Builder
    {
        final List<Vec2i> vertices = new ArrayList<>();
        int minY;
        int maxY;
        boolean drawGrid = true;
        CurveMode mode = CurveMode.DEFAULT;
        Style style = Style.DEFAULT;

        /** Replaces the vertex list. */
        public Builder vertices(List<Vec2i> vertices)
        {
            this.vertices.clear();
            // Null vertices are accepted here and are filtered out when the polygon is built.
            this.vertices.addAll(vertices);
            return this;
        }

        /** Appends a vertex to the list. */
        public Builder vertex(Vec2i v)
        {
            this.vertices.add(v);
            return this;
        }

        /** Sets the minimum and maximum Y bounds of the extrusion. */
        public Builder bounds(int minY, int maxY)
        {
            this.minY = minY;
            this.maxY = maxY;
            return this;
        }

        /** Enables/disables the edge grid. */
        public Builder grid(boolean drawGrid)
        {
            this.drawGrid = drawGrid;
            return this;
        }

        /** Sets the curve mode; {@link CurveMode#SMOOTH} draws a smooth outline, other modes draw blocks. */
        public Builder mode(CurveMode mode)
        {
            this.mode = Objects.requireNonNull(mode, "mode");
            return this;
        }

        /** Sets the element styling. Must not be {@code null}. */
        public Builder style(Style style)
        {
            this.style = Objects.requireNonNull(style, "style");
            return this;
        }

        /** Builds the polygon (it may be incomplete until &ge; 2 vertices). */
        public SelectionPolygon build()
        {
            return new SelectionPolygon(this);
        }
    }
}
