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
 * ChestLocator — a client-side locator for containers. Container block entities are scanned on a
 * throttled tick and cached, minecarts are scanned every frame, and all matches are pushed through
 * {@link LocatorBridge} into the mod's HOverlay {@link Scene}. Scanning only runs where
 * {@link SingleplayerGate} allows it.
 */
public final class ChestLocator {
    /** Mod id, also used as the update-check id and the HOverlay scene name. */
    public static final String MOD_ID = "chestlocator";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final String VERSION = "2.0.0";
    /** Minecraft version this release targets. */
    public static final String MINECRAFT = "1.21.8";
    /** Update manifest URL passed to the update check. */
    public static final String UPDATE_JSON_URL = "https://updates.example/chestlocator/update.json";
    public static final String HOMEPAGE = "https://mods.example/chestlocator";

    /** JSON config file under {@code config/}. */
    public static final Path CONFIG_FILE = Path.of("config", "chestlocator.json");

    /**
     * Block entities are scanned once every 10 ticks rather than every frame; the ticks in
     * between reuse the cached list.
     */
    private static final int BLOCK_SCAN_INTERVAL_TICKS = 10;

    /**
     * Defaults stand until init() loads the file.
     */
    private static LocatorConfig config = new LocatorConfig(true, ChestLocatorTargets.DEFAULTS); // replaced in init()
    /** Last block-entity scan, reused across the {@link #BLOCK_SCAN_INTERVAL_TICKS} ticks between rescans. */
    private static List<DetectedTarget> cachedBlocks = List.of();
    /** Reused by every frame's minecart scan; receives the frame's partial tick in {@link #prepareFrame}. */
    private static final MinecartClassifier minecartClassifier = new MinecartClassifier();
    /**
     * Counts only ticks that pass the gate in tick().
     */
    private static int tickCounter = 0;

    /**
     * Current on/off state — gates every scene push independently of the config's enable flag.
     * Combined with {@code config.enable()} in {@link #tick} / {@link #prepareFrame}.
     */
    private static boolean visible = true;

    private ChestLocator() { }

    /** Loads the config, applies render settings and registers the update check. */
    public static void init(String loader) {
        // Falls back to ChestLocatorTargets.DEFAULTS for the target list.
        config = LocatorConfigIO.load(CONFIG_FILE, ChestLocatorTargets.DEFAULTS);
        applyRenderSettings();
        HUpdater.register(MOD_ID, "ChestLocator", UPDATE_JSON_URL, VERSION, HOMEPAGE);
        LOGGER.info("chestlocator {} initialising ({} / Minecraft {}) — config {} ({} targets)",
                VERSION, loader, MINECRAFT, CONFIG_FILE.toAbsolutePath(), config.targets().size());
    }

    /** The live config. */
    public static LocatorConfig config() {
        return config;
    }

    /** Whether ChestLocator's scene pushes are currently applied. */
    public static boolean visible() {
        return visible;
    }

    /** Sets the visibility flag and clears the scene immediately when turning off. */
    public static void setVisible(boolean on) {
        visible = on;
        if (!on) {
            // Cleared here because tick and prepareFrame only clear when they are next called.
            scene().clear();
        }
    }

    /** Toggles {@link #visible} and returns its new value. */
    public static boolean toggleVisible() {
        setVisible(!visible);
        return visible;
    }

    /** Applies a new config, re-applies render settings and drops the block-entity cache so the
     *  next scan uses the new settings. */
    public static void applyConfig(LocatorConfig next) {
        config = next;
        applyRenderSettings();
        // tickCounter is not reset, so the new settings take effect at the next scheduled scan, up
        // to 10 ticks later. Until then frames show only minecarts.
        cachedBlocks = List.of();
    }

    /** Saves the config to disk, logging a warning on failure. */
    public static void saveConfig() {
        try {
            LocatorConfigIO.save(CONFIG_FILE, config);
        } catch (IOException e) {
            LOGGER.warn("Failed to save {}", CONFIG_FILE.toAbsolutePath(), e);
        }
    }

