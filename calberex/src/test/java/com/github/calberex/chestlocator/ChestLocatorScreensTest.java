/*
 * Tests the options and style screens opened by /chestlocator options. Buttons are found by label
 * with indexOf and then pressed, edit boxes are filled, and the live config, the saved file and
 * the swatch colours are checked. Edits take effect in the live config at once, while only Done
 * writes the file. Each test starts on a freshly opened options screen with no config file.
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
import com.github.calberex.hlocator.core.style.TierStyle;
import com.github.calberex.hlocator.gui.ColorSwatchWidget;
import com.github.calberex.hlocator.gui.LocatorKind;
import com.github.calberex.hlocator.gui.LocatorStyleScreen;
import com.github.calberex.hlocator.gui.LocatorTargetDescriptor;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The options screen and the style screen, reached through /chestlocator options. */
class ChestLocatorScreensTest {

    @BeforeEach
    void openOptions() throws Exception {
        reset();
        Files.deleteIfExists(ChestLocator.CONFIG_FILE);
        run("chestlocator options");
        // The command only requests the screen; this tick opens it.
        tick(1);
    }

    static String pressed(int index) {
        Button b = widget(index);
        // The label is read after the press, which is how the tests learn a toggle's new state.
        b.onPress();
        return b.getMessage().getString();
    }

    static int colour(AbstractWidget w) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        w.extractRenderState(g, 0, 0, 1f);
        // The widget renders into a recording GuiGraphicsExtractor, and the tests read the last
        // fill's fifth value as the colour the swatch painted.
        return g.fills.getLast()[4];
    }

    static TierStyle chestTier(LocatorConfig c, int i) {
        return c.targets().get("chest").tiers().get(i);
    }

    @Test
    void optionsTogglesApplyAtOnceAndDoneSaves() {
        int global = indexOf("Locator: ON");
        assertEquals("Locator: OFF", pressed(global));
        assertFalse(ChestLocator.config().enable());
        assertEquals("Locator: ON", pressed(global));
        assertTrue(ChestLocator.config().enable());
        assertEquals("See through blocks: OFF", pressed(indexOf("See through blocks: ON")));
        assertFalse(ChestLocator.config().seeThrough());
        // A target row is its name button followed by the enable, see-through and style buttons,
        // at offsets 1, 2 and 3.
        int chest = indexOf("Chest");
        assertEquals("OFF", pressed(chest + 1));
        assertFalse(ChestLocator.config().targets().get("chest").enable());
        assertEquals("No X-ray", pressed(chest + 2));
        assertFalse(ChestLocator.config().targets().get("chest").seeThrough());
        // Other targets stay at their defaults, and nothing is saved before Done.
        assertEquals(ChestLocatorTargets.DEFAULTS.get("barrel"), ChestLocator.config().targets().get("barrel"));
        assertFalse(Files.exists(ChestLocator.CONFIG_FILE));

        pressed(indexOf("Done"));
        assertNull(mc.screen);
        assertEquals(ChestLocator.config(), saved());
        assertFalse(saved().seeThrough());
    }

    @Test
    void styleScreenEditsApplyAtOnceAndDoneSavesAndReturns() {
        var options = mc.screen;
        pressed(indexOf("Chest") + 3);
        assertInstanceOf(LocatorStyleScreen.class, mc.screen);
        assertEquals("Chest", mc.screen.getTitle().getString());
        assertThrows(AssertionError.class, () -> indexOf("Outline"), "containers have no outline row");
        List<EditBox> boxes = all(EditBox.class); // per tier: distance, edge, edge width, fill
        List<ColorSwatchWidget> swatches = all(ColorSwatchWidget.class); // per tier: edge, fill
        // Twelve boxes at four per tier means the chest target has three tiers here.
        assertEquals(12, boxes.size());

        boxes.get(0).setValue("3.5");
        assertEquals(3.5, chestTier(ChestLocator.config(), 0).maxDistance());
        // A negative distance is refused, so the value stays 3.5.
        boxes.get(0).setValue("-1");
        assertEquals(3.5, chestTier(ChestLocator.config(), 0).maxDistance());
        // A leading # is accepted here, and RRGGBBAA 11223344 becomes ARGB 0x44112233, which the
        // first edge swatch also shows.
        boxes.get(1).setValue("#11223344");
        assertEquals(0x44112233, chestTier(ChestLocator.config(), 0).edgeArgb());
        assertEquals(0x44112233, colour(swatches.get(0)));
        // Five digits are invalid: the swatch shows 0xFF555555 while the config keeps the last
        // valid colour.
        boxes.get(1).setValue("11223");
        assertEquals(0xFF555555, colour(swatches.get(0)));
        assertEquals(0x44112233, chestTier(ChestLocator.config(), 0).edgeArgb());
        boxes.get(2).setValue("2.5");
        // A width of 11 is refused, so 2.5 stays.
        boxes.get(2).setValue("11");
        assertEquals(2.5f, chestTier(ChestLocator.config(), 0).edgeWidth());
        // Box 7 is tier 1's fill, and emptying it clears the fill. Its swatch is index 3 because
        // each tier has two swatches.
        boxes.get(7).setValue("");
        assertNull(chestTier(ChestLocator.config(), 1).fillArgb());
        boxes.get(7).setValue("00FF00");
        assertEquals(0xFF00FF00, chestTier(ChestLocator.config(), 1).fillArgb());
        assertEquals(0xFF00FF00, colour(swatches.get(3)));
        assertFalse(Files.exists(ChestLocator.CONFIG_FILE));

        pressed(indexOf("Done"));
        // Done returns to the same options screen instance and saves the edited chest target.
        assertSame(options, mc.screen);
        assertEquals(ChestLocator.config().targets().get("chest"), saved().targets().get("chest"));
        assertEquals(3.5, chestTier(saved(), 0).maxDistance());
    }

    @Test
    void styleScreenForAMobPublishesOutlineColourAndWidth() {
        AtomicReference<List<TierStyle>> published = new AtomicReference<>();
        TierStyle only = new TierStyle(5, 0xFFFFFFFF, 1f, null, 0f, null);
        // The screen is built directly for a mob target with a null parent; published receives the
        // tier list after each edit, and the final action does nothing.
        mc.setScreen(new LocatorStyleScreen(null, LocatorTargetDescriptor.of("zombie", "x.zombie", LocatorKind.MOB),
                List.of(only), published::set, () -> { }));
        // Mobs get an outline row; indexOf would fail if the label were missing.
        indexOf("Outline");
        List<EditBox> boxes = all(EditBox.class); // per tier: distance, edge, edge width, outline, outline width, fill
        assertEquals(18, boxes.size());
        // Box 3 is tier 0's outline colour; setting it also gives the outline width 1.
        boxes.get(3).setValue("FF000080");
        assertEquals(0x80FF0000, published.get().getFirst().outlineArgb());
        assertEquals(1f, published.get().getFirst().outlineWidth());
        boxes.get(4).setValue("3");
        assertEquals(3f, published.get().getFirst().outlineWidth());
        // The published list has three tiers even though the screen was given one.
        assertEquals(3, published.get().size());
        // Clearing the outline colour also sets its width to 0.
        boxes.get(3).setValue("");
        assertNull(published.get().getFirst().outlineArgb());
        assertEquals(0f, published.get().getFirst().outlineWidth());
    }
}
