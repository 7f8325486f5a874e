/*
 * Turns command arguments into config edits on the chest locator and returns a translatable chat
 * message for each outcome. Every editing command reads the live config from ChestLocator, builds
 * a fresh target map with one changed entry, hands it to applyConfig and then calls saveConfig, so
 * the change takes effect before it is persisted. Target ids are checked against
 * ChestLocatorTargets.ID_SET before any config is touched, and a missing target entry falls back
 * to that target's shipped defaults. The suggest helpers offer the same fixed lists that the
 * validators accept.
 */
package com.github.calberex.chestlocator.command;

import com.github.calberex.chestlocator.ChestLocator;
import com.github.calberex.chestlocator.core.config.ChestLocatorTargets;
import com.github.calberex.hlocator.client.SingleplayerGate;
import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.TargetConfig;
import com.github.calberex.hlocator.core.style.HexColors;
import com.github.calberex.hlocator.core.style.TierStyle;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Logic behind the chest locator commands: visibility, enable/disable targets, colours, tiers
 * and suggestions, all on plain strings.
 */
public final class ChestLocatorCommands
{
	/**
	 * Index order must match tierIndex, which maps short, close and far to 0, 1 and 2.
	 */
	public static final List<String> TIERS    = List.of("short", "close", "far");
	public static final List<String> CHANNELS = List.of("edge", "outline", "fill");

	private ChestLocatorCommands() {}

// Visible / clear

	/** Toggles the scene; reports that the tool is singleplayer-only when the gate refuses. */
	public static Component toggleVisible()
	{
		// The gate is checked before toggling, so a refused call leaves the visibility unchanged.
		if(!SingleplayerGate.allow(Minecraft.getInstance()))
			return Component.translatable("hlocator.singleplayer_only");
		boolean on = ChestLocator.toggleVisible();
		return Component.translatable(on ? "chestlocator.command.visible.on" : "chestlocator.command.visible.off");
	}

	/** Empties the scene. */
	public static Component clear()
	{
		ChestLocator.clearScene();
		return Component.translatable("chestlocator.command.clear");
	}

// Targets

	/** Enables a target, persisting the change. */
	public static Component enable(final String targetId)
	{
		return setEnabled(targetId, true);
	}

	/** Disables a target, persisting the change. */
	public static Component disable(final String targetId)
	{
		return setEnabled(targetId, false);
	}

// Colors

	/** Lists the six target ids accepted by the colour commands. */
	public static Component colorList()
	{
		return Component.translatable("chestlocator.command.color.list", String.join(", ", ChestLocatorTargets.IDS));
	}

	/** Resets every target's colours/tiers to defaults, preserving its enabled / see-through flags. */
	public static Component colorReset()
	{
		LocatorConfig current = ChestLocator.config();
		Map<String, TargetConfig> map = new LinkedHashMap<>();
		for(String id : ChestLocatorTargets.IDS)
		{
			TargetConfig def = ChestLocatorTargets.DEFAULTS.get(id);
			TargetConfig live = current.targets().get(id);
			// A target with no live entry takes both flags from the defaults, so every id in IDS
			// ends up in the new map.
			boolean enable    = live != null ? live.enable() : def.enable();
			boolean seeThrough= live != null ? live.seeThrough() : def.seeThrough();
			map.put(id, new TargetConfig(enable, seeThrough, def.tiers()));
		}
		ChestLocator.applyConfig(current.withTargets(map));
		ChestLocator.saveConfig();
		return Component.translatable("chestlocator.command.color.reset");
	}

