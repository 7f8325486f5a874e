/*
 * Starts ChestLocator and HOverlay the way Forge does and checks that they work together through
 * Forge's event buses. The mod classes are built with loading contexts, then the key mapping and
 * client command registration events are posted. The test uses the toggle command and key to check
 * the chat and action bar messages, places a shulker box, ticks, and posts both level render
 * stages. It then checks the marker's scene id and the drawn lines. A shutdown event must leave
 * the marker scene empty.
 */
package com.github.calberex.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.chestlocator.ChestLocator;
import com.github.calberex.chestlocator.ChestLocatorForge;
import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.HOverlayForge;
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
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.GameShuttingDownEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

/** The mods started as Forge starts them, driven through Forge's events. */
class ForgeStartTest {

    @Test
    void startRegistersCommandsKeysAndHooks_andHOverlayDrawsTheMarkers() throws Exception {
        // Deleting the config file means the run starts from defaults, not from state saved by an
        // earlier run.
        Files.deleteIfExists(ChestLocator.CONFIG_FILE);
        Minecraft mc = new Minecraft();
        mc.level = new ClientLevel(2);
        mc.player = new LocalPlayer(0, 64, 0);
        mc.level.addEntity(mc.player);
        // HOverlay gets its own context; the key mapping event below is posted only on the chest
        // locator's bus group.
        new HOverlayForge(new FMLJavaModLoadingContext());
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new ChestLocatorForge(context);
        RegisterKeyMappingsEvent.getBus(context.getModBusGroup()).post(new RegisterKeyMappingsEvent());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        RegisterClientCommandsEvent.BUS.post(new RegisterClientCommandsEvent(dispatcher));

        // Only the chest locator's two key mappings are registered, in this order, so getLast()
        // below is the toggle key.
        assertEquals(List.of("key.chestlocator.options", "key.chestlocator.toggle"),
                mc.keyMappings.stream().map(KeyMapping::getName).toList());
        dispatcher.execute("chestlocator toggle", new CommandSourceStack());
        assertEquals("[chat] Chest Locator: markers hidden", mc.log.getLast());
        // The click is handled on the next client tick, which is why the message is checked after
        // the tick event.
        mc.keyMappings.getLast().click();
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        assertEquals("[actionbar] Chest Locator: markers shown", mc.log.getLast());

        mc.level.setBlock(new BlockPos(0, 63, 3), Blocks.SHULKER_BOX.defaultBlockState());
        // Ten client ticks between placing the block and rendering give the chest locator time to
        // record the new marker.
        for (int i = 0; i < 10; i++) TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        LevelRenderState state = new LevelRenderState(new CameraRenderState(mc.player.position()));
        // Both render stages are posted, as Forge does in a frame, before the scene and the
        // buffers are checked.
        RenderLevelStageEvent.AfterEntities.BUS.post(new RenderLevelStageEvent.AfterEntities(new PoseStack(), state));
        RenderLevelStageEvent.AfterLevel.BUS.post(new RenderLevelStageEvent.AfterLevel(new PoseStack(), state));
        // The marker id is the block name plus the block centre: the box at 0 63 3 gives 0.5 63.5
        // 3.5.
        assertEquals(List.of("shulker_box@0.5,63.5,3.5"), List.copyOf(HOverlay.scene(ChestLocator.MOD_ID).ids()));
        // 24 see-through line vertices are the 12 edges of one marker box.
        assertEquals(24, mc.renderBuffers().bufferSource().drawn().get(RenderType.lines(true)).size());

        // Shutting the game down must clear the chest locator's scene.
        GameShuttingDownEvent.BUS.post(new GameShuttingDownEvent());
        assertTrue(HOverlay.scene(ChestLocator.MOD_ID).isEmpty());
    }
}
