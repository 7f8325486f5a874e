package com.github.calberex.hlocator.gui;

import com.github.calberex.hlocator.core.style.HexColors;
import com.github.calberex.hlocator.core.style.TierStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Per-target style editor — 3 tiers stacked vertically, a few rows of widgets each.
 *
 * <p>Widgets visible per tier depend on {@code descriptor.kind()}:
 * <ul>
 *   <li>{@link LocatorKind#CHEST}: edge colour + edge width + fill colour</li>
 *   <li>{@link LocatorKind#SPAWNER} / {@link LocatorKind#MOB}: edge + edge width +
 *       outline colour + outline width + fill colour</li>
 * </ul>
 *
 * <p>Each colour widget is the {@link ColorSwatchWidget} paired with an {@link EditBox}
 * accepting either 6 (RRGGBB) or 8 (RRGGBBAA) hex digits. Writes go back through
 * {@link #onChange}.
 */
public final class LocatorStyleScreen extends Screen
{
    private static final int SWATCH = 16;
    /**
     * Labels for the first three tiers; any further tier uses the generic key.
     */
    private static final String[] TIER_KEYS = {"hlocator.gui.tier.short", "hlocator.gui.tier.close", "hlocator.gui.tier.far"};

    private final Screen parent;
    private final LocatorTargetDescriptor descriptor;
    private final List<MutableTier> tiers;
    private final Consumer<List<TierStyle>> onChange;
    private final Runnable onSave;

    public LocatorStyleScreen(
        Screen parent,
        LocatorTargetDescriptor descriptor,
        List<TierStyle> initial,
        Consumer<List<TierStyle>> onChange,
        Runnable onSave)
    {
        super(descriptor.label());
        this.parent = parent;
        this.descriptor = descriptor;
        this.onChange = onChange;
        this.onSave = onSave;
        // Always yields exactly three tiers, whatever the persisted list holds.
        this.tiers = MutableTier.fromList(initial, descriptor.kind());
    }

    @Override
    protected void init()
    {
        int cx = this.width / 2;
        LocatorKind kind = descriptor.kind();

        addRenderableWidget(new StringWidget(cx - 100, 6, 200, 9, this.title, this.font));
        addRenderableWidget(new StringWidget(cx - 100, 16, 200, 9,
            Component.translatable("hlocator.gui.kind." + kind.name().toLowerCase(Locale.ROOT)), this.font));

        int y = 30;
        for (int i = 0; i < tiers.size(); i++)
        {
            MutableTier t = tiers.get(i);
            String tierKey = i < TIER_KEYS.length ? TIER_KEYS[i] : "hlocator.gui.tier.n";

            addRenderableWidget(new StringWidget(cx - 175, y, 350, 9,
                Component.translatable(tierKey), this.font));
            y += 12;

            // Row: distance label, value field
            addRenderableWidget(new StringWidget(cx - 175, y + 4, 70, 9, Component.translatable("hlocator.gui.distance"), this.font));
            EditBox dist = new EditBox(this.font, cx - 100, y, 50, 20, Component.translatable("hlocator.gui.distance"));
            dist.setMaxLength(8);
            // Locale.ROOT keeps a '.' decimal point, which Double.parseDouble needs to read the
            // value back.
            dist.setValue(String.format(Locale.ROOT, "%.1f", t.maxDistance));
            dist.setTooltip(Tooltip.create(Component.translatable("hlocator.gui.tooltip.distance")));
            dist.setResponder(s -> {
                try
                {
                    double d = Double.parseDouble(s);
                    // Only positive values are stored, matching TierStyle. Zero, negatives, "NaN"
                    // and partial input leave the previous distance in place.
                    if (d > 0)
                    {
                        t.maxDistance = d;
                        publish();
                    }
                }
                catch (NumberFormatException ignored)
                {
                }
            });
            addRenderableWidget(dist);
            y += 22;

            // Row: edge swatch + hex field + width field — every kind.
            y = colorWidthRow(y, cx, "hlocator.gui.edge",
                () -> HexColors.format(t.edgeArgb),
                s -> {
                    // Partial or invalid hex is ignored while typing, and the last valid colour is
                    // kept. A blank field cannot clear the edge colour.
                    Integer p = HexColors.parse(s);
                    if (p != null)
                    {
                        t.edgeArgb = p;
                        publish();
                    }
                },
                () -> t.edgeWidth,
                w -> { t.edgeWidth = w; publish(); },
                true);
            y += 2;

            // Row: outline swatch + hex field + width — SPAWNER / MOB only.
            if (kind.hasOutline())
            {
                y = colorWidthRow(y, cx, "hlocator.gui.outline",
                    () -> t.outlineArgb == null ? "" : HexColors.format(t.outlineArgb),
                    s -> {
                        // Clearing the field removes the outline; its width is kept for the next
                        // colour, and toImmutable publishes 0 while there is no outline.
                        if (s == null || s.isBlank())
                        {
                            t.outlineArgb = null;
                            publish();
                            return;
                        }
                        Integer p = HexColors.parse(s);
                        if (p != null)
                        {
                            t.outlineArgb = p;
                            // A newly set outline on a zero width gets 1.0, so TierStyle does not
                            // reject it.
                            if (t.outlineWidth <= 0f) t.outlineWidth = 1.0f;
                            publish();
                        }
                    },
                    () -> t.outlineWidth <= 0f ? 1.0f : t.outlineWidth,
                    w -> { t.outlineWidth = w; if (t.outlineArgb != null) publish(); },
                    true);
                y += 2;
            }

            // Row: fill swatch + hex field — kinds with a fill.
            if (kind.hasFill())
            {
                y = colorWidthRow(y, cx, "hlocator.gui.fill",
                    () -> t.fillArgb == null ? "" : HexColors.format(t.fillArgb),
                    s -> {
                        if (s == null || s.isBlank())
                        {
                            t.fillArgb = null;
                            publish();
                            return;
                        }
                        Integer p = HexColors.parse(s);
                        if (p != null)
                        {
                            t.fillArgb = p;
                            publish();
                        }
                    },
                    null, null,
                    false);
            }

            // Gap between tiers. One SPAWNER tier takes 12+22+22+2+22+2+22+8 = 112px, and a CHEST
            // tier takes 88px.
            y += 8;
        }

        // The button follows the last tier, but never sits higher than 28px from the bottom.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
            .tooltip(Tooltip.create(Component.translatable("hlocator.gui.tooltip.done")))
            .bounds(cx - 75, Math.max(y, this.height - 28), 150, 20).build());
    }

    /**
     * Lays out one colour row: [label][swatch][hex EditBox][width label][width EditBox].
     *
     * @param labelKey translation key for the row label (e.g. {@code hlocator.gui.edge})
     * @param hexGet   getter sampled for the swatch + hex field's initial value
     * @param hexSet   onChange from the hex field
     * @param widthGet {@code null} when no width field should be drawn
     * @param widthSet setter for the width field; ignored when {@code hasWidth} is false
     * @param hasWidth whether to draw a width field next to the hex field
     */
    private int colorWidthRow(
        int y,
        int cx,
        String labelKey,
        Supplier<String> hexGet,
        Consumer<String> hexSet,
        Supplier<Float> widthGet,
        Consumer<Float> widthSet,
        boolean hasWidth)
    {
        addRenderableWidget(new StringWidget(cx - 175, y + 4, 55, 9, Component.translatable(labelKey), this.font));

        // Shared mutable value the swatch reads — keeps the swatch in sync as the user
        // types without needing a re-init between keystrokes.
        final AtomicReference<String> hex =
            new AtomicReference<>(hexGet.get() == null ? "" : hexGet.get());

        // The swatch reads the raw field text, so invalid input shows grey even though the model
        // keeps the last valid colour.
        addRenderableWidget(new ColorSwatchWidget(cx - 115, y + 2, SWATCH, hex::get));

        EditBox hexField = new EditBox(this.font, cx - 95, y, 70, 20, Component.translatable(labelKey));
        // Nine characters fit "#" plus eight hex digits.
        hexField.setMaxLength(9);
        hexField.setValue(hex.get());
        String tipKey = switch (labelKey)
        {
            case "hlocator.gui.edge" -> "hlocator.gui.tooltip.edge";
            case "hlocator.gui.outline" -> "hlocator.gui.tooltip.outline";
            case "hlocator.gui.fill" -> "hlocator.gui.tooltip.fill";
            // Unknown row keys reuse the label key as their tooltip key.
            default -> labelKey;
        };
        hexField.setTooltip(Tooltip.create(Component.translatable(tipKey)));
        hexField.setResponder(s -> {
            // The swatch text is updated before the model setter, so it reflects the text even
            // when the setter rejects it.
            hex.set(s);
            hexSet.accept(s);
        });
        addRenderableWidget(hexField);

        // All three must be present for the width field to appear; hasWidth alone draws nothing.
        if (hasWidth && widthGet != null && widthSet != null)
        {
            addRenderableWidget(new StringWidget(cx - 20, y + 4, 30, 9, Component.translatable("hlocator.gui.width"), this.font));
            EditBox widthField = new EditBox(this.font, cx + 15, y, 40, 20, Component.translatable("hlocator.gui.width"));
            widthField.setMaxLength(5);
            // Locale.ROOT again, so Float.parseFloat can read the initial text back.
            widthField.setValue(String.format(Locale.ROOT, "%.1f", widthGet.get()));
            widthField.setTooltip(Tooltip.create(Component.translatable("hlocator.gui.tooltip.width")));
            widthField.setResponder(s -> {
                try
                {
                    float w = Float.parseFloat(s);
                    // Only widths in (0, 10] are passed on; anything else leaves the stored width
                    // unchanged.
                    if (w > 0f && w <= 10f) widthSet.accept(w);
                }
                catch (NumberFormatException ignored)
                {
                }
            });
            addRenderableWidget(widthField);
        }
        return y + 22;
    }

    private void publish()
    {
        // Each edit publishes the whole tier list, not a single changed field.
        onChange.accept(MutableTier.toImmutable(tiers, descriptor.kind()));
    }

    @Override
    public void onClose()
    {
        onSave.run();
        Screens.open(this.minecraft, parent);
    }

    /** Mutable scratch model the widgets write to before publishing an immutable list. */
    static final class MutableTier
    {
        double maxDistance;
        int edgeArgb;
        float edgeWidth;
        Integer outlineArgb;
        float outlineWidth;
        Integer fillArgb;

        static List<MutableTier> fromList(List<TierStyle> src, LocatorKind kind)
        {
            // Always three rows. Persisted tiers beyond the third are not loaded, and missing ones
            // are filled from defaults.
            List<MutableTier> out = new ArrayList<>(3);
            List<TierStyle> list = src == null ? List.of() : src;
            for (int i = 0; i < 3; i++)
            {
                MutableTier t = new MutableTier();
                if (i < list.size())
                {
                    TierStyle s = list.get(i);
                    t.maxDistance = s.maxDistance();
                    t.edgeArgb = s.edgeArgb();
                    t.edgeWidth = s.edgeWidth();
                    // Outline data is dropped for kinds without an outline. Width stays 0 whenever
                    // there is no outline colour, keeping the TierStyle rule.
                    t.outlineArgb = kind.hasOutline() ? s.outlineArgb() : null;
                    t.outlineWidth = kind.hasOutline() && s.outlineArgb() != null ? s.outlineWidth() : 0f;
                    t.fillArgb = kind.hasFill() ? s.fillArgb() : null;
                }
                else
                {
                    // Synthesised default, distance by tier index.
                    t.maxDistance = i == 0 ? 4 : (i == 1 ? 12 : 32);
                    t.edgeArgb = 0xFFFFFFFF;
                    t.edgeWidth = 1.5f;
                    t.outlineArgb = null;
                    t.outlineWidth = 0f;
                    t.fillArgb = null;
                }
                out.add(t);
            }
            return out;
        }

        static List<TierStyle> toImmutable(List<MutableTier> src, LocatorKind kind)
        {
            List<TierStyle> out = new ArrayList<>(src.size());
            for (MutableTier m : src)
            {
                Integer outline = kind.hasOutline() ? m.outlineArgb : null;
                // An outline with a non-positive width is published with width 1.0; with no
                // outline the width is 0.
                float outlineWidth = outline == null ? 0f : (m.outlineWidth > 0f ? m.outlineWidth : 1.0f);
                Integer fill = kind.hasFill() ? m.fillArgb : null;
                // Distances and edge widths come from validated TierStyles, the positive defaults,
                // or setters that accept only positive values, so this constructor does not throw
                // here.
                out.add(new TierStyle(m.maxDistance, m.edgeArgb, m.edgeWidth, outline, outlineWidth, fill));
            }
            // The list handed to onChange cannot be modified.
            return List.copyOf(out);
        }
    }
}
