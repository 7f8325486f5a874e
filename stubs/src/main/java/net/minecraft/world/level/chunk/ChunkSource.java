// Stand-in for Minecraft's client (not served here): the chunks, of which those within the view distance of the view centre are loaded.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

public class ChunkSource {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final int viewDistance;
    private int centerX;
    private int centerZ;

    public ChunkSource(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    /** Moves the loaded square, as the player's chunk changes. */
    public void setViewCenter(int chunkX, int chunkZ) {
        centerX = chunkX;
        centerZ = chunkZ;
    }

    /** The chunk if it is loaded, else null; nothing is loaded by asking. */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        // Loaded means within the view distance here, while Minecraft's client holds only chunks
        // the server sent.
        if (Math.abs(chunkX - centerX) > viewDistance || Math.abs(chunkZ - centerZ) > viewDistance) return null;
        return chunk(chunkX, chunkZ);
    }

    /** The chunk's data, loaded or not. */
    public LevelChunk chunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL), k -> new LevelChunk());
    }
}
