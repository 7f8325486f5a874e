/*
 * Forge wiring for ChestLocator: the constructor loads its config through ChestLocator.init, then
 * subscribes one listener for key mappings on the mod's bus group and one for client commands on
 * the global client-command bus. The command listener builds the whole /chestlocator tree. Each
 * leaf passes to a ChestLocatorCommands method that returns a chat Component, which feedback sends
 * back to the player. The options leaf instead opens the GUI.
 */
package com.github.calberex.chestlocator;

import com.github.calberex.chestlocator.client.ChestLocatorKeyBinds;
import com.github.calberex.chestlocator.command.ChestLocatorCommands;
import com.github.calberex.chestlocator.gui.ChestLocatorGui;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Forge entry point. Initialises ChestLocator, registers the frame hooks, the key mappings and the
 * {@code /chestlocator} client commands.
 */
@Mod(ChestLocator.MOD_ID)
public final class ChestLocatorForge {
    /**
     * init runs first, so the loaded config and the scene's render distance are set before any
     * frame hook, key or command is registered.
     */
    public ChestLocatorForge(FMLJavaModLoadingContext context) {
        ChestLocator.init("forge");
        ChestLocatorFrames.registerForge();
        registerKeys(context);
        registerCommands();
    }

    private static void registerKeys(FMLJavaModLoadingContext context) {
        // Key mappings go through the bus group taken from this mod's loading context. Commands
        // below use the static BUS instead.
        RegisterKeyMappingsEvent.getBus(context.getModBusGroup()).addListener(ChestLocatorForge::onRegisterKeys);
    }

    private static void registerCommands() {
        RegisterClientCommandsEvent.BUS.addListener(ChestLocatorForge::onRegisterCommands);
    }

    private static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // Each binding that ChestLocatorKeyBinds.all() yields is handed to the event, so adding a
        // key there is enough to have it registered.
        ChestLocatorKeyBinds.all().forEach(event::register);
    }

    private static void onRegisterCommands(RegisterClientCommandsEvent event) {
        // Only nodes with executes can run. For example, "color chest" or "enable" with no target
        // stops at a node without one, and Brigadier rejects it as incomplete. The target, tier
        // and channel suggestions only propose words; any word still reaches ChestLocatorCommands.
        event.getDispatcher().register(Commands.literal(ChestLocator.MOD_ID)
            .then(Commands.literal("toggle").executes(ctx -> feedback(ctx, ChestLocatorCommands.toggleVisible())))
            .then(Commands.literal("clear").executes(ctx -> feedback(ctx, ChestLocatorCommands.clear())))
            .then(Commands.literal("options").executes(ctx -> {
                // Opens the options screen without sending a chat message, and returns 1 directly
                // instead of going through feedback.
                ChestLocatorGui.openOptions();
                return 1;
            }))
            .then(Commands.literal("enable").then(Commands.argument("target", StringArgumentType.word())
                .suggests((ctx, b) -> ChestLocatorCommands.suggestTargets(b))
                .executes(ctx -> feedback(ctx, ChestLocatorCommands.enable(StringArgumentType.getString(ctx, "target"))))))
            .then(Commands.literal("disable").then(Commands.argument("target", StringArgumentType.word())
                .suggests((ctx, b) -> ChestLocatorCommands.suggestTargets(b))
                .executes(ctx -> feedback(ctx, ChestLocatorCommands.disable(StringArgumentType.getString(ctx, "target"))))))
            .then(Commands.literal("color")
                .then(Commands.literal("list").executes(ctx -> feedback(ctx, ChestLocatorCommands.colorList())))
                .then(Commands.literal("reset").executes(ctx -> feedback(ctx, ChestLocatorCommands.colorReset())))
                .then(Commands.argument("target", StringArgumentType.word())
                    .suggests((ctx, b) -> ChestLocatorCommands.suggestTargets(b))
                    .then(Commands.argument("tier", StringArgumentType.word())
                        .suggests((ctx, b) -> ChestLocatorCommands.suggestTiers(b))
                        .then(Commands.argument("channel", StringArgumentType.word())
                            .suggests((ctx, b) -> ChestLocatorCommands.suggestChannels(b))
                            .then(Commands.argument("hex", StringArgumentType.word())
                                .executes(ctx -> feedback(ctx, ChestLocatorCommands.colorSet(
                                    StringArgumentType.getString(ctx, "target"), StringArgumentType.getString(ctx, "tier"),
                                    StringArgumentType.getString(ctx, "channel"), StringArgumentType.getString(ctx, "hex"))))))))));
    }

    /**
     * Shared by every leaf except options. It shows the message to the command source and reports
     * 1, the success count Brigadier expects from a run command.
     */
    private static int feedback(CommandContext<CommandSourceStack> ctx, Component message) {
        ctx.getSource().sendSystemMessage(message);
        return 1;
    }
}
