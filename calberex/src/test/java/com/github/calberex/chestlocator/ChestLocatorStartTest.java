/*
 * Checks what the chest locator does when it starts: how its config file is read or replaced by
 * defaults, what render distance the overlay scene gets from the scan radius, and how a local
 * update file becomes an update line on the options screen. The @BeforeAll step deletes the
 * config, writes the update file and sets the hupdater.url.chestlocator property before the host
 * starts, because FabricClient.start runs only once per JVM and only fills that property when it
 * is unset. The state seen right after start is kept in static fields for the first test. Later
 * tests call ChestLocator.init again to re-read the files, and every test ends by deleting the
 * config file.
 */
package com.github.calberex.chestlocator;

import static com.github.calberex.chestlocator.FabricClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.chestlocator.core.config.ChestLocatorTargets;
import com.github.calberex.hlocator.core.config.LocatorConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.network.chat.MutableComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Start: the config file, the scene's render distance, the HUpdater registration. */
class ChestLocatorStartTest {
    /**
     * Resolved to an absolute path once, so the property value names the same file the update test
     * later rewrites.
     */
    static final Path UPDATE = Path.of("chestlocator-update.json").toAbsolutePath();
    /**
     * Snapshots taken straight after start, before any test writes a config or re-runs init, so
     * the defaults test sees the true start state whatever order the tests run in.
     */
    static LocatorConfig atStart;
    static Double distanceAtStart;

    @BeforeAll
    static void startWithoutFile() throws Exception {
        // With the file gone, start must build its config from the defaults.
        Files.deleteIfExists(ChestLocator.CONFIG_FILE);
        Files.writeString(UPDATE, "{\"version\":\"2.1.0\",\"note\":\" Faster scans \",\"url\":\"https://chestlocator.example/dl\"}");
        // Must be set before start(), which would otherwise fill in its own no-update value.
        System.setProperty("hupdater.url.chestlocator", UPDATE.toString());
        start();
        atStart = ChestLocator.config();
        distanceAtStart = scene().maxRenderDistance();
    }

    @AfterEach
    void noFile() throws Exception {
        // Without this, a file written by one test would be read by the next test's init.
        Files.deleteIfExists(ChestLocator.CONFIG_FILE);
    }

    @Test
    void missingFileGivesTheSixDefaultsAndRenderDistance24() {
        assertEquals(ChestLocatorTargets.DEFAULTS, atStart.targets());
        assertTrue(atStart.enable());
        assertEquals(24.0, distanceAtStart);
    }

    @Test
    void malformedFileFallsBackToDefaults() throws Exception {
        Files.createDirectories(ChestLocator.CONFIG_FILE.getParent());
        // Truncated JSON that still sets enable to false.
        Files.writeString(ChestLocator.CONFIG_FILE, "{\"enable\": false, \"targets\": {\"barrel\": [");
        ChestLocator.init("fabric");
        // The file's enable false is not kept, so a parse failure discards the whole file and not
        // just the broken part.
        assertTrue(ChestLocator.config().enable());
        assertEquals(ChestLocatorTargets.DEFAULTS, ChestLocator.config().targets());
    }

    @Test
    void validFileIsHonouredAndSetsTheRenderDistance() throws Exception {
        Files.createDirectories(ChestLocator.CONFIG_FILE.getParent());
        Files.writeString(ChestLocator.CONFIG_FILE, """
                {"enable": true, "seeThrough": false, "targets": {
                  "barrel": {"enable": false, "tiers": [{"maxDistance": 90}]},
                  "chest": {"enable": true, "tiers": [{"maxDistance": 40, "edge": "#00FF0080"}]}}}""");
        ChestLocator.init("fabric");
        assertFalse(ChestLocator.config().targets().get("barrel").enable());
        assertFalse(ChestLocator.config().seeThrough());
        // The file's #00FF0080 is read as RRGGBBAA, so the alpha 80 moves to the top byte:
        // 0x8000FF00.
        assertEquals(0x8000FF00, ChestLocator.config().targets().get("chest").tiers().getFirst().edgeArgb());
        // The file names only two targets; the other four still come from the defaults.
        assertEquals(6, ChestLocator.config().targets().size());
        // The disabled barrel's 90 does not count: the chest's 40 sets the scan radius, drawn out to 48.
        assertEquals(48.0, scene().maxRenderDistance());
        ChestLocator.applyConfig(ChestLocator.config().withEnable(false)); // radius 0: the floor of 16 holds
        assertEquals(24.0, scene().maxRenderDistance());
    }

    @Test
    void newerVersionShowsTheYellowUpdateLine() throws Exception {
        // Clears any screen and reapplies the default config; the update file from @BeforeAll is
        // still the one registered at start.
        reset();
        run("chestlocator options");
        // The command only queues the screen; this tick opens it.
        tick(1);
        // The note was written with spaces around it and is shown trimmed after the version.
        AbstractWidget line = widget(indexOf("Update 2.1.0 available: Faster scans"));
        assertInstanceOf(PlainTextButton.class, line);
        assertEquals(ChatFormatting.YELLOW, ((MutableComponent) line.getMessage()).getStyle());
        assertTrue(line.getTooltip().message().getString().contains("https://chestlocator.example/dl"));
        // Kept so the test can check that leaving the confirm screen returns to this very screen.
        var options = mc.screen;
        ((PlainTextButton) line).onPress();
        // Pressing the line asks for confirmation before any link is opened.
        assertInstanceOf(ConfirmLinkScreen.class, mc.screen);
        mc.screen.onClose();
        assertSame(options, mc.screen);

        // No link without an http(s) URL, and no note when it is too long; registering again reads the file anew.
        Files.writeString(UPDATE, "{\"version\":\"3.0\",\"note\":\"" + "x".repeat(49) + "\",\"url\":\"file:///etc/passwd\"}");
        ChestLocator.init("fabric");
        // Closes the options screen so the command builds a new one from the re-read update info.
        mc.setScreen(null);
        run("chestlocator options");
        tick(1);
        // A StringWidget and not a PlainTextButton: the line carries no link, and the label holds
        // only the version.
        assertInstanceOf(StringWidget.class, widget(indexOf("Update 3.0 available")));
    }
}
