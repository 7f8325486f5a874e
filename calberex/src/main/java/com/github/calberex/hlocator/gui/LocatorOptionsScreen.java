/*
 * Builds the top-level settings screen: a title, an optional update notice, two global toggles,
 * then one section per kind with a row for each target. The immutable config is held in one field
 * that every button callback reads and replaces. Each change is handed to onChange straight away.
 * The styles button opens a LocatorStyleScreen whose edits are merged back into that same field.
 * Closing this screen runs onSave and then reopens the parent.
 */
package com.github.calberex.hlocator.gui;

import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.TargetConfig;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Top-level generic config screen.
 *
 * <p>Holds the global enable / see-through toggles, per-target enable toggles, and the
 * section headers.
 */
public final class LocatorOptionsScreen extends Screen
{
    /**
     * Fixes the on-screen section order, independent of the enum's declaration order and the order
     * of the descriptors.
     */
    private static final LocatorKind[] SECTION_ORDER = {
        LocatorKind.SPAWNER, LocatorKind.CHEST, LocatorKind.MOB
    };

    private final Screen parent;
    private final List<LocatorTargetDescriptor> descriptors;
    /**
     * Not final: every toggle swaps in a new config, and callbacks read this field at click time,
     * so successive edits build on each other.
     */
    private LocatorConfig config;
    private final Consumer<LocatorConfig> onChange;
    private final Runnable onSave;
    /**
     * Null when the six-argument constructor is used.
     */
    private final String updateModId;

    public LocatorOptionsScreen(
        Screen parent,
        Component title,
        List<LocatorTargetDescriptor> descriptors,
        LocatorConfig config,
        Consumer<LocatorConfig> onChange,
        Runnable onSave)
    {
        this(parent, title, descriptors, config, onChange, onSave, null);
    }

    /**
     * @param updateModId  mod id to check for an available update. When an update is
     *                     known, a yellow "new version available" line is shown under
     *                     the title (a clickable link to the download page when a URL
     *                     is known), with the update note plus the URL as the tooltip.
     */
    public LocatorOptionsScreen(
        Screen parent,
        Component title,
        List<LocatorTargetDescriptor> descriptors,
        LocatorConfig config,
        Consumer<LocatorConfig> onChange,
        Runnable onSave,
        String updateModId)
    {
        super(title);
        this.parent = parent;
        // List.copyOf snapshots the caller's list and throws on null elements.
        this.descriptors = List.copyOf(descriptors);
        this.config = config;
        this.onChange = onChange;
        this.onSave = onSave;
        this.updateModId = updateModId;
    }

