/*
 * Renders the global HOverlay scenes through OverlayRenderer and reads back the vertices written
 * into the client's buffer source, grouped by render type. Each test adds shapes through HOverlay,
 * renders one frame from a chosen camera and checks vertex counts, camera-relative coordinates and
 * colours. The debug mode and the scene registry are shared by the whole process, so both are
 * restored after every test.
 */
package com.github.calberex.hoverlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.hoverlay.internal.OverlayRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The game-side renderer: every scene into the client's buffers, camera-relative, under the debug switches. */
class RendererTest {

    /**
     * The renderer's output is read back from this buffer source after each frame.
     */
    private final MultiBufferSource.BufferSource buffers = new Minecraft().renderBuffers().bufferSource();

    /**
     * Without this reset, a debug mode or a scene left behind by one test would change what the
     * next test draws.
     */
    @AfterEach
    void reset() {
        HOverlay.Debug.setMode("full");
        HOverlay.clearScenes();
    }

    private Map<RenderType, List<VertexConsumer.Vertex>> frame(Vec3d camera) {
        // Emptying the record first means the returned map holds only this frame's vertices.
        buffers.clearDrawn();
        OverlayRenderer.render(new PoseStack(), camera);
        return buffers.drawn();
    }

    @Test
    void drawsEveryScene_cameraRelative_andClearsThemOnExit() {
        Scene scene = HOverlay.scene("test");
        scene.add("box", Shapes.cuboid(10, 64, 10, 11, 65, 11),
                ShapeStyle.builder().line(0xFF00FF00, 2f).fill(0x4000FF00).seeThrough(true).build());
        HOverlay.scene("other").add("line", Shapes.line(new Vec3d(0, 64, 0), new Vec3d(1, 64, 0)), ShapeStyle.of(0xFFFFFFFF));

        // With the camera at 10 64 10, the white line starting at 0 64 0 should come out at -10 0
        // relative to the camera.
        Map<RenderType, List<VertexConsumer.Vertex>> drawn = frame(new Vec3d(10, 64, 10));
        // The see-through cuboid uses the see-through types: 12 edges at 2 vertices and 6 faces at
        // 4 vertices give 24 each. The plain line gives 2 vertices in the depth-tested line type.
        assertEquals(24, drawn.get(RenderType.lines(true)).size());
        assertEquals(24, drawn.get(RenderType.quads(true)).size());
        assertEquals(2, drawn.get(RenderType.lines(false)).size());
        VertexConsumer.Vertex first = drawn.get(RenderType.lines(false)).getFirst();
        assertEquals(-10f, first.x);
        assertEquals(0f, first.y);
        assertEquals(0xFFFFFFFF, first.argb);
        assertTrue(drawn.get(RenderType.lines(true)).stream().allMatch(v -> v.lineWidth == 2f && v.argb == 0xFF00FF00));

        // clearAll empties the scenes in place, so the reference held in scene sees it, and a
        // later frame draws nothing.
        OverlayRenderer.clearAll();
        assertTrue(scene.isEmpty());
        assertTrue(frame(new Vec3d(0, 0, 0)).isEmpty());
    }

    @Test
    void debugSwitchesDropLinesOrFill_andDepthTestSeeThroughStyles() {
        HOverlay.scene("test").add("box", Shapes.cuboid(0, 0, 0, 1, 1, 1),
                ShapeStyle.builder().line(0xFFFF0000).fill(0x40FF0000).seeThrough(true).build());

        // In fill mode the see-through style is depth-tested: lines and fill both go to the
        // non-see-through types, and no other type appears.
        HOverlay.Debug.setMode("fill");
        Map<RenderType, List<VertexConsumer.Vertex>> drawn = frame(new Vec3d(0, 0, 0));
        assertEquals(Map.of(RenderType.lines(false), 24, RenderType.quads(false), 24),
                Map.of(RenderType.lines(false), drawn.get(RenderType.lines(false)).size(),
                        RenderType.quads(false), drawn.get(RenderType.quads(false)).size()));
        assertEquals(2, drawn.size());

        // In seethrough mode the fill is dropped and only see-through lines remain.
        HOverlay.Debug.setMode("seethrough");
        drawn = frame(new Vec3d(0, 0, 0));
        assertEquals(List.of(RenderType.lines(true)), List.copyOf(drawn.keySet()));

        HOverlay.Debug.setMode("off");
        assertTrue(frame(new Vec3d(0, 0, 0)).isEmpty());
    }
}
