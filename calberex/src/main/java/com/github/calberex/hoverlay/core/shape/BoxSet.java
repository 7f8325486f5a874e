/*
 * Immutable shape made of a list of axis-aligned boxes. It is built directly, from block positions
 * as unit cubes, or from X/Z columns that share one height range. Its bounds enclose every box.
 */
package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Union of boxes drawn as one shape; edges shared by two boxes are drawn once.
 */
public record BoxSet(List<Aabb> boxes) implements Shape {
    public BoxSet {
        // The copy stops later changes to the caller's list from showing; List.copyOf also rejects
        // null elements.
        boxes = List.copyOf(boxes);
    }

    /** One unit box per block. */
    public static BoxSet ofBlocks(Collection<Vec3i> blocks) {
        List<Aabb> out = new ArrayList<>(blocks.size());
        // Each block becomes its unit box, e.g. (2,64,-3) gives x 2..3, y 64..65, z -3..-2.
        for (Vec3i b : blocks) out.add(b.box());
        return new BoxSet(out);
    }

    /** One box per column, spanning x..x+1, z..z+1 and minY..maxY. */
    public static BoxSet ofColumns(Collection<Vec2i> columns, double minY, double maxY) {
        List<Aabb> out = new ArrayList<>(columns.size());
        // Every column shares the same height range and spans one block on X and Z, e.g. column
        // (4,7) gives x 4..5 and z 7..8.
        for (Vec2i c : columns) out.add(new Aabb(c.x(), minY, c.z(), c.x() + 1, maxY, c.z() + 1));
        return new BoxSet(out);
    }

    @Override
    public Aabb bounds() {
        // The box around each box's two corners; with no boxes, a zero-size box at the origin.
        List<Vec3d> corners = new ArrayList<>(2 * boxes.size());
        for (Aabb b : boxes) {
            corners.add(b.min());
            corners.add(b.max());
        }
        // Both corners of every box go into one list, so a single bounds pass covers the whole
        // set.
        return new Polyhedron(corners).bounds();
    }
}
