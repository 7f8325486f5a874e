package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.hoverlay.internal.Ellipsoids;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An ellipsoid (true sphere for equal radii): a center marker, and the body plus three radius markers once the radii are
 * set.
 * <p>
 * With {@link CurveMode#SMOOTH} the body is a smooth ellipsoid; otherwise it is a voxel ellipsoid ({@link BoxSet}).
 */
public final class SelectionEllipsoid implements Composite
{
    /** Per-element styling. */
    public record Style(ShapeStyle body, MarkerStyle center, MarkerStyle radX, MarkerStyle radY, MarkerStyle radZ)
    {
        public static final Style DEFAULT = new Style(
                CompositeStyles.line(0x50F50000, 1.4F),
                CompositeStyles.marker(0xAAAA00AA, 0x50AA00AA),
                CompositeStyles.marker(0xAAAA00AA, 0x50AA00AA),
                CompositeStyles.marker(0xAAAA00AA, 0x50AA00AA),
                CompositeStyles.marker(0xAAAA00AA, 0x50AA00AA));

        /** Convenience constructor using one radius style for all three radius markers. */
        public Style(ShapeStyle body, MarkerStyle center, MarkerStyle radius)
        {
            this(body, center, radius, radius, radius);
        }

        /**
         * All five styles are required; the three-argument constructor shares one style across the
         * radius markers.
         */
        public Style
        {
            Objects.requireNonNull(body, "body");
            Objects.requireNonNull(center, "center");
            Objects.requireNonNull(radX, "radX");
            Objects.requireNonNull(radY, "radY");
            Objects.requireNonNull(radZ, "radZ");
        }
    }

    private final Vec3i center;
    private final double radX;
    private final double radY;
    private final double radZ;
    /**
     * This is a separate flag because zero is a valid radius: radii(0, 0, 0) still makes the
     * ellipsoid complete.
     */
    private final boolean hasRadii;
    private final CurveMode mode;
    private final Style style;

    SelectionEllipsoid(Builder builder)
    {
        this.center = builder.center;
        this.radX = builder.radX;
        this.radY = builder.radY;
        this.radZ = builder.radZ;
        this.hasRadii = builder.hasRadii;
        this.mode = builder.mode;
        this.style = builder.style;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /** True once the center and all three radii are set. */
    public boolean isComplete()
    {
        // Radius values are not checked, only whether radii() was called.
        return center != null && hasRadii;
    }

    @Override
    public List<Part> parts()
    {
        List<Part> parts = new ArrayList<>();
        if(center != null)
        {
            // Defining geometry appears only once all three extents are set.
            if(hasRadii)
            {
                // Each semi-axis drops its sign and gains 0.5, so a radius of 4 or -4 gives 4.5,
                // which reaches the outer face of the block 4 out.
                if(mode == CurveMode.SMOOTH)
                    parts.add(new Part("body", Shapes.ellipsoid(center.center(), Math.abs(radX) + 0.5, Math.abs(radY) + 0.5, Math.abs(radZ) + 0.5), style.body()));
                else
                {
                    List<Vec3i> cells = new ArrayList<>();
                    // Offsets are relative to the center block and are shifted onto it here.
                    for(Vec3i v : Ellipsoids.offsets(radX, radY, radZ))
                        cells.add(center.add(v.x(), v.y(), v.z()));
                    parts.add(new Part("body", BoxSet.ofBlocks(cells), style.body()));
                }

                // Radius markers, one per axis.
                MarkerBox.ofBlock(center.add((int) radX, 0, 0), style.radX()).addTo(parts, "radX");
                // The (int) casts truncate toward zero, so radius 3.9 puts its marker 3 blocks
                // from the center. A negative radius puts it on the negative side.
                MarkerBox.ofBlock(center.add(0, (int) radY, 0), style.radY()).addTo(parts, "radY");
                MarkerBox.ofBlock(center.add(0, 0, (int) radZ), style.radZ()).addTo(parts, "radZ");
            }
            // Center marker appears as soon as it is placed.
            MarkerBox.ofBlock(center, style.center()).addTo(parts, "center");
        }
        return parts;
    }

    /** Mutable builder for a {@link SelectionEllipsoid}. */
    public static final class Builder
    {
        Vec3i center;
        double radX;
        double radY;
        double radZ;
        boolean hasRadii;
        CurveMode mode = CurveMode.DEFAULT;
        Style style = Style.DEFAULT;

        /** Sets the center block ({@code null} = unset). */
        public Builder center(Vec3i center)
        {
            this.center = center;
            return this;
        }

        /** Sets the per-axis radii and marks them as set. */
        public Builder radii(double radX, double radY, double radZ)
        {
            this.radX = radX;
            this.radY = radY;
            this.radZ = radZ;
            // isComplete() tests this flag, not the radius values themselves.
            this.hasRadii = true;
            return this;
        }

        /** Sets the curve mode; {@link CurveMode#SMOOTH} draws a smooth body, other modes draw blocks. */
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

        /** Builds the ellipsoid (it may be incomplete until the radii are set). */
        public SelectionEllipsoid build()
        {
            return new SelectionEllipsoid(this);
        }
    }
}
