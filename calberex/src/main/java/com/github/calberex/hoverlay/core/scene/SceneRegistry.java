package com.github.calberex.hoverlay.core.scene;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Per-source-mod {@link Scene} manager. Keeps several Minecraft mods from sharing one scene:
 * each mod owns and {@link #remove removes} only its own objects, so it cannot delete another
 * mod's.
 */
public final class SceneRegistry {

    /** Scenes keyed by mod id, in registration order. */
    private final Map<String, Scene> scenes = new LinkedHashMap<>();

    /**
     * The scene for a mod, created on first use. Each mod's scene is independent, so a mod
     * adds, removes and clears freely without touching another's.
     *
     * @param modId the source mod id (its namespace).
     * @return the mod's scene; creates an empty one on first use.
     */
    public Scene scene(String modId) {
        Objects.requireNonNull(modId, "modId");
        // Scenes are created lazily, so asking for an unknown mod id registers an empty scene. Use
        // contains to test for a scene without creating one.
        return scenes.computeIfAbsent(modId, m -> new Scene());
    }

    /** Discards a mod's whole scene. @param modId the source mod @return {@code true} if it held a scene */
    public boolean remove(String modId) {
        Objects.requireNonNull(modId, "modId");
        // This drops the scene along with its shapes and settings. A later scene call for the same
        // id starts a fresh scene with default settings.
        return scenes.remove(modId) != null;
    }

    /** Removes every scene. */
    public void clear() {
        scenes.clear();
    }

    /** An unmodifiable view of every scene, in registration order. */
    public Collection<Scene> all() {
        // This is a live view: it reflects scenes added or removed after the call.
        return Collections.unmodifiableCollection(scenes.values());
    }

    /** The number of mod scenes currently in the registry. */
    public int size() {
        return scenes.size();
    }

    /** @param modId the source mod @return {@code true} if the mod currently owns a scene */
    public boolean contains(String modId) {
        Objects.requireNonNull(modId, "modId");
        return scenes.containsKey(modId);
    }
}
