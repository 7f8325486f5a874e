package com.github.calberex.chestlocator.core.config;

import com.github.calberex.hlocator.core.config.TargetConfig;
import com.github.calberex.hlocator.core.style.HexColors;
import com.github.calberex.hlocator.core.style.TierStyle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Definition table of the six container targets and their shipped tier defaults (hexadecimal
 * ARGB): three distance tiers per target, each with an edge colour and an optional fill.
 */
public final class ChestLocatorTargets
{
	private ChestLocatorTargets() {}

	// Targets
	public static final String CHEST          = "chest";
	public static final String TRAPPED_CHEST  = "trapped_chest";
	public static final String ENDER_CHEST    = "ender_chest";
	public static final String MINECART_CHEST = "minecart_chest";
	public static final String SHULKER_BOX    = "shulker_box";
	public static final String BARREL         = "barrel";

	/** Canonical six container target ids, in GUI order. */
	public static final List<String> IDS = List.of(CHEST, TRAPPED_CHEST, ENDER_CHEST, MINECART_CHEST, SHULKER_BOX, BARREL);

	/** Six container target ids, for membership checks. */
	public static final Set<String> ID_SET = Set.copyOf(IDS);

	/** Shipped defaults keyed by target id, in {@link #IDS} order. */
	public static final Map<String, TargetConfig> DEFAULTS = buildDefaults();

	// Internals

	private static Map<String, TargetConfig> buildDefaults()
	{
		Map<String, TargetConfig> map = new LinkedHashMap<>();

		map.put(
			CHEST,
			target(
			    tier(2.5, "0xCE296F23", 1f, null),
			    tier(8.5, "0xB700FF00", 1f, "0x1000CC00"),
			    tier(16.0, "0xD100FF00", 1f, "0x5300CC00")));

		map.put(
			TRAPPED_CHEST,
			target(
			    tier(2.5, "0x20FF0000", 1f, null),
			    tier(8.5, "0x40FF0000", 1f, "0x10CC0000"),
			    tier(16.0, "0x80FF0000", 1f, "0x80CC0000")));

		map.put(
			ENDER_CHEST,
			target(
			    tier(2.5, "0x200000FF", 1f, null),
			    tier(8.5, "0x400000FF", 1f, "0x100000CC"),
			    tier(16.0, "0x800000FF", 1f, "0x800000CC")));

		map.put(
			MINECART_CHEST,
			target(
			    tier(2.5, "0x2000FF00", 1f, null),
			    tier(8.5, "0x4000FF00", 1f, "0x1000CC00"),
			    tier(16.0, "0x8000FF00", 1f, "0x8000CC00")));

		map.put(
			SHULKER_BOX,
			target(tier(2.5, "0x20CC00CC", 1f, null), tier(8.5, "0x40CC00CC", 1f, "0x10CC00CC"), tier(16.0, "0x80CC00CC", 1f, "0x80CC00CC")));

		map.put(
			BARREL,
			target(tier(2.5, "0xDFE64700", 10f, null), tier(8.5, "0x40411400", 1f, "0x10411400"), tier(16.0, "0x80411400", 1f, "0x80411400")));

		// Read-only, so commands copy a tier list before editing it.
		return Collections.unmodifiableMap(map);
	}

	private static TargetConfig target(final TierStyle near, final TierStyle middle, final TierStyle far)
	{
		// Every target ships enabled. Tiers are listed near, middle and far, matching tier indices
		// 0, 1 and 2.
		return new TargetConfig(true, List.of(near, middle, far));
	}

	/** Builds a tier with no outline; a {@code null} fill leaves the fill unset. */
	private static TierStyle tier(
		final double maxDistance,
		final String edgeAarrggbb,
		final float edgeWidth,
		final String fillAarrggbb
	)
	{
		// Shipped tiers have no outline, so its width is 0. A null fill string leaves the fill
		// null.
		return new TierStyle(maxDistance, fromLegacy(edgeAarrggbb), edgeWidth, null, 0f,
			fillAarrggbb == null ? null : Integer.valueOf(fromLegacy(fillAarrggbb)));
	}

	/**
	 * Parses {@code 0xAARRGGBB} (or a bare 8-hex-digit string, {@code _} separators allowed) into
	 * an ARGB int.
	 */
	static int fromLegacy(final String aarrggbb)
	{
		String h = aarrggbb.strip().replace("_", "");
		if(h.startsWith("0x") || h.startsWith("0X")) h = h.substring(2);
		// Checked after the prefix and underscores are removed, so "0xFF_00_00_00" passes as
		// "FF000000".
		if(h.length() != 8) throw new IllegalArgumentException("expected 0xAARRGGBB, got " + aarrggbb);
		// Parsed as a long because eight hex digits can exceed the int range. The cast keeps the
		// low 32 bits: "FF000000" is 4278190080, which becomes -16777216.
		return (int)Long.parseLong(h, 16);
	}

	/** Formats an ARGB int as hex text through {@link HexColors}, as the colour commands do. */
	public static String toHex(final int argb)
	{
		return HexColors.format(argb);
	}
}
