/*
 * Runs the mods in a small scripted game driven from standard input. The constructor builds a
 * level and a player, starts the chosen loader's entry points and keeps a Loader that posts that
 * loader's events and runs its client command tree. main hands each input line to run. run either
 * executes a slash command, or treats the first word as an action that changes the world, ticks,
 * renders a frame or prints the screen. frame() and screen() print what the scenes hold, what was
 * drawn and what widgets are shown, so the output can be compared line by line.
 */
package com.github.calberex.example;

import com.github.calberex.chestlocator.ChestLocator;
import com.github.calberex.chestlocator.ChestLocatorFabric;
import com.github.calberex.chestlocator.ChestLocatorForge;
import com.github.calberex.chestlocator.ChestLocatorNeoForge;
import com.github.calberex.hlocator.HLocator;
import com.github.calberex.hlocator.HLocatorFabric;
import com.github.calberex.hlocator.HLocatorNeoForge;
import com.github.calberex.hlocator.core.style.HexColors;
import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.HOverlayFabric;
import com.github.calberex.hoverlay.HOverlayForge;
import com.github.calberex.hoverlay.HOverlayNeoForge;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Plays the loader and the game around the mods: a singleplayer world with the player at 0 64 0,
 * the chosen loader's entry points started as that loader does, then one action per line of
 * standard input. Usage: {@code Host [fabric|neoforge|forge]}.
 */
public final class Host {

    /** Chunks loaded around the player's chunk, on each side. */
    private static final int VIEW_DISTANCE = 2;

    /**
     * The block names that place accepts; any other name throws.
     */
    private static final Map<String, Block> BLOCKS = Map.of(
            "chest", Blocks.CHEST, "trapped_chest", Blocks.TRAPPED_CHEST, "ender_chest", Blocks.ENDER_CHEST,
            "shulker_box", Blocks.SHULKER_BOX, "barrel", Blocks.BARREL, "stone", Blocks.STONE);

    /** What a loader does for the host: its events, and its command tree. */
    private interface Loader {
        /**
         * Each method posts the matching lifecycle or render event on the loader's own buses.
         */
        void tick(Minecraft mc);
        void frame(PoseStack poseStack, LevelRenderState state);
        void disconnect(Minecraft mc);
        void stop(Minecraft mc);
        /**
         * execute and suggest are shared by all three loaders through CommandLoader.
         */
        int execute(String command) throws CommandSyntaxException;
        List<Suggestion> suggest(String partial);
    }

    private final Minecraft mc = new Minecraft();
    private final Loader loader;

    private Host(String loaderName) {
        // The view distance is the number of chunks loaded on each side of the player's chunk.
        mc.level = new ClientLevel(VIEW_DISTANCE);
        mc.player = new LocalPlayer(0, 64, 0);
        mc.level.addEntity(mc.player);
        // An unknown name throws here, outside main's loop, so the program stops before printing
        // ready.
        loader = switch (loaderName) {
            case "fabric" -> fabric();
            case "neoforge" -> neoForge();
            case "forge" -> forge();
            default -> throw new IllegalArgumentException("unknown loader: " + loaderName);
        };
    }

