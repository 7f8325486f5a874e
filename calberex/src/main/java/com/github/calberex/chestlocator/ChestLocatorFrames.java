package com.github.calberex.chestlocator;

/**
 * Hooks ChestLocator's per-tick scan and per-frame scene rebuild into the loader's client events:
 * Fabric through {@link #register()}, NeoForge and Forge through their own methods.
 */
public final class ChestLocatorFrames
{
	private ChestLocatorFrames() {}

	/** Wire the tick + frame hooks into the loader's events. */
	public static void register()
	{
		registerFabric();
	}

	/** Fabric API tick and level-render events. */
	private static void registerFabric()
	{
		net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK
			.register(ChestLocatorFrames::onTick);
		// Rebuilds the scene at the start of main level rendering, once per frame.
		net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents.START_MAIN
			.register(ctx -> onFrame());
	}

	/** NeoForge game-bus client tick and level-render events. */
	public static void registerNeoForge()
	{
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(
				(net.neoforged.neoforge.client.event.ClientTickEvent.Post event) -> onTick(net.minecraft.client.Minecraft.getInstance()));
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(
				(net.neoforged.neoforge.client.event.RenderLevelStageEvent.AfterLevel event) -> onFrame());
	}

	/** Forge client tick (after the tick) and level-render events. */
	public static void registerForge()
	{
		net.minecraftforge.event.TickEvent.ClientTickEvent.Post.BUS.addListener(
				event -> onTick(net.minecraft.client.Minecraft.getInstance()));
		// Before HOverlay draws on the AfterLevel stage, as Fabric's START_MAIN comes before END_MAIN.
		net.minecraftforge.client.event.RenderLevelStageEvent.AfterEntities.BUS.addListener(event -> onFrame());
	}

	/** Per-client-tick: pending screens, keys, then the block scan. */
	private static void onTick(net.minecraft.client.Minecraft client)
	{
		// Runs before the level check, so pending screens and key presses are handled even
		// with no level loaded.
		com.github.calberex.chestlocator.gui.ChestLocatorGui.pollPendingScreen(client);
		com.github.calberex.chestlocator.client.ChestLocatorKeyBinds.tick(client);
		// Scan only while a level and player exist.
		if(client.level == null || client.player == null) return;
		// The tick scan centres on the un-interpolated position. Frames use the
		// interpolated one.
		ChestLocator.tick(client.level, client.player.position());
	}

	/** Per-render-frame: rebuild the scene from the player's interpolated position. */
	private static void onFrame()
	{
		net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
		if(mc.level == null || mc.player == null) return;
		float pt = partialTick(mc);
		// Interpolated so highlights track smoothly between ticks.
		net.minecraft.world.phys.Vec3 cam = mc.player.getPosition(pt);
		ChestLocator.prepareFrame(mc.level, cam, pt);
	}

	/** The frame's game-time partial tick. */
	private static float partialTick(net.minecraft.client.Minecraft mc)
	{
		return mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
	}
}
