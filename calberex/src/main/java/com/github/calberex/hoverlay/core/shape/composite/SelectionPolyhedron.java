package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A polyhedron point set: vertex markers plus the polyhedron wireframe once four vertices are placed; below that it
 * draws line segments between the placed points.
 */
public final class SelectionPolyhedron implements Composite
{
    /** Per-element styling. */
    public record Style(MarkerStyle vertex0, MarkerStyle vertices, ShapeStyle edges)
    {
        public static final Style DEFAULT = new Style(
                CompositeStyles.marker(0xAA00AA00, 0x5000AA00),
                CompositeStyles.marker(0xD200AAAA),
                CompositeStyles.line(0xAAAA2F88, 1.8F));

        public Style
        {
            Objects.requireNonNull(vertex0, "vertex0");
            Objects.requireNonNull(vertices, "vertices");
            Objects.requireNonNull(edges, "edges");
        }
    }

    private final List<Vec3i> vertices;
    private final Style style;

    SelectionPolyhedron(Builder builder)
    {
        // The copy keeps later builder changes out of this instance. Null entries are kept and are
        // skipped in parts().
        this.vertices = new ArrayList<>(builder.vertices);
        this.style = builder.style;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    @Override
    public List<Part> parts()
    {
        List<Part> parts = new ArrayList<>();

        // Vertex markers (centers) and the set of placed points.
        List<Vec3d> centers = new ArrayList<>();
        for(int i = 0; i < vertices.size(); i++)
        {
            Vec3i v = vertices.get(i);
            // A skipped null entry still uses up its index. Marker names follow list positions,
            // and vertex0 styling applies only to list index 0.
            if(v == null)
                continue;
            centers.add(v.center());
            MarkerBox.ofBlock(v, i == 0 ? style.vertex0() : style.vertices()).addTo(parts, "v" + i);
        }

        // With four or more points, draw the polyhedron.
        if(centers.size() >= 4)
            parts.add(new Part("hull", Shapes.polyhedron(centers), style.edges()));
        // Below that, a single segment for two points or a closed loop for three.
        else if(centers.size() >= 2)
            for(int i = 0; i < centers.size(); i++)
            {
                // With two points, the loop stops after edge0 so the segment is not drawn twice.
                // With three points, all three edges close the triangle.
                if(centers.size() == 2 && i == 1)
                    break;
                // Only placed points are counted, so null entries never count toward the four
                // needed for the hull.
                parts.add(new Part("edge" + i, Shapes.line(centers.get(i), centers.get((i + 1) % centers.size())), style.edges()));
            }
        return parts;
    }

    /** Mutable builder for a {@link SelectionPolyhedron}. */
    public static final class Builder
    {
        final List<Vec3i> vertices = new ArrayList<>();
        Style style = Style.DEFAULT;

        /** Replaces the vertex list. */
        public Builder vertices(List<Vec3i> vertices)
        {
            this.vertices.clear();
            this.vertices.addAll(vertices);
            return this;
        }

        /** Appends a vertex block. */
        public Builder vertex(Vec3i v)
        {
            this.vertices.add(v);
            return this;
        }

        /** Sets the element styling. Must not be {@code null}. */
        public Builder style(Style style)
        {
            this.style = Objects.requireNonNull(style, "style");
            return this;
        }

        /** Builds the polyhedron (it may be incomplete until four placed points). */
        public SelectionPolyhedron build()
        {
            return new SelectionPolyhedron(this);
        }
    }
}
