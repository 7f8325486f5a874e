package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

/**
 * Supplies a line sink and a quad sink per style plus the camera position. Overriding frustum() is
 * optional.
 */
public interface RenderBackend {
    LineSink lineSink(ShapeStyle style);

    QuadSink quadSink(ShapeStyle style);

    Vec3d cameraPos();

    /** Camera frustum for the current frame, or null if not available (then: no frustum culling). */
    default Frustum frustum() { return null; }
}
