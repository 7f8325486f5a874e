package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.Cuboid;

import java.util.ArrayList;
import java.util.List;

public record MarkerBox(Aabb box, MarkerStyle style) implements Composite {
    public static final String OUTER_SUFFIX = ":outer";

    public static MarkerBox ofBlock(Vec3i block, MarkerStyle style) {
        return new MarkerBox(block.box(), style);
    }

    public static MarkerBox of(Vec3d min, Vec3d max, MarkerStyle style) {
        return new MarkerBox(Aabb.of(min, max), style);
    }

    @Override
    public List<Part> parts() {
        // The default key base is "marker", which gives the keys "marker" and "marker:outer".
        return partsAs("marker");
    }

    /**
     * Parts with an explicit key base — {@code <base>} for the main box, and
     * {@code <base>:outer} for the optional outer box.
     */
    public List<Part> partsAs(String base) {
        // Room for the main part and at most one outer part.
        List<Part> parts = new ArrayList<>(2);
        addTo(parts, base);
        return parts;
    }

    /**
     * Append this box's parts to {@code out} under key {@code base}.
     */
    public void addTo(List<Part> out, String base) {
        // The main part always comes first, so an outer part always follows it.
        out.add(new Part(base, cuboid(box), style.main()));
        if (style.hasOuter()) {
            // Outer is non-null here because hasOuter() checked it; the box grows by gap.
            out.add(new Part(base + OUTER_SUFFIX, cuboid(box.expand(style.gap())), style.outer()));
        }
    }

    private static Cuboid cuboid(Aabb box) {
        // Copies the box corners as they are, without re-sorting through Cuboid.of.
        return new Cuboid(new Vec3d(box.minX, box.minY, box.minZ),
                new Vec3d(box.maxX, box.maxY, box.maxZ));
    }
}