	/**
	 * Sets one channel of one tier: {@code edge}, {@code outline} or {@code fill}. A {@code null},
	 * blank or {@code none} {@code hex} means "clear" and is only legal for {@code outline} or
	 * {@code fill}.
	 */
	public static Component colorSet(
		final String targetId,
		final String tierName,
		final String channel,
		final String hex
	)
	{
		if(!ChestLocatorTargets.ID_SET.contains(targetId))
			return Component.translatable("chestlocator.command.unknown_target", targetId);

		int tierIndex = tierIndex(tierName);
		if(tierIndex < 0)
			return Component.translatable("chestlocator.command.color.bad_tier", tierName);

		// Lower-casing makes the channel case-insensitive, and the switch below sees only the
		// canonical name.
		String ch = channel.toLowerCase(Locale.ROOT);
		if(!CHANNELS.contains(ch))
			return Component.translatable("chestlocator.command.color.bad_channel", channel);

		// Testing "none" first is safe on null, because equalsIgnoreCase(null) is false; the null
		// check then guards isBlank.
		boolean clear = "none".equalsIgnoreCase(hex) || hex == null || hex.isBlank();
		Integer argb = null;
		if(!clear)
		{
			// A missing leading # is added, so "FF00FF00" is parsed as "#FF00FF00"; a null result
			// from the parser rejects the input.
			argb = HexColors.parse(hex.startsWith("#") ? hex : "#" + hex);
			if(argb == null)
				return Component.translatable("chestlocator.command.color.invalid", hex);
		}
		// the edge channel cannot be cleared
		if(clear && "edge".equals(ch))
			return Component.translatable("chestlocator.command.color.edge_required");

		LocatorConfig current = ChestLocator.config();
		TargetConfig tc = current.targets().get(targetId);
		// An id can pass ID_SET yet have no entry in the live config, and that case is reported as
		// an unknown target.
		if(tc == null)
			return Component.translatable("chestlocator.command.unknown_target", targetId);

		List<TierStyle> tiers = new ArrayList<>(tc.tiers());
		while(tiers.size() < TIERS.size()) tiers.add(ChestLocatorTargets.DEFAULTS.get(targetId).tiers().get(tiers.size()));
		TierStyle old = tiers.get(tierIndex);
		TierStyle next = switch(ch)
		{
			case "edge" -> new TierStyle(old.maxDistance(), argb, old.edgeWidth(), old.outlineArgb(), old.outlineWidth(), old.fillArgb());
			// Setting an outline forces a width of at least 1 (0 becomes 1, 3 stays 3), so a new
			// colour is visible; clearing sets the width to 0.
			case "outline" -> new TierStyle(old.maxDistance(), old.edgeArgb(), old.edgeWidth(), argb, argb == null ? 0f : Math.max(old.outlineWidth(), 1f), old.fillArgb());
			case "fill" -> new TierStyle(old.maxDistance(), old.edgeArgb(), old.edgeWidth(), old.outlineArgb(), old.outlineWidth(), argb);
		// Only reached for a channel outside CHANNELS, which the check above already rejects.
		default -> old;};
		tiers.set(tierIndex, next);

		// The copy keeps every other target unchanged and keeps insertion order.
		Map<String, TargetConfig> map = new LinkedHashMap<>(current.targets());
		map.put(targetId, tc.withTiers(tiers));
		ChestLocator.applyConfig(current.withTargets(map));
		ChestLocator.saveConfig();
		String shown = argb == null ? "none" : HexColors.format(argb);
		return Component.translatable("chestlocator.command.color.set", targetId, tierName, ch, shown);
	}

// Internals

	private static Component setEnabled(final String targetId, final boolean enable)
	{
		if(!ChestLocatorTargets.ID_SET.contains(targetId))
			return Component.translatable("chestlocator.command.unknown_target", targetId);
		LocatorConfig current = ChestLocator.config();
		// A target with no live entry starts from its shipped default before the flag is changed.
		TargetConfig tc = current.targets().getOrDefault(targetId, ChestLocatorTargets.DEFAULTS.get(targetId));
		Map<String, TargetConfig> map = new LinkedHashMap<>(current.targets());
		map.put(targetId, tc.withEnable(enable));
		ChestLocator.applyConfig(current.withTargets(map));
		ChestLocator.saveConfig();
		return Component.translatable(enable ? "chestlocator.command.target.on" : "chestlocator.command.target.off", targetId);
	}

	private static int tierIndex(final String name)
	{
		// Matching is case-insensitive; any other name gives -1, which colorSet reports as a bad
		// tier.
		return switch(name.toLowerCase(Locale.ROOT))
		{
			case "short" -> 0;
			case "close" -> 1;
			case "far" -> 2;
	default -> -1;
		};
	}

	// Suggestions

	public static CompletableFuture<Suggestions> suggestTargets(final SuggestionsBuilder b)
	{return suggest(ChestLocatorTargets.IDS, b);}

	public static CompletableFuture<Suggestions> suggestTiers(final SuggestionsBuilder b)
	{return suggest(TIERS, b);}

	public static CompletableFuture<Suggestions> suggestChannels(final SuggestionsBuilder b)
	{return suggest(CHANNELS, b);}

	public static CompletableFuture<Suggestions> suggest(
		final List<String> values,
		final SuggestionsBuilder b
	)
	{
		// Matching is a case-insensitive prefix test, so "Cl" suggests "close" and empty input
		// suggests every value.
		String remaining = b.getRemaining().toLowerCase(Locale.ROOT);
		for(String v : values)
			if(v.toLowerCase(Locale.ROOT).startsWith(remaining))
				b.suggest(v);
		return b.buildFuture();
	}
}
