package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;

/**
 * A geometric primitive to outline. Each primitive declares its 3D world-space bounds.
 *
 * <p>Compositions of primitives are not themselves a {@code Shape} variant; they live under
 * {@code shape/composite/} as implementations of the {@code Composite} interface and split into
 * independently styled sub-shapes.
 */
public sealed interface Shape
        permits Cuboid, Cylinder, Ellipsoid, Polygon2D, Polyhedron, Line, Point, Grid, Circle, BoxSet, Segments {

    /**
     * World-space bounding box.
     */
    Aabb bounds();
}
