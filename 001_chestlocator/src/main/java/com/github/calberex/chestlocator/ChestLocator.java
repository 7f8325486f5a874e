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
 * Runtime core of ChestLocator: config, visibility and the scan pipeline.
 *
 * <p>The scan pipeline owns the per-frame scene on the shared
 * {@code "chestlocator"} overlay {@code Scene} — block-entity targets
 * are scanned every {@link #BLOCK_SCAN_INTERVAL_TICKS} game ticks and
 * minecart targets are re-scanned every frame so they track motion,
 * and each frame pushes <em>both</em> sets into the scene.
 */
public final class ChestLocator {

    /**
     * Loader-independent id: it names the logger, the overlay scene, the config file and the
     * keybinding category.
     */
    public static final String MOD_ID = "chestlocator";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final String VERSION = "2.0.0";
    public static final String MINECRAFT = "26.2";

    /** HUpdater manifest + mod homepage. */
    public static final String UPDATE_JSON_URL =
            "https://updates.example/chest-locator/update.json";
    public static final String HOMEPAGE =
            "https://mods.example/chest-locator";

    /**
     * Relative path, so it resolves against the game's working directory; the init log line prints
     * the absolute form.
     */
    public static final Path CONFIG_FILE = Path.of("config", MOD_ID + ".json");

    /**
     * The block-entity scan is only re-run every N game ticks and only in
     * singleplayer. The cached set keeps targets visible between scans.
     * Entities are scanned every frame so they track motion smoothly.
     */
    private static final int BLOCK_SCAN_INTERVAL_TICKS = 10;

    /**
     * Enabled with the default targets until init() replaces it with the loaded file.
     */
    private static LocatorConfig config = new LocatorConfig(true, ChestLocatorTargets.DEFAULTS);
    /** Last block-entity scan result; re-used on the following frames. */
    private static List<DetectedTarget> cachedBlocks = List.of();
    /** Minecart classifier, fed the current frame's partial tick. */
    private static final MinecartClassifier minecartClassifier = new MinecartClassifier();
    /**
     * Only advanced while scanning is allowed, and never reset, so the scan phase carries over
     * across hide/show.
     */
    private static int tickCounter = 0;

    /**
     * Whether scan results are pushed onto the overlay scene at all. Flipped
     * by the toggle keybind and {@code /chestlocator toggle}. When false the
     * overlay scene is cleared, so nothing lingers on screen.
     */
    private static boolean visible = true;

    private ChestLocator() {}

    /**
     * Init: load config, apply render settings, register for update checks
     * and log. Each loader entrypoint calls this and then wires up its
     * client-only bits.
     */
    public static void init(String loader) {
        // Must run before applyRenderSettings(), which reads maxScanRadius from this config.
        config = LocatorConfigIO.load(CONFIG_FILE, ChestLocatorTargets.DEFAULTS);
        applyRenderSettings();

        // In-game update checks.
        HUpdater.register(MOD_ID, "ChestLocator", UPDATE_JSON_URL, VERSION, HOMEPAGE);

        LOGGER.info("{} {} initialising ({} / Minecraft {}) — config {} ({} targets)",
                MOD_ID, VERSION, loader, MINECRAFT, CONFIG_FILE.toAbsolutePath(), config.targets().size());
    }

    public static LocatorConfig config() {
        return config;
    }

    public static boolean visible() {
        return visible;
    }

    /** Set visibility; hiding clears the scene immediately. */
    public static void setVisible(boolean on) {
        visible = on;
        // Showing again pushes nothing here; the next prepareFrame() refills the scene.
        if (!on) scene().clear();
    }

    /** Flip {@link #visible}; returns the new value. */
    public static boolean toggleVisible() {
        setVisible(!visible);
        return visible;
    }

    /** Apply a new config at runtime: reapply render settings and clear the scanner cache. */
    public static void applyConfig(LocatorConfig next) {
        config = next;
        applyRenderSettings();
        // Dropping the cache hides blocks the new config no longer targets. Blocks reappear at the
        // next scan tick, up to 10 ticks later; minecarts keep showing every frame meanwhile.
        cachedBlocks = List.of();
    }

    /** Persist the current config to {@link #CONFIG_FILE}. */
    public static void saveConfig() {
        try {
            // On IOException the failure is only logged; the in-memory config stays as it is.
            LocatorConfigIO.save(CONFIG_FILE, config);
        } catch (IOException e) {
            LOGGER.warn("Failed to save {}", CONFIG_FILE.toAbsolutePath(), e);
        }
    }

    /**
     * Per-client-tick hook. Every {@link #BLOCK_SCAN_INTERVAL_TICKS}-th call
     * (singleplayer only) rebuilds the cached block-entity list.
     */
    public static void tick(Level level, Vec3 cameraPos) {
        // Clearing the cache here stops stale blocks from flashing back when scanning is allowed
        // again. The counter is not advanced while gated.
        if (!SingleplayerGate.allow(Minecraft.getInstance()) || !visible || !config.enable()) {
            cachedBlocks = List.of();
            scene().clear();
            return;
        }
        // Post-increment: the first allowed call (counter 0) scans at once, then every 10th call
        // (10, 20, ...).
        if ((tickCounter++ % BLOCK_SCAN_INTERVAL_TICKS) != 0) return;
        double radius = config.maxScanRadius();
        // A non-positive radius disables scanning and empties both the cache and the scene.
        if (radius <= 0) {
            cachedBlocks = List.of();
            scene().clear();
            return;
        }
        cachedBlocks = ChunkAreaScanner.scanBlockEntities(
                level, cameraPos, radius, com.github.calberex.chestlocator.scan.ContainerClassifier.INSTANCE);
    }

    /**
     * Per-frame hook. Re-scans minecarts so they follow motion smoothly,
     * combines them with the cached block-entity list, and pushes the union
     * onto the overlay scene.
     *
     * @param partialTick the current frame's partial tick — used to
     *                    interpolate entity positions.
     */
    public static void prepareFrame(Level level, Vec3 cameraPos, float partialTick) {
        // Same gate as tick(), so no frame draws while tick() would clear. The cache itself is
        // only emptied by tick() and applyConfig().
        if (!SingleplayerGate.allow(Minecraft.getInstance()) || !visible || !config.enable()) {
            scene().clear();
            return;
        }
        double radius = config.maxScanRadius();
        // Checked again here so the minecart scan is also skipped for a non-positive radius.
        if (radius <= 0) { scene().clear(); return; }
        // Must be set before scanEntities(), which calls this classifier during the scan.
        minecartClassifier.setPartialTick(partialTick);
        // The +16 is only spare capacity for this frame's minecarts.
        List<DetectedTarget> all = new ArrayList<>(cachedBlocks.size() + 16);
        all.addAll(cachedBlocks);
        all.addAll(ChunkAreaScanner.scanEntities(level, cameraPos, radius, minecartClassifier));
        pushScene(all, cameraPos);
    }

    /** Clear the scene. */
    public static void clearScene() {
        scene().clear();
    }

    private static void pushScene(List<DetectedTarget> targets, Vec3 cameraPos) {
        Vec3d camera = new Vec3d(cameraPos.x, cameraPos.y, cameraPos.z);
        Scene scene = scene();
        // The scene is rebuilt from scratch each frame, so targets that are gone drop out.
        scene.clear();
        for (Map.Entry<String, Scene.Entry> e
                : LocatorBridge.build(targets, config, camera).entrySet()) {
            scene.add(e.getKey(), e.getValue().shape(), e.getValue().style());
        }
    }

    /**
     * Apply {@link LocatorConfig} to the shared scene — its
     * {@code maxScanRadius} (at least 16) is the render clip distance,
     * plus a small padding.
     */
    private static void applyRenderSettings() {
        // Floor of 16, plus 8 of padding. For example, radius 0 gives a clip distance of 24, and
        // radius 64 gives 72.
        double radius = Math.max(config.maxScanRadius(), 16.0);
        scene().setMaxRenderDistance(radius + 8.0);
    }

    /** The shared overlay {@link Scene}, keyed by this mod. */
    private static Scene scene() {
        // Every method here goes through this one scene keyed by MOD_ID, so clearing it anywhere
        // hides all targets.
        return HOverlay.scene(MOD_ID);
    }
}
