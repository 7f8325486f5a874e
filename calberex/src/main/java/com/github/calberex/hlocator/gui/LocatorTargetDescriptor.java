package com.github.calberex.hlocator.gui;

import net.minecraft.network.chat.Component;

/**
 * Lightweight record consumed by {@link LocatorOptionsScreen} — the GUI only needs the
 * stable {@code targetId} (config key), a translatable label, and the locator kind that
 * decides which colour widgets the style editor surfaces.
 */
public record LocatorTargetDescriptor(
    /** Stable config key. */
    String targetId,
    /** Label shown in the options-list row. */
    Component label,
    /** Which colour widgets the style editor renders for this target. */
    LocatorKind kind)
{
    public LocatorTargetDescriptor
    {
        // Blank ids are rejected because the id is the config key for the target.
        if (targetId == null || targetId.isBlank()) throw new IllegalArgumentException("targetId must not be blank");
        if (label == null) throw new IllegalArgumentException("label must not be null");
        if (kind == null) throw new IllegalArgumentException("kind must not be null");
    }

    public static LocatorTargetDescriptor of(String targetId, String translationKey, LocatorKind kind)
    {
        // The label stays translatable and is resolved when shown; the options screen sorts on
        // that resolved text.
        return new LocatorTargetDescriptor(targetId, Component.translatable(translationKey), kind);
    }
}
