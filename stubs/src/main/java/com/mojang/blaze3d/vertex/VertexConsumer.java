// Stand-in for Minecraft's client (not served here): a buffer that keeps the vertices written to it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();

    /**
     * Drops the pose and z; Minecraft transforms the position by the pose matrix.
     */
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        vertices.add(new Vertex(x, y));
        return this;
    }

    public VertexConsumer setColor(int argb) {
        vertices.getLast().argb = argb;
        return this;
    }

    public VertexConsumer setLineWidth(float width) {
        vertices.getLast().lineWidth = width;
        return this;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    public static final class Vertex {
        public final float x, y;
        public int argb;
        public float lineWidth;

        Vertex(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
