package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.Collection;
import java.util.List;

/**
 * Static factory for building {@link Shape} records from primitive coordinates.
 *
 * <p>Most things are also cheap to construct via the records' canonical constructors directly;
 * this class exists so call sites can avoid the {@code new X(new Coords(...))} wrapping noise.
 */
public final class Shapes {
    /**
     * Only static factories; no instances.
     */
    private Shapes() {
    }

    public static Cuboid cuboid(Vec3d min, Vec3d max) {
        // Goes through Cuboid.of, so the two corners are re-sorted per axis and may arrive
        // swapped.
        return Cuboid.of(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    public static Cuboid cuboid(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Cuboid.of(x1, y1, z1, x2, y2, z2);
    }

    public static Grid grid(Vec3d min, Vec3d max) {
        // Re-sorts the corners per axis through Grid.of and uses spacing 1.0.
        return Grid.of(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    public static Grid grid(Vec3d min, Vec3d max, double spacing) {
        // A spacing that is not strictly positive throws IllegalArgumentException from the Grid
        // constructor.
        return Grid.of(min.x, min.y, min.z, max.x, max.y, max.z, spacing);
    }

    public static Cylinder cylinder(Vec3d center, double radX, double radZ, int minY, int maxY) {
        // minY and maxY are offsets from center.y and are stored unchanged; Cylinder.bounds orders
        // them.
        return new Cylinder(center, radX, radZ, minY, maxY);
    }

    /**
     * Ellipsoid with explicit per-axis semi-radii.
     */
    public static Ellipsoid ellipsoid(Vec3d center, double radX, double radY, double radZ) {
        return new Ellipsoid(center, radX, radY, radZ);
    }

    /**
     * Convenience: spherical {@link Ellipsoid} with a single radius (semi-axes equal in all three
     * dimensions).
     */
    public static Ellipsoid sphere(Vec3d center, double radius) {
        return new Ellipsoid(center, radius, radius, radius);
    }

    public static Polygon2D polygon2d(List<Vec2i> points, int minY, int maxY) {
        // The Polygon2D constructor copies the list, so later changes to it have no effect.
        return new Polygon2D(points, minY, maxY);
    }

    /**
     * Polyhedron from its corner vertices.
     */
    public static Polyhedron polyhedron(List<Vec3d> vertices) {
        // The vertex list is copied by the Polyhedron constructor.
        return new Polyhedron(vertices);
    }

    public static Line line(Vec3d from, Vec3d to) {
        return new Line(from, to);
    }

    /**
     * Debug point at {@code position} with the default size.
     */
    public static Point point(Vec3d position) {
        return Point.of(position);
    }

    /**
     * Debug point with an explicit {@code size}.
     */
    public static Point point(Vec3d position, double size) {
        return new Point(position, size);
    }

    /**
     * Round flat outline on the horizontal plane, at height {@code center.y}.
     */
    public static Circle circle(Vec3d center, double radius) {
        // Uses the same radius on X and Z.
        return Circle.circle(center, radius);
    }

    /**
     * Elliptical flat outline with distinct X/Z radii.
     */
    public static Circle ellipseXZ(Vec3d center, double radX, double radZ) {
        // Stored as a Circle; the bounds use radX on X and radZ on Z.
        return new Circle(center, radX, radZ);
    }

    /**
     * Union of arbitrary boxes submitted as a single shape.
     */
    public static BoxSet boxes(List<Aabb> boxes) {
        return new BoxSet(boxes);
    }

    /**
     * Convenience: build a {@link BoxSet} from block coordinates.
     */
    public static BoxSet blocks(Collection<Vec3i> blocks) {
        return BoxSet.ofBlocks(blocks);
    }

    /**
     * Convenience: fill columns from {@code minY} to {@code maxY}.
     */
    public static BoxSet columns(Collection<Vec2i> columns, double minY, double maxY) {
        return BoxSet.ofColumns(columns, minY, maxY);
    }

    /**
     * A set of independent line segments.
     */
    public static Segments segments(List<Line> segments) {
        // The segment list is copied by the Segments constructor.
        return new Segments(segments);
    }
}
