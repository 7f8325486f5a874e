/*
 * Bridges HOverlay scenes to Minecraft rendering. Each frame it wraps the pose and camera in a
 * RenderBackend and lets every scene push segments and quads into the sinks that the backend hands
 * out per style. It then flushes the buffers. clearAll empties every scene. The debug switches are
 * read when each sink is created, so a sink built while a switch is off draws nothing.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.backend.RenderBackend;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/**
 * Game-side renderer: draws every HOverlay scene into the client's buffers each frame, relative to
 * the camera, and clears the scenes when the session ends.
 */
public final class OverlayRenderer {

    private OverlayRenderer() {}

    /** Draws every visible scene; {@link HOverlay.Debug} turns lines, fill and see-through off. */
    public static void render(PoseStack poseStack, Vec3d camera) {
        // Uses the client's shared buffer source, so vertices queue there until the endBatch
        // below.
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        RenderBackend backend = new Backend(poseStack.last(), camera, buffers);
        for (Scene scene : HOverlay.allScenes()) scene.render(backend);
        // The batch ends only after every scene has queued its vertices, so all of them are
        // flushed together.
        buffers.endBatch();
    }

    /** Removes the shapes of every scene. */
    public static void clearAll() {
        for (Scene scene : HOverlay.allScenes()) scene.clear();
    }

    private record Backend(PoseStack.Pose pose, Vec3d cameraPos, MultiBufferSource buffers) implements RenderBackend {

        @Override
        public LineSink lineSink(ShapeStyle style) {
            // With lines switched off, the returned sink ignores its input, so scenes still run
            // their tessellation but emit nothing.
            if (!HOverlay.Debug.lines) return (a, b) -> { };
            // A see-through style is drawn depth-tested while the debug switch is off.
            VertexConsumer out = buffers.getBuffer(RenderType.lines(style.seeThrough() && HOverlay.Debug.seeThrough));
            return (a, b) -> {
                // Each segment becomes two vertices in the lines buffer, both carrying the style's
                // colour and width.
                vertex(out, a, style.argb()).setLineWidth(style.lineWidth());
                vertex(out, b, style.argb()).setLineWidth(style.lineWidth());
            };
        }

        @Override
        public QuadSink quadSink(ShapeStyle style) {
            if (!HOverlay.Debug.fill) return (a, b, c, d) -> { };
            VertexConsumer out = buffers.getBuffer(RenderType.quads(style.seeThrough() && HOverlay.Debug.seeThrough));
            // The fill has its own colour, read once per sink rather than once per quad.
            int argb = style.fillArgb();
            return (a, b, c, d) -> {
                vertex(out, a, argb);
                vertex(out, b, argb);
                vertex(out, c, argb);
                vertex(out, d, argb);
            };
        }

        private VertexConsumer vertex(VertexConsumer out, Vec3d p, int argb) {
            // The camera is subtracted before the float cast to keep precision near the viewer,
            // e.g. x 30000000.25 with the camera at 30000000 becomes 0.25.
            return out.addVertex(pose, (float) (p.x - cameraPos.x), (float) (p.y - cameraPos.y), (float) (p.z - cameraPos.z))
                    .setColor(argb);
        }
    }
}
