package com.github.calberex.chestlocator;

import com.github.calberex.chestlocator.core.config.ChestLocatorTargets;
import com.github.calberex.chestlocator.scan.ContainerClassifier;
import com.github.calberex.chestlocator.scan.MinecartClassifier;
import com.github.calberex.hlocator.client.SingleplayerGate;
import com.github.calberex.hlocator.core.bridge.LocatorBridge;
import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.LocatorConfigIO;
import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hlocator.scan.ChunkAreaScanner;
import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hupdater.api.HUpdater;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared Chest Locator state: the loaded config, the visibility toggle, the cached block scan
 * and the HOverlay {@link Scene} the detected targets are pushed into.
 *
 * <p>The loader entry calls {@link #init(String)} and drives {@link #tick(Level, Vec3)} and
 * {@link #prepareFrame(Level, Vec3, float)} from its tick and render events.
 */
public final class ChestLocator
{
	public static final String MOD_ID = "chestlocator";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/** This mod's version. */
	public static final String VERSION = "2.0.0";
	/** The Minecraft version this build targets. */
	public static final String MINECRAFT = "26.1";

	/** Update-check descriptor ({@code update.json}) registered with HUpdater. */
	public static final String UPDATE_JSON_URL =
			"https://chestlocator.example/update.json";

	/** Homepage registered with the update checker. */
	public static final String HOMEPAGE =
			"https://chestlocator.example/";

	/** In-game config + target-registry path: {@code config/chestlocator.json}. */
	public static final Path CONFIG_FILE = Path.of("config", "chestlocator.json");

	/** The block-entity scan runs once every this many client ticks. */
	private static final int BLOCK_SCAN_INTERVAL_TICKS = 10;

	/**
	 * Default config in effect until init loads the file; the targets come from
	 * ChestLocatorTargets.DEFAULTS.
	 */
	private static LocatorConfig config = new LocatorConfig(true, ChestLocatorTargets.DEFAULTS);
	private static List<DetectedTarget> cachedBlocks = List.of();

	private static final MinecartClassifier minecartClassifier = new MinecartClassifier();
	/**
	 * Advances only on ticks that pass the gates. It is never reset, so after re-enabling, the
	 * first scan can wait up to 9 ticks.
	 */
	private static int tickCounter;
	private static boolean visible = true;

	private ChestLocator() {}

	/** Called once from the loader's client entry-point. */
	public static void init(String loader)
	{
		// Replaces the built-in default. The render distance is applied after it so it matches the
		// loaded radius.
		config = LocatorConfigIO.load(CONFIG_FILE, ChestLocatorTargets.DEFAULTS);
		applyRenderSettings();
		HUpdater.register(MOD_ID, "ChestLocator", UPDATE_JSON_URL, VERSION, HOMEPAGE);
		LOGGER.info("{} {} initialising ({} / Minecraft {}) — config {} ({} targets)",
				MOD_ID, VERSION, loader, MINECRAFT, CONFIG_FILE.toAbsolutePath(),
				config.targets().size());
	}

	public static LocatorConfig config() { return config; }

	public static boolean visible() { return visible; }

	/**
	 * Hiding clears the scene at once rather than waiting for the next tick or frame to do it.
	 */
	public static void setVisible(boolean on) { visible = on; if (!on) scene().clear(); }

	/** Flip visibility; returns the new visible state. */
	public static boolean toggleVisible() { setVisible(!visible); return visible; }

	/** Apply a new config live and drop the cached block scan. */
	public static void applyConfig(LocatorConfig next)
	{
		config = next;
		applyRenderSettings();
		// Cached blocks were scanned with the old targets and radius. Until the next tenth tick
		// refills the cache, frames show only minecarts.
		cachedBlocks = List.of();
	}

	/** Persist the current config; failures are logged. */
	public static void saveConfig()
	{
		try
		{
			LocatorConfigIO.save(CONFIG_FILE, config);
		}
		catch(IOException e)
		{
			// A failed save still leaves the in-memory config in use.
			LOGGER.warn("Failed to save {}", CONFIG_FILE.toAbsolutePath(), e);
		}
	}

	/**
	 * Per-tick block scan. Guarded by the singleplayer gate, the visibility toggle and the
	 * config's enable flag: when any of them is off the cache and scene are cleared.
	 */
	public static void tick(Level level, Vec3 cameraPos)
	{
		// The block cache is dropped as well as the scene, so turning back on never shows stale
		// blocks.
		if (!SingleplayerGate.allow(Minecraft.getInstance()) || !visible || !config.enable()) {
			cachedBlocks = List.of();
			scene().clear();
			return;
		}
		// Post-increment means a counter of 0 scans, so the scan runs on counter values 0, 10, 20
		// and so on.
		if (tickCounter++ % BLOCK_SCAN_INTERVAL_TICKS != 0) return;
		double radius = config.maxScanRadius();
		// A zero or negative radius counts as switched off, just like the gates above.
		if (radius <= 0) {
			cachedBlocks = List.of();
			scene().clear();
			return;
		}
		cachedBlocks = ChunkAreaScanner.scanBlockEntities(level, cameraPos, radius,
				ContainerClassifier.INSTANCE);
	}

	/**
	 * Per-render-frame minecart scan merged with the cached blocks, then a full scene rebuild.
	 *
	 * <p>Gated the same way as {@link #tick}.
	 */
	public static void prepareFrame(Level level, Vec3 cameraPos, float partialTick)
	{
		// The block cache is left alone here. Only tick owns it and clears it.
		if (!SingleplayerGate.allow(Minecraft.getInstance()) || !visible || !config.enable()) {
			scene().clear();
			return;
		}
		double radius = config.maxScanRadius();
		if (radius <= 0) {
			scene().clear();
			return;
		}

		// Must be set before scanEntities so the classifier uses this frame's partial tick.
		minecartClassifier.setPartialTick(partialTick);
		List<DetectedTarget> all = new ArrayList<>(cachedBlocks.size() + 16);
		all.addAll(cachedBlocks);
		// Minecarts move, so they are scanned every frame. Blocks reuse the cache from the last
		// scan tick.
		all.addAll(ChunkAreaScanner.scanEntities(level, cameraPos, radius, minecartClassifier));
		pushScene(all, cameraPos);
	}

	/** Drop every highlight from the scene. */
	public static void clearScene()
	{
		scene().clear();
	}

	/** Run the {@link LocatorBridge} build and swap its entries into the shared scene. */
	private static void pushScene(List<DetectedTarget> targets, Vec3 cameraPos)
	{
		Vec3d camera = new Vec3d(cameraPos.x, cameraPos.y, cameraPos.z);
		Scene s = scene();
		// Full rebuild: clearing first makes targets that are no longer detected disappear.
		s.clear();
		for(Map.Entry<String, Scene.Entry> e : LocatorBridge.build(targets, config,
				camera).entrySet())
			s.add(e.getKey(), e.getValue().shape(), e.getValue().style());
	}

	/**
	 * Set the scene's render distance from the config's max scan radius, with a floor of 16
	 * blocks plus an 8 block margin.
	 */
	private static void applyRenderSettings()
	{
		// Examples: a radius of 4 renders out to 24 (floor 16 + 8), and a radius of 64 renders out
		// to 72.
		double radius = Math.max(config.maxScanRadius(), 16.0);
		scene().setMaxRenderDistance(radius + 8.0);
	}

	/** The chestlocator-owned HOverlay scene. */
	private static Scene scene()
	{
		return HOverlay.scene(MOD_ID);
	}
}
