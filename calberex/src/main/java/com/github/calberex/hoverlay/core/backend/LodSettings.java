package com.github.calberex.hoverlay.core.backend;

/**
 * LOD (Level Of Detail) configuration for dynamic segmentation of circles and spheres.
 * Determines how many segments to generate based on:
 * - The shape's radius (larger = more segments)
 * - The distance to the camera (farther = fewer segments)
 * Immutable record with fluent "with*" methods for modifications.
 */
public record LodSettings(
      int minSegments,
      int maxSegments,
      double segmentsPerUnit,
      double referenceDistance) {

    /** Default LOD configuration. */
    public static final LodSettings DEFAULT = new LodSettings(32, 256, 2.0D, 16.0D);

    /**
     * A bad config fails at construction. Rules: at least 3 segments, a non-empty range, and a
     * positive rate and distance. The !(x > 0) form also rejects NaN.
     */
    public LodSettings {
        if(minSegments < 3) throw new IllegalArgumentException("minSegments must be >= 3, got " + minSegments);
        if(maxSegments < minSegments) throw new IllegalArgumentException("maxSegments (" + maxSegments + ") must be >= minSegments (" + minSegments + ")");
        if(!(segmentsPerUnit > 0.0D)) throw new IllegalArgumentException("segmentsPerUnit must be > 0, got " + segmentsPerUnit);
        if(!(referenceDistance > 0.0D)) throw new IllegalArgumentException("referenceDistance must be > 0, got " + referenceDistance);
    }

    /** Fluent modifiers. */
    public LodSettings withMinSegments(int value) { return new LodSettings(value, maxSegments, segmentsPerUnit, referenceDistance); }
    public LodSettings withMaxSegments(int value) { return new LodSettings(minSegments, value, segmentsPerUnit, referenceDistance); }
    public LodSettings withSegmentsPerUnit(double value) { return new LodSettings(minSegments, maxSegments, value, referenceDistance); }
    public LodSettings withReferenceDistance(double value) { return new LodSettings(minSegments, maxSegments, segmentsPerUnit, value); }

    /**
     * Computes segment count for a circle/sphere.
     *
     * @param radius circle radius
     * @param distance distance from camera to shape center
     * @return clamped segment count in [minSegments, maxSegments]
     */
    public int circleSegmentsAt(double radius, double distance) {
        // Distances under referenceDistance count as referenceDistance, so scale never exceeds 1
        // and near shapes get full detail. A negative distance counts as 0.
        final double clampedDistance = Math.max(referenceDistance, Math.max(0.0D, distance));
        final double scale = referenceDistance / clampedDistance;
        // Example with DEFAULT: radius 30 at distance 8 gives scale 1, perimeter ≈ 188.5, count
        // 377, clamped to 256.
        final double perimeter = 2.0D * Math.PI * (Math.abs(radius) * scale);
        // The cast truncates. An infinite product becomes Integer.MAX_VALUE and NaN becomes 0, and
        // both are then clamped into range.
        final int count = (int)(perimeter * segmentsPerUnit);

        return Math.min(maxSegments, Math.max(minSegments, count));
    }

    /**
     * Computes segment count for an ellipse, using its larger radius.
     *
     * @param halfWidth horizontal radius
     * @param halfHeight vertical radius
     * @param distance distance from camera to shape center
     * @return clamped segment count
     */
    public int circleSegmentsAt(double halfWidth, double halfHeight, double distance) {
        // Sign is ignored, and the ellipse gets the same count as a circle on its larger
        // half-axis.
        final double radius = Math.max(Math.abs(halfWidth), Math.abs(halfHeight));

        return circleSegmentsAt(radius, distance);
    }
}