    @Override
    protected void init()
    {
        int cx = this.width / 2;
        // Every widget is built from the current config field, so when init runs again the labels
        // show the latest state.
        UpdateNotice.Info update = UpdateNotice.lookup(updateModId);
        // With an update line both fit in the title band; otherwise the title sits lower.
        addRenderableWidget(new StringWidget(cx - 100, update != null ? 5 : 12, 200, 9, this.title, this.font));
        if (update != null)
        {
            updateLine(update, cx, 17);
        }
        // Layout cursor: each 20-pixel button row advances it by 24, leaving a 4-pixel gap.
        int y = 30;
        addRenderableWidget(Button.builder(globalLabel(), b -> {
                // The result is stored before relabelling, because globalLabel reads the field
                // rather than a local value.
                config = config.withEnable(!config.enable());
                b.setMessage(globalLabel());
                // Reports the change only; nothing is saved until the screen closes.
                onChange.accept(config);
            })
            .tooltip(tip("hlocator.gui.tooltip.global"))
            .bounds(cx - 100, y, 200, 20).build());
        y += 24;
        addRenderableWidget(Button.builder(seeThroughLabel(), b -> {
                config = config.withSeeThrough(!config.seeThrough());
                b.setMessage(seeThroughLabel());
                onChange.accept(config);
            })
            .tooltip(tip("hlocator.gui.tooltip.see_through"))
            .bounds(cx - 100, y, 200, 20).build());
        y += 24;

        // Group descriptors by kind. Sections that have no targets are skipped.
        Map<LocatorKind, List<LocatorTargetDescriptor>> byKind = groupByKind();
        for (LocatorKind kind : SECTION_ORDER)
        {
            List<LocatorTargetDescriptor> section = byKind.getOrDefault(kind, List.of());
            // Kinds with no targets get no header at all.
            if (section.isEmpty()) continue;
            y = header(kind, cx, y);
            // Stable alphabetical order by label.
            List<LocatorTargetDescriptor> sorted = new ArrayList<>(section);
            // Sorts by the resolved label text, ignoring case, so "Blaze" comes before "zombie";
            // List.sort is stable, so equal labels keep their descriptor order.
            sorted.sort(Comparator.comparing(d -> d.label().getString(), String.CASE_INSENSITIVE_ORDER));
            for (LocatorTargetDescriptor d : sorted)
            {
                y = targetRow(d, cx, y);
            }
        }

        // Pins the button near the bottom edge when the content is short. With height 240 and y
        // 150, it sits at max(158, 212) = 212; with y 230, it sits at 238.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"),
                b -> onClose())
            .tooltip(tip("hlocator.gui.tooltip.done"))
            .bounds(cx - 75, Math.max(y + 8, this.height - 28), 150, 20).build());
    }

    /**
     * Draws the update-available line centred at {@code cy}. When the update has a
     * download URL the line is rendered as a {@link PlainTextButton} that opens the URL
     * in the confirm-link dialog; otherwise it falls back to a static label. The tooltip
     * carries the update note (when set) plus the URL.
     */
    private void updateLine(UpdateNotice.Info update, int cx, int cy)
    {
        // Keeps a 10-pixel margin on each side, but never goes below 40: a width of 300 gives 280,
        // and a width of 50 gives 40.
        int maxWidth = Math.max(40, this.width - 20);
        // The variant with the note is used only when it has a short note and fits.
        MutableComponent text = Component.translatableWithFallback(
            "hlocator.gui.update.available", "Update %s available",
            update.version()).withStyle(ChatFormatting.YELLOW);
        if (update.hasShortNote())
        {
            MutableComponent withNote = Component.translatableWithFallback(
                "hlocator.gui.update.available.note", "Update %s available: %s",
                update.version(), update.note()).withStyle(ChatFormatting.YELLOW);
            // Falls back to the plain version line when the note would overflow.
            if (this.font.width(withNote) <= maxWidth) text = withNote;
        }
        // Text wider than maxWidth still gets a widget of only maxWidth.
        int w = Math.min(this.font.width(text), maxWidth);
        // Without a URI there is nothing to open, so a static label without a tooltip is used.
        if (update.uri() == null)
        {
            addRenderableWidget(new StringWidget(cx - w / 2, cy, w, 9, text, this.font));
            return;
        }
        URI uri = update.uri();
        PlainTextButton link = new PlainTextButton(cx - w / 2, cy, w, 10, text,
            b -> ConfirmLinkScreen.confirmLinkNow(this, uri), this.font);
        link.setTooltip(Tooltip.create(update.note().isBlank()
            ? Component.translatableWithFallback("hlocator.gui.tooltip.update",
                "Open the download page: %s", uri.toString())
            : Component.translatableWithFallback("hlocator.gui.tooltip.update.note",
                "%s\nOpen the download page: %s", update.note(), uri.toString())));
        addRenderableWidget(link);
    }

    private Map<LocatorKind, List<LocatorTargetDescriptor>> groupByKind()
    {
        // EnumMap keys follow enum order, and computeIfAbsent appends, so each list keeps the
        // descriptors' original order.
        Map<LocatorKind, List<LocatorTargetDescriptor>> map = new EnumMap<>(LocatorKind.class);
        for (LocatorTargetDescriptor d : descriptors)
        {
            map.computeIfAbsent(d.kind(), k -> new ArrayList<>()).add(d);
        }
        return map;
    }

    private int header(LocatorKind kind, int cx, int y)
    {
        y += 6;
        addRenderableWidget(new StringWidget(cx - 100, y, 200, 9,
            Component.translatable("hlocator.gui.section." + kind.name().toLowerCase()), this.font));
        // A header takes 20 pixels: 6 above the label and 14 below it. For example, y 78 puts the
        // label at 84 and returns 98.
        return y + 14;
    }

    private int targetRow(LocatorTargetDescriptor d, int cx, int y)
    {
        // A target with no entry yet is shown as disabled with see-through on.
        TargetConfig existing = config.targets().get(d.targetId());
        boolean enabled = existing != null && existing.enable();
        boolean seeThrough = existing == null || existing.seeThrough();

        // Columns: label at cx-185, enable at cx-85, see-through at cx-35, styles at cx+25, ending
        // at cx+115.
        addRenderableWidget(new StringWidget(cx - 185, y + 4, 95, 9, d.label(), this.font));

        addRenderableWidget(Button.builder(enableLabel(enabled), b -> {
                // Re-reads the config at click time instead of using existing, because earlier
                // clicks may already have replaced the entry.
                TargetConfig cur = config.targets().getOrDefault(d.targetId(),
                    new TargetConfig(true, List.of()));
                replaceTarget(d.targetId(), cur.withEnable(!cur.enable()));
                // !cur.enable() is the value just stored, so the label matches the new state.
                b.setMessage(enableLabel(!cur.enable()));
            })
            .tooltip(tip("hlocator.gui.tooltip.target"))
            .bounds(cx - 85, y, 45, 20).build());

        addRenderableWidget(Button.builder(targetSeeThroughLabel(seeThrough), b -> {
                TargetConfig cur = config.targets().getOrDefault(d.targetId(),
                    new TargetConfig(true, List.of()));
                boolean newSt = !cur.seeThrough();
                replaceTarget(d.targetId(), cur.withSeeThrough(newSt));
                b.setMessage(targetSeeThroughLabel(newSt));
            })
            .tooltip(tip("hlocator.gui.tooltip.target.see_through"))
            .bounds(cx - 35, y, 55, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("hlocator.gui.styles"), b -> {
                TargetConfig cur = config.targets().getOrDefault(d.targetId(),
                    new TargetConfig(true, List.of()));
                // This screen is passed as the parent, so closing the style editor returns here.
                Screens.open(this.minecraft,
                new LocatorStyleScreen(this, d, cur.tiers(), newTiers -> {
                    // Reads the latest entry on every publish, so enable and see-through flags are
                    // kept and only the tiers change. cur is used only while the target still has
                    // no entry.
                    TargetConfig snap = config.targets().getOrDefault(d.targetId(), cur);
                    replaceTarget(d.targetId(), snap.withTiers(newTiers));
                }, onSave));
            })
            .tooltip(tip("hlocator.gui.tooltip.styles"))
            .bounds(cx + 25, y, 90, 20).build());
        return y + 24;
    }

    private void replaceTarget(String id, TargetConfig next)
    {
        // Copies into a LinkedHashMap so the current config's map is never mutated; existing ids
        // keep their position and a new id is appended.
        Map<String, TargetConfig> updated = new LinkedHashMap<>(config.targets());
        updated.put(id, next);
        config = config.withTargets(updated);
        onChange.accept(config);
    }

    private Component globalLabel()
    {
        return Component.translatable(config.enable() ? "hlocator.gui.global.on" : "hlocator.gui.global.off");
    }

    private Component seeThroughLabel()
    {
        return Component.translatable(config.seeThrough() ? "hlocator.gui.see_through.on" : "hlocator.gui.see_through.off");
    }

    private static Component enableLabel(boolean enabled)
    {
        return Component.translatable(enabled ? "hlocator.gui.target.on" : "hlocator.gui.target.off");
    }

    private static Component targetSeeThroughLabel(boolean seeThrough)
    {
        return Component.translatable(seeThrough ? "hlocator.gui.target.see_through.on" : "hlocator.gui.target.see_through.off");
    }

    /** Hover tooltip for a button, built from a translation key. */
    private static Tooltip tip(String key)
    {
        return Tooltip.create(Component.translatable(key));
    }

    @Override
    public void onClose()
    {
        // Runs on every close, including through the Done button, and before the parent screen is
        // reopened.
        onSave.run();
        Screens.open(this.minecraft, parent);
    }
}
