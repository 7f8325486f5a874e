package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.scene.SceneRegistry;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main hoverlay entry point (version-agnostic). Loaders call {@link #init(String)} during client initialisation.
 * Gère aussi l'état global du debug (lines/fill/seeThrough) modifiable à runtime.
 */
public final class HOverlay {

    public static final String MOD_ID = "hoverlay";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final String VERSION = "1.0.0";
    public static final String MINECRAFT = "26.3";

    /**
     * One registry shared by every caller of the static scene methods below.
     */
    private static final SceneRegistry REGISTRY = new SceneRegistry();

    private HOverlay() {}

    /**
     * Only logs the mod version, the loader name and the Minecraft version.
     */
    public static void init(String loader) {
        LOGGER.info("hoverlay {} initialising ({} / Minecraft {})", VERSION, loader, MINECRAFT);
    }

    // ───────────────────────── scene registry facade ─────────────────
    /** The scene with the given id, creating it if absent. */
    public static Scene scene(String id) {
        return REGISTRY.scene(id);
    }

    /** Remove a scene by id. */
    public static boolean removeScene(String id) {
        return REGISTRY.remove(id);
    }

    /** Remove all scenes. */
    public static void clearScenes() {
        REGISTRY.clear();
    }

    /** All currently registered scenes. */
    public static Collection<Scene> allScenes() {
        return REGISTRY.all();
    }

    // ───────────────────────── RUNTIME debug state (singleton global) ────
    public static final class Debug {
        private Debug(){}

        /** Affichage des lignes (contours des formes). Actif par défaut. */
        public static volatile boolean lines = true;
        /** Affichage des faces pleines (fill) pour visualiser le volume/emprise. Actif par défaut. */
        public static volatile boolean fill = true;
        /** Affichage au travers des blocs. Actif par défaut. */
        public static volatile boolean seeThrough = true;

        /** true si AU MOINS un des flags (lines, fill ou seeThrough) est actif. */
        public static boolean enabled() { return lines || fill || seeThrough; }

        /**
         * Matching ignores case, and "see" and "all" are aliases. Every known mode sets all three
         * flags, so the result never depends on the previous state. An unknown mode changes
         * nothing and returns the usage text with the current state. A null mode throws
         * NullPointerException.
         */
        public static String setMode(String mode) {
            String msg;
            switch (mode.toLowerCase()) {
                case "off" -> { lines = false; fill = false; seeThrough = false; msg = describe(); }
                case "lines" -> { lines = true; fill = false; seeThrough = false; msg = describe(); }
                // Fill mode keeps lines on, and only "off" turns lines off.
                case "fill" -> { lines = true; fill = true; seeThrough = false; msg = describe(); }
                case "seethrough", "see" -> { lines = true; fill = false; seeThrough = true; msg = describe(); }
                case "full", "all" -> { lines = true; fill = true; seeThrough = true; msg = describe(); }
                default -> msg = "Modes: off | lines | fill | seethrough | full — actuel: " + describe();
            }
            return msg;
        }

        /**
         * Each volatile flag is read on its own, so a concurrent setMode can show a mix of old and
         * new values.
         */
        public static String describe() {
            return "debug lines=" + lines + " fill=" + fill + " seeThrough=" + seeThrough;
        }
    }
}
