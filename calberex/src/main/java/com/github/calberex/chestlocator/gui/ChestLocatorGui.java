package com.github.calberex.chestlocator.gui;

import com.github.calberex.chestlocator.ChestLocator;
import com.github.calberex.chestlocator.core.config.ChestLocatorTargets;
import com.github.calberex.hlocator.gui.LocatorKind;
import com.github.calberex.hlocator.gui.LocatorOptionsScreen;
import com.github.calberex.hlocator.gui.LocatorTargetDescriptor;
import com.github.calberex.hlocator.gui.Screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Glue between this mod's live config and the locator GUI core. Builds the per-target
 * descriptors (every one a {@link LocatorKind#CHEST}) and opens a {@link LocatorOptionsScreen}
 * bound to the live config. Also supports a <em>deferred open</em>: callers post an
 * "open options" request, which {@link #pollPendingScreen} carries out later.
 */
public final class ChestLocatorGui
{
	private ChestLocatorGui() {}

	/** Set when a caller asks to open the options screen; drained by {@link #pollPendingScreen}. */
	private static boolean pendingOpenOptions = false;

	// Post "open options" for a later poll.

	public static void openOptions()
	{
		pendingOpenOptions = true;
	}

	/** Opens the options screen right now, unless another screen is already shown. */
	public static void openOptionsNow(final Minecraft client)
	{
		// If a screen is already open, the request is dropped without a retry.
		if(Screens.current(client) != null) return;
		Screens.open(
			client,
			new LocatorOptionsScreen(
				null,
				Component.translatable("chestlocator.gui.title"),
				descriptors(),
				ChestLocator.config(),
				ChestLocator::applyConfig,
				ChestLocator::saveConfig,
				"chestlocator"));
	}

	/** Drains a pending open-request by opening the screen. */
	public static void pollPendingScreen(final Minecraft client)
	{
		if(!pendingOpenOptions) return;
		// Cleared before the open attempt, so a request that meets an open screen is not tried
		// again on the next poll.
		pendingOpenOptions = false;
		openOptionsNow(client);
	}

	// Internals

	/** The per-target descriptors, one chest-kind descriptor per target id. */
	public static List<LocatorTargetDescriptor> descriptors()
	{
		// One descriptor per id in IDS order, each with the key "chestlocator.target." plus the
		// id.
		List<LocatorTargetDescriptor> list = new ArrayList<>(ChestLocatorTargets.IDS.size());
		for(String id : ChestLocatorTargets.IDS)
			list.add(LocatorTargetDescriptor.of(id, "chestlocator.target." + id, LocatorKind.CHEST));
		return list;
	}
}
