/*
 * Starts HOverlay, HLocator and ChestLocator the way NeoForge does and checks that they work
 * together through NeoForge's events. All three constructors share one mod bus, which then gets
 * the key mapping event; client commands are registered on the game bus. The test turns off ender
 * chest markers by command, places a barrel, ticks once and renders, and checks the marker id and
 * the drawn lines. It then opens the options screen with the first key, and checks that logging
 * out empties the marker scene.
 */
package com.github.calberex.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.chestlocator.ChestLocator;
import com.github.calberex.chestlocator.ChestLocatorNeoForge;
import com.github.calberex.hlocator.HLocatorNeoForge;
import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.HOverlayNeoForge;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** The mods started as NeoForge starts them, driven through NeoForge's events. */
class NeoForgeStartTest {

    @Test
    void startRegistersCommandsKeysAndHooks_andHOverlayDrawsTheMarkers() throws Exception {
        // Starts from no saved config, so the disable command below is the only change from
        // defaults.
        Files.deleteIfExists(ChestLocator.CONFIG_FILE);
        Minecraft mc = new Minecraft();
        mc.level = new ClientLevel(2);
        mc.player = new LocalPlayer(0, 64, 0);
        mc.level.addEntity(mc.player);
        // A single mod bus is passed to all three mod constructors, as NeoForge gives each mod its
        // bus.
        IEventBus modBus = BusBuilder.builder().build();
        new HOverlayNeoForge(modBus, new ModContainer(HOverlay.MOD_ID));
        new HLocatorNeoForge(modBus, new ModContainer("hlocator"));
        new ChestLocatorNeoForge(modBus, new ModContainer(ChestLocator.MOD_ID));
        modBus.post(new RegisterKeyMappingsEvent());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));

        assertEquals(List.of("key.chestlocator.options", "key.chestlocator.toggle"),
                mc.keyMappings.stream().map(KeyMapping::getName).toList());
        // Disabling one block type must report it in chat.
        dispatcher.execute("chestlocator disable ender_chest", new CommandSourceStack());
        assertEquals("[chat] Chest Locator: ender_chest disabled", mc.log.getLast());

        mc.level.setBlock(new BlockPos(2, 64, 0), Blocks.BARREL.defaultBlockState());
        // One tick is enough here before rendering, and the barrel then appears in the chest
        // locator's scene.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterLevel(new PoseStack(),
                new LevelRenderState(new CameraRenderState(mc.player.position()))));
        // The barrel at 2 64 0 gets the id of its block centre, 2.5 64.5 0.5.
        assertEquals(List.of("barrel@2.5,64.5,0.5"), List.copyOf(HOverlay.scene(ChestLocator.MOD_ID).ids()));
        // 24 see-through line vertices: the 12 edges of one marker box.
        assertEquals(24, mc.renderBuffers().bufferSource().drawn().get(RenderType.lines(true)).size());

        // getFirst() is the options key. Its press is handled on the next tick, which opens the
        // screen titled Chest Locator.
        mc.keyMappings.getFirst().click();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals("Chest Locator", mc.screen.getTitle().getString());

        // Logging out must clear the marker scene.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(HOverlay.scene(ChestLocator.MOD_ID).isEmpty());
    }
}
