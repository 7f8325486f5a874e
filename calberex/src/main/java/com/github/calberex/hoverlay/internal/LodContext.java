/*
 * Per-frame level-of-detail rules. segments picks a segment count by shape type, passing the
 * shape's radii and its distance from the camera to LodSettings. lodKey exposes the same count for
 * caching. The tessellators call segments to size their rings.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LodSettings;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Circle;
import com.github.calberex.hoverlay.core.shape.Cylinder;
import com.github.calberex.hoverlay.core.shape.Ellipsoid;
import com.github.calberex.hoverlay.core.shape.Shape;

import java.util.Objects;

/**
 * Level of detail for one frame: the camera position and the settings that turn a curved shape's
 * size and distance into a segment count.
 */
public final class LodContext {
    /** No camera, so every shape counts as at distance 0 (full detail), with default settings. */
    public static final LodContext DEFAULT = new LodContext(null, LodSettings.DEFAULT);

    /** May be null; the distance is then 0. */
    private final Vec3d camera;
    private final LodSettings settings;

    public LodContext(Vec3d camera, LodSettings settings) {
        this.camera = camera;
        // A null settings fails here, at construction, rather than at the first segments call.
        this.settings = Objects.requireNonNull(settings, "settings");
    }

    /** Segment count for a curved shape; 0 for shapes without curves. */
    public int segments(Shape shape) {
        return switch (shape) {
            case Circle c -> settings.circleSegmentsAt(c.radX(), c.radZ(), distance(c));
            case Cylinder c -> settings.circleSegmentsAt(c.radX(), c.radZ(), distance(c));
            case Ellipsoid e -> settings.circleSegmentsAt(
                    Math.max(Math.abs(e.radX()), Math.abs(e.radZ())), e.radY(), distance(e));
            default -> 0;
        };
    }

    /** Cache key for a shape's tessellation: it changes exactly when the segment count does. */
    public int lodKey(Shape shape) {
        // The key is the segment count itself, so two frames with the same count share a cached
        // tessellation.
        return segments(shape);
    }

    private double distance(Shape shape) {
        // Distance is measured to the centre of the shape's bounds, e.g. a camera at (0,0,0) and
        // bounds centred at (3,4,0) give 5.
        return camera == null ? 0 : camera.distanceTo(shape.bounds().center());
    }
}
