/*
 * Draws a Point as three segments that cross at its position, one per axis, each reaching half the
 * size to either side; it has no fill.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Point;

/** A small cross: one segment of length size along each axis, centred on the position. */
public final class PointTessellator {
    private PointTessellator() {
    }

    public static void tessellate(Point point, LineSink sink) {
        Vec3d p = point.position();
        // e.g. size 0.25 at (0,0,0) gives an X segment from -0.125 to 0.125.
        double h = point.size() / 2;
        sink.line(new Vec3d(p.x - h, p.y, p.z), new Vec3d(p.x + h, p.y, p.z));
        sink.line(new Vec3d(p.x, p.y - h, p.z), new Vec3d(p.x, p.y + h, p.z));
        sink.line(new Vec3d(p.x, p.y, p.z - h), new Vec3d(p.x, p.y, p.z + h));
    }
}