    public static void main(String[] args) throws Exception {
        // With no argument the Fabric entry points are used.
        Host host = new Host(args.length > 0 ? args[0] : "fabric");
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reading stops at end of input or when run returns false. Blank lines and lines starting
        // with # are skipped.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            // A runtime exception from one line, such as a bad number, a missing word or a wrong
            // widget type, is printed and the next line is still read.
            try {
                if (!host.run(line)) break;
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
            }
        }
    }

    /** Fabric: the three client entry points, then the command registration callback. */
    private static Loader fabric() {
        new HOverlayFabric().onInitializeClient();
        new HLocatorFabric().onInitializeClient();
        new ChestLocatorFabric().onInitializeClient();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // The command tree exists only after the registration callback has run on this dispatcher.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());
        return new CommandLoader<>(dispatcher, new FabricClientCommandSource()) {
            public void tick(Minecraft mc) {
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
            }

            // Both main render events get the same context, START_MAIN first.
            public void frame(PoseStack poseStack, LevelRenderState state) {
                LevelRenderContext context = new LevelRenderContext(poseStack, state);
                LevelRenderEvents.START_MAIN.invoker().onRender(context);
                LevelRenderEvents.END_MAIN.invoker().onRender(context);
            }

            public void disconnect(Minecraft mc) {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), mc);
            }

            public void stop(Minecraft mc) {
                ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(mc);
            }
        };
    }

    /** NeoForge: each {@code @Mod} class built with a mod bus and its container, then the registration events. */
    private static Loader neoForge() {
        IEventBus modBus = BusBuilder.builder().build();
        new HOverlayNeoForge(modBus, new ModContainer(HOverlay.MOD_ID));
        // HLocator runs on NeoForge and Fabric here; forge() below builds only HOverlay and
        // ChestLocator.
        new HLocatorNeoForge(modBus, new ModContainer(HLocator.MOD_ID));
        new ChestLocatorNeoForge(modBus, new ModContainer(ChestLocator.MOD_ID));
        // The key mapping event goes on the shared mod bus; client commands are registered on the
        // game bus.
        modBus.post(new net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RegisterClientCommandsEvent(dispatcher));
        return new CommandLoader<>(dispatcher, new CommandSourceStack()) {
            public void tick(Minecraft mc) {
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }

            public void frame(PoseStack poseStack, LevelRenderState state) {
                NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RenderLevelStageEvent.AfterLevel(poseStack, state));
            }

            public void disconnect(Minecraft mc) {
                NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut());
            }

            public void stop(Minecraft mc) {
                NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.GameShuttingDownEvent());
            }
        };
    }

    /** Forge: each {@code @Mod} class built with its loading context, then the registration events. */
    private static Loader forge() {
        FMLJavaModLoadingContext hoverlay = new FMLJavaModLoadingContext();
        FMLJavaModLoadingContext chestlocator = new FMLJavaModLoadingContext();
        new HOverlayForge(hoverlay);
        new ChestLocatorForge(chestlocator);
        // Each mod has its own loading context, so the key mapping event is posted once on each
        // context's bus group.
        for (FMLJavaModLoadingContext context : List.of(hoverlay, chestlocator))
            net.minecraftforge.client.event.RegisterKeyMappingsEvent.getBus(context.getModBusGroup())
                    .post(new net.minecraftforge.client.event.RegisterKeyMappingsEvent());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        net.minecraftforge.client.event.RegisterClientCommandsEvent.BUS
                .post(new net.minecraftforge.client.event.RegisterClientCommandsEvent(dispatcher));
        return new CommandLoader<>(dispatcher, new CommandSourceStack()) {
            public void tick(Minecraft mc) {
                TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
            }

            public void frame(PoseStack poseStack, LevelRenderState state) {
                // AfterEntities is posted before AfterLevel, the order the tests also use for
                // Forge.
                var entities = new net.minecraftforge.client.event.RenderLevelStageEvent.AfterEntities(poseStack, state);
                net.minecraftforge.client.event.RenderLevelStageEvent.AfterEntities.BUS.post(entities);
                var level = new net.minecraftforge.client.event.RenderLevelStageEvent.AfterLevel(poseStack, state);
                net.minecraftforge.client.event.RenderLevelStageEvent.AfterLevel.BUS.post(level);
            }

            public void disconnect(Minecraft mc) {
                var event = new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut();
                net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut.BUS.post(event);
            }

            public void stop(Minecraft mc) {
                net.minecraftforge.event.GameShuttingDownEvent.BUS.post(new net.minecraftforge.event.GameShuttingDownEvent());
            }
        };
    }

    /** A loader's client command tree, run as the loader's one command source. */
    private abstract static class CommandLoader<S> implements Loader {
        private final CommandDispatcher<S> dispatcher;
        private final S source;

        CommandLoader(CommandDispatcher<S> dispatcher, S source) {
            this.dispatcher = dispatcher;
            this.source = source;
        }

        public int execute(String command) throws CommandSyntaxException {
            return dispatcher.execute(command, source);
        }

        public List<Suggestion> suggest(String partial) {
            // join() waits for the suggestions before returning them as a list.
            return dispatcher.getCompletionSuggestions(dispatcher.parse(partial, source)).join().getList();
        }
    }

    /** Acts on one line; false ends the run. */
    private boolean run(String line) {
        // A leading slash marks a command. Syntax errors are printed here, and the run always
        // continues.
        if (line.startsWith("/")) {
            try {
                loader.execute(line.substring(1));
            } catch (CommandSyntaxException e) {
                System.out.println("[error] " + e.getMessage());
            }
            return true;
        }
        // w[0] picks the action and the remaining words are its arguments.
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "suggest" -> {
                // Takes everything after "suggest" and one following character verbatim, so
                // trailing spaces reach the parser. A leading slash is removed, because the
                // dispatcher parses without one.
                String partial = line.substring(line.indexOf("suggest") + 8);
                System.out.println(loader.suggest(partial.startsWith("/") ? partial.substring(1) : partial).stream()
                        .map(Suggestion::getText).collect(Collectors.joining(" ")));
            }
            case "place" -> place(w);
            case "cart", "mob" -> {
                Entity entity = new Entity(w[0].equals("cart") ? EntityType.CHEST_MINECART : EntityType.PIG,
                        num(w[1]), num(w[2]), num(w[3]));
                // Words 4 to 6, when all are present, set the entity's starting velocity.
                if (w.length > 6) entity.setDeltaMovement(new Vec3(num(w[4]), num(w[5]), num(w[6])));
                mc.level.addEntity(entity);
            }
            case "at" -> {
                mc.player.setPos(num(w[1]), num(w[2]), num(w[3]));
                // The view centre is given in chunk coordinates: floor, then shift right by 4. For
                // example x -1.5 floors to -2 and gives chunk -1; x 17 gives chunk 1.
                mc.level.getChunkSource().setViewCenter((int) Math.floor(num(w[1])) >> 4, (int) Math.floor(num(w[3])) >> 4);
            }
            case "tick" -> {
                // The count defaults to 1 and a count of 0 or less does nothing. Each tick runs
                // entities first, then the loader's tick event.
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    mc.level.tickEntities();
                    loader.tick(mc);
                }
            }
            case "frame" -> frame(w.length > 1 ? (float) num(w[1]) : 1.0F);
            case "key" -> {
                KeyMapping key = mc.keyMappings.stream().filter(k -> k.getName().equals(w[1])).findFirst().orElseThrow();
                key.click();
                // The press is seen on the next client tick.
                run("tick");
            }
            case "screen" -> screen();
            case "click" -> ((Button) widget(w[1])).onPress();
            case "type" -> {
                // The widget index is the first word after "type" and the value is the rest. "type
                // 2 hello world" sets widget 2 to "hello world"; with no text after the index the
                // value is empty.
                String rest = line.trim().substring(4).trim();
                int space = rest.indexOf(' ');
                ((EditBox) widget(w[1])).setValue(space < 0 ? "" : rest.substring(space + 1));
            }
            case "esc" -> mc.screen.onClose();
            case "multiplayer", "singleplayer" -> mc.setSingleplayer(w[0].equals("singleplayer"));
            case "disconnect" -> loader.disconnect(mc);
            case "quit" -> {
                loader.stop(mc);
                return false;
            }
            default -> System.out.println("[error] unknown line: " + line);
        }
        return true;
    }

    private void place(String[] w) {
        // Arguments: block name, x y z, then for chests an optional chest type and facing.
        Block block = BLOCKS.get(w[1]);
        if (block == null) throw new IllegalArgumentException("unknown block: " + w[1]);
        BlockState state = block.defaultBlockState();
        if (block instanceof ChestBlock) {
            // Chest type and facing names are upper-cased, so lower-case input matches the enum
            // constants.
            if (w.length > 5) state = state.setValue(ChestBlock.TYPE, ChestType.valueOf(w[5].toUpperCase(Locale.ROOT)));
            if (w.length > 6) state = state.setValue(ChestBlock.FACING, Direction.valueOf(w[6].toUpperCase(Locale.ROOT)));
        }
        // The coordinates are cast to int, which truncates toward zero, unlike the floor used by
        // the at action.
        mc.level.setBlock(new BlockPos((int) num(w[2]), (int) num(w[3]), (int) num(w[4])), state);
    }

    /** One frame from the player's eye at the partial tick, then what the scenes hold and what was drawn. */
    private void frame(float partialTick) {
        // The partial tick is set before rendering, so the camera below and any mod reading the
        // delta tracker use the same value.
        mc.getDeltaTracker().setPartialTick(partialTick);
        var buffers = mc.renderBuffers().bufferSource();
        // Emptying the record first makes the drawn summary cover only this frame.
        buffers.clearDrawn();
        // The camera is the player's position interpolated at the partial tick.
        loader.frame(new PoseStack(), new LevelRenderState(new CameraRenderState(mc.player.getPosition(partialTick))));
        for (Scene scene : HOverlay.allScenes())
            for (Object id : scene.ids()) {
                Scene.Entry e = scene.entry(id);
                System.out.println("  " + id + " " + e.shape().bounds() + " line " + HexColors.format(e.style().argb())
                        + " width " + e.style().lineWidth()
                        + " fill " + (e.style().hasFill() ? HexColors.format(e.style().fillArgb()) : "none")
                        + (e.style().seeThrough() ? " see-through" : ""));
            }
        // Each render type's vertex count is divided by its vertices per primitive, so the output
        // counts primitives: for example, 24 vertices at 2 per primitive print as 12.
        System.out.println("drawn: " + buffers.drawn().entrySet().stream()
                .map(d -> d.getKey().name() + " " + d.getValue().size() / d.getKey().verticesPerPrimitive())
                .collect(Collectors.joining(", ")));
    }

    private void screen() {
        if (mc.screen == null) {
            System.out.println("no screen");
            return;
        }
        System.out.println("screen: " + mc.screen.getTitle().getString());
        // The printed index is what the click and type actions use to pick a widget.
        List<AbstractWidget> widgets = mc.screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            StringBuilder out = new StringBuilder("  " + i + " " + widget.getClass().getSimpleName());
            String text = widget.getMessage().getString();
            if (!text.isEmpty()) out.append(" '").append(text).append("'");
            if (widget.getMessage() instanceof MutableComponent c && c.getStyle() != null)
                out.append(" (").append(c.getStyle().name().toLowerCase(Locale.ROOT)).append(")");
            if (widget instanceof EditBox box) out.append(" value='").append(box.getValue()).append("'");
            if (widget.getTooltip() != null)
                out.append(" tooltip='").append(widget.getTooltip().message().getString().replace("\n", " / ")).append("'");
            // The widget is drawn into a fresh extractor, and the printed colour is element 4 of
            // the last fill it recorded.
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            widget.extractRenderState(graphics, 0, 0, 1.0F);
            if (!graphics.fills.isEmpty())
                out.append(" colour ").append(HexColors.format(graphics.fills.getLast()[4]));
            System.out.println(out);
        }
    }

    private AbstractWidget widget(String index) {
        // The index counts the current screen's children in the order screen() prints them.
        return mc.screen.children().get(Integer.parseInt(index));
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }
}