    /**
     * Throttled block-entity scan — runs once every {@link #BLOCK_SCAN_INTERVAL_TICKS} ticks.
     * Clears the cache and scene when {@link SingleplayerGate} disallows, when hidden, or when disabled.
     */
    public static void tick(Level level, Vec3 cameraPos) {
        // Hidden, disabled or gated off: both the cache and the scene are dropped, so nothing
        // stale reappears when scanning resumes.
        if (!SingleplayerGate.allow(Minecraft.getInstance()) || !visible || !config.enable()) {
            cachedBlocks = List.of();
            scene().clear();
            return;
        }

        // Post-increment makes the very first tick scan, then every 10th. The counter only
        // advances past the gate, so after re-enabling, the next scan lands wherever the old count
        // left off, up to 9 ticks later.
        if (tickCounter++ % BLOCK_SCAN_INTERVAL_TICKS != 0) {
            return; // cached block-entity list is reused until the next scan
        }

        double radius = config.maxScanRadius();
        // A zero or negative radius means there is nothing to scan; clearing keeps the last
        // results from lingering.
        if (radius <= 0) {
            cachedBlocks = List.of();
            scene().clear();
            return;
        }

        // Replaces the whole cache; every frame until the next scan reuses this list.
        cachedBlocks = ChunkAreaScanner.scanBlockEntities(level, cameraPos, radius, ContainerClassifier.INSTANCE);
    }

    /**
     * Per-frame work, not throttled. Combines the cached block-entity targets with a fresh minecart
     * scan using the frame's partial tick, then rebuilds the scene.
     */
    public static void prepareFrame(Level level, Vec3 cameraPos, float partialTick) {
        if (!SingleplayerGate.allow(Minecraft.getInstance()) || !visible || !config.enable()) {
            scene().clear();
            return;
        }

        double radius = config.maxScanRadius();
        if (radius <= 0) {
            scene().clear();
            return;
        }

        // The classifier is shared across frames, so the partial tick must be set before this
        // frame's entity scan.
        minecartClassifier.setPartialTick(partialTick);
        // The 16 extra slots leave room for the minecart results without regrowing the list.
        List<DetectedTarget> all = new ArrayList<>(cachedBlocks.size() + 16);
        all.addAll(cachedBlocks);
        all.addAll(ChunkAreaScanner.scanEntities(level, cameraPos, radius, minecartClassifier));
        pushScene(all, cameraPos);
    }

    /** Wipes the scene. */
    public static void clearScene() {
        scene().clear();
    }

    // ---- HUD scene (HOverlay) ----

    /** Rebuilds the scene from the detections via {@link LocatorBridge}. */
    private static void pushScene(List<DetectedTarget> targets, Vec3 cameraPos) {
        Vec3d camera = new Vec3d(cameraPos.x, cameraPos.y, cameraPos.z);
        Scene scene = scene();
        // Cleared first because the scene is rebuilt from scratch each frame, so targets that are
        // gone also vanish.
        scene.clear();
        Map<String, Scene.Entry> entries = LocatorBridge.build(targets, config, camera);
        for (Map.Entry<String, Scene.Entry> e : entries.entrySet()) {
            scene.add(e.getKey(), e.getValue().shape(), e.getValue().style());
        }
    }

    /** Sets the scene's max render distance from {@code maxScanRadius} (at least 16) plus a margin of 8. */
    private static void applyRenderSettings() {
        // Radius 0 gives a render distance of 24, and radius 64 gives 72.
        double radius = Math.max(config.maxScanRadius(), 16.0);
        scene().setMaxRenderDistance(radius + 8.0);
    }

    /**
     * Keyed by MOD_ID, so every caller gets the same scene.
     */
    private static Scene scene() {
        return HOverlay.scene(MOD_ID);
    }
}
