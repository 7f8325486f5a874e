/*
 * Tests the chest locator's client commands and key bindings. It runs command strings, presses
 * keys and advances ticks through the static FabricClient harness. It then checks the reply logged
 * on the fake client, the live config and the config file read back by saved(). Each test starts
 * from reset() with no config file, so a file present afterwards shows that a save happened.
 * Replies are compared with their channel prefix: commands answer in chat and keys on the action
 * bar.
 */
package com.github.calberex.chestlocator;

import static com.github.calberex.chestlocator.FabricClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.chestlocator.core.config.ChestLocatorTargets;
import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.TargetConfig;
import com.github.calberex.hlocator.core.style.TierStyle;
import com.github.calberex.hlocator.gui.LocatorOptionsScreen;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /chestlocator command tree, its suggestions and the two keys, through the Fabric registrations. */
class ChestLocatorCommandsTest {

    @BeforeEach
    void fresh() throws Exception {
        reset();
        // The assertions that the file does not exist rely on this delete.
        Files.deleteIfExists(ChestLocator.CONFIG_FILE);
    }

    /**
     * Tiers are addressed by list position; the commands below map short, close and far to indexes
     * 0, 1 and 2.
     */
    static TierStyle tier(LocatorConfig config, String target, int index) {
        return config.targets().get(target).tiers().get(index);
    }

    @Test
    void toggleCommandAndKeyFlipVisibilityAndHidingEmptiesTheScene() throws Exception {
        chest(1, 64, 0);
        // Ten ticks let one block scan find the chest, and the frame puts its marker into the
        // scene.
        tick(10);
        frame(1f);
        assertFalse(scene().isEmpty());
        assertEquals("[chat] Chest Locator: markers hidden", run("chestlocator toggle"));
        assertFalse(ChestLocator.visible());
        // Hiding empties the scene at once, with no further tick or frame.
        assertTrue(scene().isEmpty());
        // The key toggles visibility back on and reports on the action bar rather than in chat.
        press("key.chestlocator.toggle");
        assertEquals("[actionbar] Chest Locator: markers shown", mc.log.getLast());
        assertTrue(ChestLocator.visible());
    }

    @Test
    void toggleIsRefusedInMultiplayer() throws Exception {
        // Outside singleplayer both the command and the key are refused, and visibility stays on.
        mc.setSingleplayer(false);
        assertEquals("[chat] This works in singleplayer only", run("chestlocator toggle"));
        press("key.chestlocator.toggle");
        assertEquals("[actionbar] This works in singleplayer only", mc.log.getLast());
        assertTrue(ChestLocator.visible());
    }

    @Test
    void clearEmptiesTheScene() throws Exception {
        chest(1, 64, 0);
        tick(10);
        frame(1f);
        assertFalse(scene().isEmpty());
        assertEquals("[chat] Chest Locator: markers cleared", run("chestlocator clear"));
        assertTrue(scene().isEmpty());
    }

    @Test
    void optionsCommandOpensTheScreenOnTheNextTick() throws Exception {
        // run returns null when the command sends no message; the screen opens only on the
        // following tick.
        assertNull(run("chestlocator options"));
        assertNull(mc.screen);
        tick(1);
        assertInstanceOf(LocatorOptionsScreen.class, mc.screen);
        assertTrue(mc.log.isEmpty());
        var first = mc.screen;
        // A second request while the screen is open keeps the same instance.
        run("chestlocator options");
        tick(1);
        assertSame(first, mc.screen);
        // After the screen closes, no stored request reopens it on the next tick.
        mc.screen.onClose();
        tick(1);
        assertNull(mc.screen, "the request is not kept");
    }

    @Test
    void optionsKeyOpensTheScreenOnlyWhenNoneIsOpen() {
        // The key opens the screen at once, without waiting for a tick.
        press("key.chestlocator.options");
        var first = mc.screen;
        assertInstanceOf(LocatorOptionsScreen.class, first);
        press("key.chestlocator.options");
        assertSame(first, mc.screen);
        mc.setScreen(null);
        tick(1); // the press made over a screen is dropped, not kept
        assertNull(mc.screen);
    }

    @Test
    void enableAndDisableAreSavedAndUnknownTargetsRefused() throws Exception {
        // Each change is checked both in the live config and in the file read back by saved().
        assertEquals("[chat] Chest Locator: barrel disabled", run("chestlocator disable barrel"));
        assertFalse(ChestLocator.config().targets().get("barrel").enable());
        assertFalse(saved().targets().get("barrel").enable());
        assertEquals("[chat] Chest Locator: barrel enabled", run("chestlocator enable barrel"));
        assertTrue(saved().targets().get("barrel").enable());
        LocatorConfig before = ChestLocator.config();
        // An unknown id gets a chat reply and leaves the config equal to its earlier value.
        assertEquals("[chat] Unknown target: stone", run("chestlocator disable stone"));
        assertEquals(before, ChestLocator.config());
    }

    @Test
    void colorListNamesTheSixTargets() throws Exception {
        assertEquals("[chat] Targets: chest, trapped_chest, ender_chest, minecart_chest, shulker_box, barrel",
                run("chestlocator color list"));
    }

