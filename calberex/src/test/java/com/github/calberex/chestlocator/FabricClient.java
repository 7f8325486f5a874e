/*
 * Test host that stands in for the game client: one static Minecraft, a command dispatcher and
 * source, and helpers that drive ticks, frames, commands, key presses, block placement and screen
 * inspection. start() runs the HOverlay, HLocator and ChestLocator client entry points in that
 * order and then fires command registration, guarded so it happens once per JVM. The other helpers
 * assume it has run, and reset() calls it itself. All state lives in mc and in the mods' statics,
 * so tests share it and use reset() to get back to a known start.
 */
package com.github.calberex.chestlocator;

import com.github.calberex.chestlocator.core.config.ChestLocatorTargets;
import com.github.calberex.chestlocator.gui.ChestLocatorGui;
import com.github.calberex.hlocator.HLocatorFabric;
import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.LocatorConfigIO;
import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.HOverlayFabric;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.properties.ChestType;

/** The host around the mods, as example/Host plays it: the Fabric entry points once per JVM. */
public final class FabricClient {
    /**
     * One client shared by every test in the JVM; the mods see this instance.
     */
    public static final Minecraft mc = new Minecraft();
    /**
     * Commands are registered here once at start; run and suggest both parse against it with the
     * same source.
     */
    private static final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private static final FabricClientCommandSource source = new FabricClientCommandSource();
    /**
     * Latch that keeps the entry points from being initialised twice.
     */
    private static boolean started;

    /** Starts the three Fabric client entry points and registers the client commands, once. */
    public static void start() {
        // Later calls return at once, so a property changed after the first start has no effect
        // here; tests re-run ChestLocator.init to pick up new files.
        if (started) return;
        started = true;
        // No network: a missing local file means no update.
        if (System.getProperty("hupdater.url.chestlocator") == null)
            System.setProperty("hupdater.url.chestlocator", "no-update.json");
        // The level and player exist before the entry points run, so the mods can see them during
        // init.
        world();
        new HOverlayFabric().onInitializeClient();
        new HLocatorFabric().onInitializeClient();
        new ChestLocatorFabric().onInitializeClient();
        // Fired after the entry points so the callbacks they registered add their commands to this
        // dispatcher.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());
    }

    /** Singleplayer, no screen, key press or pending screen, a fresh world, the default config shown, no log. */
    public static void reset() {
        start();
        // Drops a screen queued by an earlier test's command, so it does not open on this test's
        // first tick.
        ChestLocatorGui.pollPendingScreen(mc);
        // consumeClick returns true while presses are pending, so the empty loop drains every
        // queued press.
        mc.keyMappings.forEach(k -> { while (k.consumeClick()) { } });
        mc.screen = null;
        mc.setSingleplayer(true);
        world();
        // Reapplying the defaults also puts the scene's render distance back, as the start test
        // shows after applyConfig.
        ChestLocator.applyConfig(new LocatorConfig(true, ChestLocatorTargets.DEFAULTS));
        ChestLocator.setVisible(true);
        ChestLocator.clearScene();
        // Cleared last so run() returns only lines logged by this test.
        mc.log.clear();
    }

    private static void world() {
        mc.level = new ClientLevel(2);
        // The player is added to the level so tickEntities moves it each tick.
        mc.player = new LocalPlayer(0, 64, 0);
        mc.level.addEntity(mc.player);
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Entities tick before the END_CLIENT_TICK listeners, so the mods see the positions
            // after this tick's move.
            mc.level.tickEntities();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        }
    }

    /** One frame at the partial tick; returns what was drawn. */
    public static Map<RenderType, List<VertexConsumer.Vertex>> frame(float pt) {
        // Set before the context is built, because the camera takes the player's position at this
        // partial tick.
        mc.getDeltaTracker().setPartialTick(pt);
        // Cleared so the returned map holds only what this frame drew.
        mc.renderBuffers().bufferSource().clearDrawn();
        LevelRenderContext context = new LevelRenderContext(new PoseStack(),
                new LevelRenderState(new CameraRenderState(mc.player.getPosition(pt))));
        // START_MAIN and then END_MAIN on one shared context, in frame order.
        LevelRenderEvents.START_MAIN.invoker().onRender(context);
        LevelRenderEvents.END_MAIN.invoker().onRender(context);
        return mc.renderBuffers().bufferSource().drawn();
    }

    /** Runs a command line (without the slash); returns the last log line. */
    public static String run(String command) throws CommandSyntaxException {
        dispatcher.execute(command, source);
        // Null when nothing has been logged; otherwise the newest line, which may come from an
        // earlier command in the same test.
        return mc.log.isEmpty() ? null : mc.log.getLast();
    }

    public static List<String> suggest(String partial) {
        // join() waits for the suggestion future; only the suggested texts are returned, in the
        // dispatcher's order.
        return dispatcher.getCompletionSuggestions(dispatcher.parse(partial, source)).join().getList().stream()
                .map(Suggestion::getText).toList();
    }

    /** Presses a registered key; the press is seen on the next tick. */
    public static void press(String name) {
        // Fails with NoSuchElementException when no key has that name; the click is queued and
        // handled by the tick that follows.
        mc.keyMappings.stream().filter(k -> k.getName().equals(name)).findFirst().orElseThrow().click();
        tick(1);
    }

    public static Scene scene() {
        // The chest locator's overlay scene, looked up by its mod id.
        return HOverlay.scene(ChestLocator.MOD_ID);
    }

    public static void place(Block block, int x, int y, int z) {
        mc.level.setBlock(new BlockPos(x, y, z), block.defaultBlockState());
    }

    public static void chest(int x, int y, int z) {
        // A single chest facing north, the common case for tests that don't care about shape.
        chest(x, y, z, ChestType.SINGLE, Direction.NORTH);
    }

    public static void chest(int x, int y, int z, ChestType type, Direction facing) {
        mc.level.setBlock(new BlockPos(x, y, z),
                Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, type).setValue(ChestBlock.FACING, facing));
    }

    /** The config file as saved. */
    public static LocatorConfig saved() {
        // load returns its defaults for a missing file, which would hide a missing save, so
        // absence fails here first.
        if (!Files.isRegularFile(ChestLocator.CONFIG_FILE)) throw new AssertionError("config not saved");
        // With empty defaults the result holds only the targets written in the file.
        return LocatorConfigIO.load(ChestLocator.CONFIG_FILE, Map.of());
    }

    /** Index of the first widget of the open screen showing the text. */
    public static int indexOf(String text) {
        // Compares the full message text exactly and returns the first match in child order.
        List<AbstractWidget> all = mc.screen.children();
        for (int i = 0; i < all.size(); i++)
            if (all.get(i).getMessage().getString().equals(text)) return i;
        throw new AssertionError("no widget " + text);
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractWidget> T widget(int index) {
        // Unchecked cast: a wrong T fails with ClassCastException where the caller uses the
        // result, not here.
        return (T) mc.screen.children().get(index);
    }

    /** The open screen's widgets of one type, in order. */
    public static <T extends AbstractWidget> List<T> all(Class<T> type) {
        // Keeps the children's order and skips widgets of other types.
        return mc.screen.children().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
