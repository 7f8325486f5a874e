package com.github.calberex.chestlocator.client;

import com.github.calberex.chestlocator.command.ChestLocatorCommands;
import com.github.calberex.chestlocator.gui.ChestLocatorGui;
import com.github.calberex.hlocator.gui.Screens;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * The options menu (remappable, default L) and the visibility toggle (unbound by default).
 */
public final class ChestLocatorKeyBinds
{
	private ChestLocatorKeyBinds() {}

	/** The Options > Keybinds category grouping. */
	public static final KeyMapping.Category CATEGORY =
			KeyMapping.Category.register(
					Identifier.fromNamespaceAndPath("chestlocator", "main"));

	/** Opens the options menu. */
	public static final KeyMapping OPTIONS = new KeyMapping(
			"key.chestlocator.options", GLFW.GLFW_KEY_L, CATEGORY);

	/** Flips visibility — same effect as {@code /chestlocator toggle}. */
	public static final KeyMapping TOGGLE = new KeyMapping(
			"key.chestlocator.toggle", InputConstants.UNKNOWN.getValue(), CATEGORY);

	/** Every mapping, for registration. */
	public static List<KeyMapping> all()
	{
		return List.of(OPTIONS, TOGGLE);
	}

	/** Drain both mappings once per END_CLIENT_TICK; the menu opens only when no screen is shown. */
	public static void tick(Minecraft client)
	{
		// Every queued press is drained. Presses made while a screen is shown are dropped, not
		// kept for later.
		while(OPTIONS.consumeClick())
			if(Screens.current(client) == null)
				ChestLocatorGui.openOptionsNow(client);
		// Each queued press flips once, so two presses in one tick cancel out. Each press shows
		// its own message.
		while(TOGGLE.consumeClick())
			overlay(client, ChestLocatorCommands.toggleVisible());
	}

	/** Shows a message in the action bar; does nothing without a player. */
	private static void overlay(Minecraft client, Component message)
	{
		// Visibility has already changed by this point; only the message is skipped.
		if(client.player == null) return;
		client.player.sendOverlayMessage(message);
	}
}
