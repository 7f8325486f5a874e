// Stand-in for Minecraft's client (not served here): one buffer per render type; a drawn batch is kept so the host can count it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> pending = new LinkedHashMap<>();
        private final Map<RenderType, VertexConsumer> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // Every type keeps its own pending buffer until endBatch, while Minecraft's source
            // draws a shared buffer's batch as soon as another type asks for it.
            return pending.computeIfAbsent(type, t -> new VertexConsumer());
        }

        /** Draws what is pending: it joins what was drawn since the last clearDrawn. */
        public void endBatch() {
            pending.forEach((type, buffer) ->
                    drawn.computeIfAbsent(type, t -> new VertexConsumer()).vertices().addAll(buffer.vertices()));
            pending.clear();
        }

        /** Vertices drawn per render type since the last clearDrawn. */
        public Map<RenderType, List<VertexConsumer.Vertex>> drawn() {
            Map<RenderType, List<VertexConsumer.Vertex>> out = new LinkedHashMap<>();
            drawn.forEach((type, buffer) -> out.put(type, buffer.vertices()));
            return out;
        }

        public void clearDrawn() {
            drawn.clear();
        }
    }
}
