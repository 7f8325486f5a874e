// Stand-in for Minecraft's client (not served here): the frame's partial tick, set by the host.
package net.minecraft.client;

public class DeltaTracker {
    private float partialTick = 1.0F;

    /**
     * The flag is ignored here, unlike Minecraft.
     */
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }

    public void setPartialTick(float partialTick) {
        this.partialTick = partialTick;
    }
}
