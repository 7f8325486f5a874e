// Stand-in for Minecraft's client (not served here): blocks, block entities held by chunks, and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final ChunkSource chunkSource;

    public Level(int viewDistance) {
        this.chunkSource = new ChunkSource(viewDistance);
    }

    public BlockState getBlockState(BlockPos pos) {
        // Blocks in chunks beyond the view distance are still read here, while Minecraft's client
        // answers air for those.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets a block; its chunk keeps the block entity the block makes, if any. */
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        Map<BlockPos, BlockEntity> chunk = chunkSource.chunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockEntities();
        BlockEntity blockEntity = state.getBlock().newBlockEntity();
        if (blockEntity == null) chunk.remove(pos);
        else chunk.put(pos, blockEntity);
    }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /** Moves every entity by one tick. */
    public void tickEntities() {
        entities.forEach(Entity::tick);
    }

    /** Entities whose box touches the given one, but the excluded one, that pass the filter. */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities)
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
}
