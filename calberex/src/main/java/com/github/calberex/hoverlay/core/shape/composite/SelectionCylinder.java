package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.hoverlay.internal.Circles;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A cylinder selection: center, min/max and X/Z radius markers, plus the top, body and bottom once complete.
 * <p>
 * With {@link CurveMode#SMOOTH} the cylinder is drawn as smooth curves; otherwise it is built from block rings
 * ({@link BoxSet}).
 */
public final class SelectionCylinder implements Composite
{
    /** Per-element styling. */
    public record Style(MarkerStyle center, MarkerStyle min, MarkerStyle max, MarkerStyle radX, MarkerStyle radZ, ShapeStyle top, ShapeStyle body, ShapeStyle bottom)
    {
        public static final Style DEFAULT = new Style(
                CompositeStyles.marker(0xAAAA00AA, 0x50AA00AA),
                CompositeStyles.marker(0xAAAA00AA, 0x50AA00AA),
                CompositeStyles.marker(0xAAAA00AA, 0x50AA00AA),
                CompositeStyles.marker(0xAAAA00AA, 0x50AA00AA),
                CompositeStyles.marker(0xAAAA00AA, 0x50AA00AA),
                CompositeStyles.line(0x5000AA00, 1.8F),
                CompositeStyles.line(0x50F50000, 1.4F),
                CompositeStyles.line(0x500000AA, 1.8F));

        /** Convenience constructor using {@code bound} for the min/max markers and {@code radius} for the radius markers. */
        public Style(MarkerStyle center, MarkerStyle bound, MarkerStyle radius, ShapeStyle top, ShapeStyle body, ShapeStyle bottom)
        {
            this(center, bound, bound, radius, radius, top, body, bottom);
        }

        /**
         * All eight styles are required; the six-argument constructor fills min/max and radX/radZ
         * from shared values.
         */
        public Style
        {
            Objects.requireNonNull(center, "center");
            Objects.requireNonNull(min, "min");
            Objects.requireNonNull(max, "max");
            Objects.requireNonNull(radX, "radX");
            Objects.requireNonNull(radZ, "radZ");
            Objects.requireNonNull(top, "top");
            Objects.requireNonNull(body, "body");
            Objects.requireNonNull(bottom, "bottom");
        }
    }

    private final Vec3i center;
    private final double radX;
    private final double radZ;
    /**
     * Boxed so that null means a bound not yet set; isComplete() needs both.
     */
    private final Integer minY;
    private final Integer maxY;
    private final CurveMode mode;
    private final Style style;

    SelectionCylinder(Builder builder)
    {
        this.center = builder.center;
        this.radX = builder.radX;
        this.radZ = builder.radZ;
        this.minY = builder.minY;
        this.maxY = builder.maxY;
        this.mode = builder.mode;
        this.style = builder.style;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /** True once the center, a non-zero radius, and both min/max bounds are set. */
    public boolean isComplete()
    {
        // One non-zero radius is enough. radius(0, 0), or never calling radius(), leaves the
        // cylinder incomplete, so only the center marker shows.
        return center != null && minY != null && maxY != null && (radX != 0 || radZ != 0);
    }

    @Override
    public List<Part> parts()
    {
        List<Part> parts = new ArrayList<>();
        if(center != null)
        {
            // Defining geometry appears only once the cylinder is complete.
            if(isComplete())
            {
                // Bounds may arrive in either order, so they are sorted here.
                int low = Math.min(minY, maxY);
                int high = Math.max(minY, maxY);

                if(mode == CurveMode.SMOOTH)
                    smooth(parts, low, high);
                else
                    blocks(parts, low, high);

                // Min/max markers at the Y bounds.
                MarkerBox.ofBlock(new Vec3i(center.x(), low, center.z()), style.min()).addTo(parts, "min");
                MarkerBox.ofBlock(new Vec3i(center.x(), high, center.z()), style.max()).addTo(parts, "max");

                // Horizontal radius axes on the center plane.
                MarkerBox.ofBlock(center.add((int) radX, 0, 0), style.radX()).addTo(parts, "radX");
                // The (int) casts truncate toward zero. Radius 2.7 puts a marker 2 blocks out, and
                // -2.7 puts it 2 blocks out on the negative side.
                MarkerBox.ofBlock(center.add(0, 0, (int) radZ), style.radZ()).addTo(parts, "radZ");
            }
            // Center marker appears as soon as it is placed.
            MarkerBox.ofBlock(center, style.center()).addTo(parts, "center");
        }
        return parts;
    }

    /** Builds the block-based cylinder: top and bottom rings plus the wall between them. */
    private void blocks(List<Part> parts, int low, int high)
    {
        // Offsets are relative to the center column and are reused for every layer.
        List<Vec2i> ring = Circles.offsets(radX, radZ);
        // Three layers or fewer: draw a single ring at the center height.
        if(high - low <= 2)
        {
            // Bounds 64 and 66 (three layers) give one ring only. It sits at the center's own Y,
            // not at either bound.
            parts.add(new Part("body", ring(ring, center.y()), style.body()));
            return;
        }

        // Above three layers, the top and bottom rings get their own styles, and the wall fills
        // only the layers strictly between them.
        parts.add(new Part("top", ring(ring, high), style.top()));
        parts.add(new Part("bottom", ring(ring, low), style.bottom()));

        List<Vec3i> wall = new ArrayList<>();
        // Bounds 64..70 give a wall over Y 65..69: five layers of the same ring.
        for(int y = low + 1; y <= high - 1; y++)
            for(Vec2i v : ring)
                wall.add(new Vec3i(center.x() + v.x(), y, center.z() + v.z()));
        parts.add(new Part("body", BoxSet.ofBlocks(wall), style.body()));
    }

    /** Builds the smooth cylinder: side wall plus top and bottom ellipse caps. */
    private void smooth(List<Part> parts, int low, int high)
    {
        // Adding 0.5 puts the axis in the middle of the center block.
        double cx = center.x() + 0.5;
        double cz = center.z() + 0.5;
        // The extra 0.5 reaches the outer face of the edge block. Radius 3 around x=10 gives
        // center 10.5 and semi-axis 3.5, spanning x 7 to 14. abs() makes a negative radius draw
        // the same shape.
        double ax = Math.abs(radX) + 0.5;
        double az = Math.abs(radZ) + 0.5;
        // One above high, so the wall and the top cap reach the top face of the highest block.
        int topY = high + 1;

        // The center's Y is ignored here; the height comes only from low and topY.
        parts.add(new Part("body", Shapes.cylinder(new Vec3d(cx, 0, cz), ax, az, low, topY), style.body()));
        parts.add(new Part("top", Shapes.ellipseXZ(new Vec3d(cx, topY, cz), ax, az), style.top()));
        parts.add(new Part("bottom", Shapes.ellipseXZ(new Vec3d(cx, low, cz), ax, az), style.bottom()));
    }

    /** Places a horizontal ring of offsets at height {@code y} around the center. */
    private BoxSet ring(List<Vec2i> offsets, int y)
    {
        List<Vec3i> cells = new ArrayList<>(offsets.size());
        for(Vec2i v : offsets)
            cells.add(new Vec3i(center.x() + v.x(), y, center.z() + v.z()));
        return BoxSet.ofBlocks(cells);
    }

    /** Mutable builder for a {@link SelectionCylinder}. */
    public static final class Builder
    {
        Vec3i center;
        /**
         * Stays zero until radius() is called, and isComplete() treats zero on both axes as unset.
         */
        double radX;
        double radZ;
        Integer minY;
        Integer maxY;
        CurveMode mode = CurveMode.DEFAULT;
        Style style = Style.DEFAULT;

        /** Sets the center block ({@code null} = unset). */
        public Builder center(Vec3i center)
        {
            this.center = center;
            return this;
        }

        /** Sets the horizontal X/Z radius. */
        public Builder radius(double radX, double radZ)
        {
            this.radX = radX;
            this.radZ = radZ;
            return this;
        }

        /** Sets the vertical min/max plane (Y bounds); either order is accepted. */
        public Builder bounds(int minY, int maxY)
        {
            this.minY = minY;
            this.maxY = maxY;
            return this;
        }

        /** Sets the curve mode; {@link CurveMode#SMOOTH} draws smooth curves, other modes draw blocks. */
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

        /** Builds the cylinder (it may be incomplete until center, a radius, and both bounds are set). */
        public SelectionCylinder build()
        {
            return new SelectionCylinder(this);
        }
    }
}
