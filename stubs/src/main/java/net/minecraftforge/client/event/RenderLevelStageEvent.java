// Stand-in for Forge (not served here): level rendering stages, each on its own bus.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class RenderLevelStageEvent {
    private final PoseStack poseStack;
    private final LevelRenderState levelRenderState;

    protected RenderLevelStageEvent(PoseStack poseStack, LevelRenderState levelRenderState) {
        this.poseStack = poseStack;
        this.levelRenderState = levelRenderState;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public LevelRenderState getLevelRenderState() {
        return levelRenderState;
    }

    /** Posted once the entities are rendered. */
    public static class AfterEntities extends RenderLevelStageEvent {
        public static final EventBus<AfterEntities> BUS = new EventBus<>();

        public AfterEntities(PoseStack poseStack, LevelRenderState levelRenderState) {
            super(poseStack, levelRenderState);
        }
    }

    /** Posted once the level is rendered. */
    public static class AfterLevel extends RenderLevelStageEvent {
        public static final EventBus<AfterLevel> BUS = new EventBus<>();

        public AfterLevel(PoseStack poseStack, LevelRenderState levelRenderState) {
            super(poseStack, levelRenderState);
        }
    }
}