    @Test
    void colorSetChangesOneChannelAndIsSaved() throws Exception {
        // Six hex digits get full alpha, so 112233 becomes ARGB 0xFF112233; the reply echoes it in
        // RRGGBBAA form.
        assertEquals("[chat] Chest Locator: chest far edge set to #112233FF", run("chestlocator color chest far edge 112233"));
        assertEquals(0xFF112233, tier(ChestLocator.config(), "chest", 2).edgeArgb());
        assertEquals(0xFF112233, tier(saved(), "chest", 2).edgeArgb());

        // Eight digits are read as RRGGBBAA, so 00FF0080 becomes ARGB 0x8000FF00, and the outline
        // width is then 1.
        assertEquals("[chat] Chest Locator: barrel short outline set to #00FF0080", run("chestlocator color barrel short outline 00FF0080"));
        TierStyle barrel = tier(saved(), "barrel", 0);
        assertEquals(0x8000FF00, barrel.outlineArgb());
        assertEquals(1f, barrel.outlineWidth());
        // The value none clears the outline colour and sets its width to 0.
        run("chestlocator color barrel short outline none");
        assertNull(tier(saved(), "barrel", 0).outlineArgb());
        assertEquals(0f, tier(saved(), "barrel", 0).outlineWidth());
        assertEquals("[chat] Chest Locator: chest close fill set to none", run("chestlocator color chest close fill none"));
        assertNull(tier(saved(), "chest", 1).fillArgb());
    }

    @Test
    void colorSetRefusalsChangeNothing() throws Exception {
        // Every refusal below must leave the config unchanged and the file unwritten.
        LocatorConfig before = ChestLocator.config();
        assertEquals("[chat] Unknown target: stone", run("chestlocator color stone far edge 112233"));
        assertEquals("[chat] Unknown tier: near (short, close or far)", run("chestlocator color chest near edge 112233"));
        assertEquals("[chat] Unknown channel: glow (edge, outline or fill)", run("chestlocator color chest far glow 112233"));
        assertEquals("[chat] Invalid hex colour: 12345 (RRGGBB or RRGGBBAA)", run("chestlocator color chest far edge 12345"));
        assertEquals("[chat] Invalid hex colour: GG0000 (RRGGBB or RRGGBBAA)", run("chestlocator color chest far fill GG0000"));
        assertEquals("[chat] The edge colour cannot be cleared", run("chestlocator color chest far edge none"));
        assertEquals(before, ChestLocator.config());
        assertFalse(Files.exists(ChestLocator.CONFIG_FILE));

        // A leading # fails the argument parse itself, so brigadier throws and no chat line is
        // added. The refusals above, by contrast, reply in chat.
        int lines = mc.log.size();
        assertThrows(CommandSyntaxException.class, () -> run("chestlocator color chest far edge #00FF00"));
        assertEquals(before, ChestLocator.config());
        assertEquals(lines, mc.log.size());
    }

    @Test
    void colorResetRestoresTiersButKeepsEachTargetsFlags() throws Exception {
        // The test starts from defaults with per-target flags changed, then edits colours, so it
        // can show that reset restores the tiers but keeps see-through and enable.
        Map<String, TargetConfig> map = new LinkedHashMap<>(ChestLocatorTargets.DEFAULTS);
        map.put("chest", map.get("chest").withSeeThrough(false));
        map.put("barrel", map.get("barrel").withEnable(false));
        ChestLocator.applyConfig(new LocatorConfig(true, map));
        run("chestlocator color chest far edge 112233");
        run("chestlocator color barrel close fill none");
        assertEquals("[chat] Chest Locator: colours reset to the defaults", run("chestlocator color reset"));
        // The same checks run on the live config and on the saved file.
        for (LocatorConfig c : List.of(ChestLocator.config(), saved())) {
            assertEquals(ChestLocatorTargets.DEFAULTS.get("chest").withSeeThrough(false), c.targets().get("chest"));
            assertEquals(ChestLocatorTargets.DEFAULTS.get("barrel").withEnable(false), c.targets().get("barrel"));
            assertEquals(ChestLocatorTargets.DEFAULTS.get("ender_chest"), c.targets().get("ender_chest"));
        }
    }

    @Test
    void suggestsTargetsTiersAndChannels() {
        // Target suggestions come sorted by id.
        List<String> ids = ChestLocatorTargets.IDS.stream().sorted().toList();
        assertEquals(ids, suggest("chestlocator enable "));
        // Suggestions match prefixes regardless of case: Ba gives barrel and O gives outline.
        assertEquals(List.of("barrel"), suggest("chestlocator disable Ba"));
        assertEquals(List.of("chest"), suggest("chestlocator color ch"));
        // Tier and channel names are suggested in alphabetical order.
        assertEquals(List.of("close", "far", "short"), suggest("chestlocator color chest "));
        assertEquals(List.of("edge", "fill", "outline"), suggest("chestlocator color barrel far "));
        assertEquals(List.of("outline"), suggest("chestlocator color barrel far O"));
    }
}
