/*
 * Client-only NeoForge entry point whose constructor loads the shared config, attaches the tick
 * and frame listeners, and hooks two bus events. Keybind registration goes through the mod event
 * bus, while the /chestlocator command tree is registered on NeoForge.EVENT_BUS, where
 * RegisterClientCommandsEvent fires. The tree offers toggle, clear, options, enable <target>,
 * disable <target>, and color with list, reset or a four-word target tier channel hex form. Every
 * word argument except hex gets tab suggestions from ChestLocatorCommands. Most branches turn the
 * Component returned by a ChestLocatorCommands call into chat feedback through feedback, while
 * options opens the GUI without a message.
 */
package com.github.calberex.chestlocator;

import com.github.calberex.chestlocator.client.ChestLocatorKeyBinds;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge entrypoint. Wires the shared core ({@link ChestLocator}), the
 * tick + render hooks ({@link ChestLocatorFrames}), the two in-game
 * keybinds, and the {@code /chestlocator} client commands from the
 * {@code @Mod} class constructor; the mod is loaded on the client only.
 */
@Mod(value = ChestLocator.MOD_ID, dist = Dist.CLIENT)
public final class ChestLocatorNeoForge {

    /**
     * Runs once when the mod loads. The listeners it adds capture no instance state, so everything
     * they touch lives in static classes.
     */
    public ChestLocatorNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // Passes the loader name used in the startup log line. This replaces the built-in default
        // config with the one read from config/chestlocator.json and sets the scene's render
        // distance before any listener is attached, so the first tick and frame already see the
        // loaded settings.
        ChestLocator.init("neoforge");
        // Adds two listeners. The client-tick listener handles pending screens, keybind polling
        // and the block scan cadence. The after-level render listener calls
        // ChestLocator.prepareFrame on every frame.
        ChestLocatorFrames.registerNeoForge();

        // Keybinds (category + KeyMapping registration).
        modEventBus.addListener((net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent event) -> {
            // The category is registered before the mappings because both OPTIONS and TOGGLE are
            // built with CATEGORY.
            event.registerCategory(ChestLocatorKeyBinds.CATEGORY);
            // Registers OPTIONS, then TOGGLE. TOGGLE has no default key, so it does nothing until
            // the player binds it under Controls.
            ChestLocatorKeyBinds.all().forEach(event::register);
        });

        // /chestlocator client command tree. RegisterClientCommandsEvent
        // runs on the game-event bus (NeoForge.EVENT_BUS), not the mod bus.
        NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.client.event.RegisterClientCommandsEvent event) ->
                event.getDispatcher().register(
                        net.minecraft.commands.Commands.literal("chestlocator")
                                .then(net.minecraft.commands.Commands.literal("toggle")
                                        .executes(ctx -> feedback(ctx,
                                                com.github.calberex.chestlocator.command.ChestLocatorCommands.toggleVisible())))
                                .then(net.minecraft.commands.Commands.literal("clear")
                                        .executes(ctx -> feedback(ctx,
                                                com.github.calberex.chestlocator.command.ChestLocatorCommands.clear())))
                                .then(net.minecraft.commands.Commands.literal("options")
                                        .executes(ctx -> {
                                            // Opens the options screen directly and reports
                                            // success with 1. Unlike the other branches, it sends
                                            // no chat message.
                                            com.github.calberex.chestlocator.gui.ChestLocatorGui.openOptions();
                                            return 1;
                                        }))
                                .then(net.minecraft.commands.Commands.literal("enable")
                                        .then(net.minecraft.commands.Commands.argument("target", com.mojang.brigadier.arguments.StringArgumentType.word())
                                                .suggests((ctx, b) -> com.github.calberex.chestlocator.command.ChestLocatorCommands.suggestTargets(b))
                                                .executes(ctx -> feedback(ctx,
                                                        com.github.calberex.chestlocator.command.ChestLocatorCommands.enable(
                                                                com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "target"))))))
                                .then(net.minecraft.commands.Commands.literal("disable")
                                        .then(net.minecraft.commands.Commands.argument("target", com.mojang.brigadier.arguments.StringArgumentType.word())
                                                .suggests((ctx, b) -> com.github.calberex.chestlocator.command.ChestLocatorCommands.suggestTargets(b))
                                                .executes(ctx -> feedback(ctx,
                                                        com.github.calberex.chestlocator.command.ChestLocatorCommands.disable(
                                                                com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "target"))))))
                                .then(net.minecraft.commands.Commands.literal("color")
                                        .then(net.minecraft.commands.Commands.literal("list")
                                                .executes(ctx -> feedback(ctx,
                                                        com.github.calberex.chestlocator.command.ChestLocatorCommands.colorList())))
                                        .then(net.minecraft.commands.Commands.literal("reset")
                                                .executes(ctx -> feedback(ctx,
                                                        com.github.calberex.chestlocator.command.ChestLocatorCommands.colorReset())))
                                        .then(net.minecraft.commands.Commands.argument("target", com.mojang.brigadier.arguments.StringArgumentType.word())
                                                .suggests((ctx, b) -> com.github.calberex.chestlocator.command.ChestLocatorCommands.suggestTargets(b))
                                                .then(net.minecraft.commands.Commands.argument("tier", com.mojang.brigadier.arguments.StringArgumentType.word())
                                                        .suggests((ctx, b) -> com.github.calberex.chestlocator.command.ChestLocatorCommands.suggestTiers(b))
                                                        .then(net.minecraft.commands.Commands.argument("channel", com.mojang.brigadier.arguments.StringArgumentType.word())
                                                                .suggests((ctx, b) -> com.github.calberex.chestlocator.command.ChestLocatorCommands.suggestChannels(b))
                                                                .then(net.minecraft.commands.Commands.argument("hex", com.mojang.brigadier.arguments.StringArgumentType.word())
                                                                        .executes(ctx -> feedback(ctx,
                                                                                com.github.calberex.chestlocator.command.ChestLocatorCommands.colorSet(
                                                                                        com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "target"),
                                                                                        com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "tier"),
                                                                                        com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "channel"),
                                                                                        com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "hex")))))))))
                                ));
    }

    /**
     * Shared tail for the commands that produce a message: it shows the Component to whoever ran
     * the command and returns 1, the result Brigadier counts as one success.
     */
    private static int feedback(
            com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx,
            net.minecraft.network.chat.Component message) {
        ctx.getSource().sendSystemMessage(message);
        return 1;
    }
}
