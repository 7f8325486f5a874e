/*
 * Fabric client entry point that sets up Chest Locator's shared state first. It then wires the
 * tick and render hooks, registers the two key mappings and registers the `/chestlocator` client
 * command tree. Most command leaves pass the result of a `ChestLocatorCommands` call through
 * `feedback`, which shows it in chat. The `options` leaf opens the GUI itself and sends no
 * message. The `color` branch takes four word arguments (target, tier, channel, hex); the first
 * three have suggestions and hex has none.
 */
package com.github.calberex.chestlocator;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.network.chat.Component;

/**
 * Fabric client entry-point: initialises ChestLocator, registers the frame hooks, the
 * keybindings and the {@code /chestlocator} client command.
 */
public final class ChestLocatorFabric implements ClientModInitializer
{
	@Override
	public void onInitializeClient()
	{
		// Loads the config from disk and sets the scene's render distance before any hook, key or
		// command is registered that could read them.
		ChestLocator.init("fabric");

		// `register()` takes only the Fabric path: `END_CLIENT_TICK` drives the block scan and
		// `START_MAIN` drives the per-frame scene rebuild.
		ChestLocatorFrames.register();

		// Registers OPTIONS and TOGGLE, whose clicks are later drained once per tick in
		// `ChestLocatorKeyBinds.tick`.
		for(var key : com.github.calberex.chestlocator.client.ChestLocatorKeyBinds.all())
			KeyMappingHelper.registerKeyMapping(key);

		// Each `StringArgumentType.word()` argument accepts one unquoted token, so a target, tier,
		// channel or hex value cannot contain spaces.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
				dispatcher.register(ClientCommands.literal("chestlocator")
				.then(ClientCommands.literal("toggle").executes(ctx ->
						feedback(ctx, com.github.calberex.chestlocator.command.ChestLocatorCommands
								.toggleVisible())))
				.then(ClientCommands.literal("clear").executes(ctx ->
						feedback(ctx, com.github.calberex.chestlocator.command.ChestLocatorCommands
								.clear())))
				.then(ClientCommands.literal("options").executes(ctx -> {
					com.github.calberex.chestlocator.gui.ChestLocatorGui.openOptions();
					// Returns 1 like the other leaves, so Brigadier counts the command as
					// succeeded.
					return 1;
				}))
				.then(ClientCommands.literal("enable").then(ClientCommands.argument("target",
						StringArgumentType.word())
					.suggests((ctx, b) -> com.github.calberex.chestlocator.command
							.ChestLocatorCommands.suggestTargets(b))
					.executes(ctx -> feedback(ctx, com.github.calberex.chestlocator.command
						.ChestLocatorCommands.enable(StringArgumentType.getString(ctx, "target"))))))
				.then(ClientCommands.literal("disable").then(ClientCommands.argument("target",
					StringArgumentType.word())
					.suggests((ctx, b) -> com.github.calberex.chestlocator.command
							.ChestLocatorCommands.suggestTargets(b))
					.executes(ctx -> feedback(ctx, com.github.calberex.chestlocator.command
						.ChestLocatorCommands.disable(StringArgumentType.getString(ctx, "target"))))))
			.then(ClientCommands.literal("color")
				.then(ClientCommands.literal("list").executes(ctx ->
						feedback(ctx, com.github.calberex.chestlocator.command.ChestLocatorCommands
								.colorList())))
				.then(ClientCommands.literal("reset").executes(ctx ->
						feedback(ctx, com.github.calberex.chestlocator.command.ChestLocatorCommands
								.colorReset())))
				.then(ClientCommands.argument("target", StringArgumentType.word())
					.suggests((ctx, b) -> com.github.calberex.chestlocator.command
							.ChestLocatorCommands.suggestTargets(b))
					.then(ClientCommands.argument("tier", StringArgumentType.word())
						.suggests((ctx, b) -> com.github.calberex.chestlocator.command
								.ChestLocatorCommands.suggestTiers(b))
						.then(ClientCommands.argument("channel", StringArgumentType.word())
							.suggests((ctx, b) -> com.github.calberex.chestlocator.command
									.ChestLocatorCommands.suggestChannels(b))
							.then(ClientCommands.argument("hex", StringArgumentType.word())
								.executes(ctx -> feedback(ctx, com.github.calberex.chestlocator.command
									.ChestLocatorCommands.colorSet(
										StringArgumentType.getString(ctx, "target"),
										StringArgumentType.getString(ctx, "tier"),
										StringArgumentType.getString(ctx, "channel"),
										StringArgumentType.getString(ctx, "hex")))))))))));
	}

	/** Sends a command result to the command source's chat feedback. */
	private static int feedback(CommandContext<FabricClientCommandSource> ctx,
								Component message)
	{
		// Sends the message to the client's own chat.
		ctx.getSource().sendFeedback(message);
		// A result of 1 tells Brigadier the command ran once successfully.
		return 1;
	}
}
