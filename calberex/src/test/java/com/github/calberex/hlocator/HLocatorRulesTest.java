/*
 * Unit checks of the locator library's rules: saving and loading a LocatorConfig through
 * LocatorConfigIO, merging a file onto default targets, parsing and formatting hex colours,
 * picking a TierStyle by distance, the scan radius taken from enabled targets, and which block
 * entities ChunkAreaScanner finds in loaded chunks. NEAR, FAR and the two DEFAULTS targets are
 * shared read-only fixtures. The file tests write into a JUnit temp directory, and the scan test
 * builds its own ClientLevel and moves its view centre, so no state carries from one test to the
 * next.
 */
package com.github.calberex.hlocator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.LocatorConfigIO;
import com.github.calberex.hlocator.core.config.TargetConfig;
import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hlocator.core.style.HexColors;
import com.github.calberex.hlocator.core.style.TierStyle;
import com.github.calberex.hlocator.scan.ChunkAreaScanner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config, colour and scan rules the locator jobs rest on. */
class HLocatorRulesTest {
    /**
     * NEAR reaches 4 blocks and FAR 16; their nullable colour slots are filled differently, so a
     * save and load must carry both null and set values.
     */
    static final TierStyle NEAR = new TierStyle(4, 0xFF112233, 1.5f, 0x80AABBCC, 2f, null);
    static final TierStyle FAR = new TierStyle(16, 0x11223344, 1f, null, 0f, 0x40FF0000);
    static final Map<String, TargetConfig> DEFAULTS = Map.of(
            "a", new TargetConfig(true, List.of(NEAR, FAR)),
            "b", new TargetConfig(false, false, List.of(FAR)));

    @TempDir
    Path dir;

    @Test
    void configSurvivesSaveAndLoad() throws Exception {
        // A mutable LinkedHashMap copy, since Map.of cannot take the extra target.
        Map<String, TargetConfig> targets = new LinkedHashMap<>(DEFAULTS);
        // Tiers given out of order; the constructor sorts them, so the loaded copy still compares
        // equal.
        targets.put("zombie", new TargetConfig(false, false, List.of(FAR, NEAR)));
        // Both flags false, unlike the defaults, so a load that fell back to defaults would fail
        // the equality.
        LocatorConfig config = new LocatorConfig(false, false, targets);
        // The sub directory does not exist yet, so save must create it.
        Path file = dir.resolve("sub/locator.json");
        LocatorConfigIO.save(file, config);
        LocatorConfigIO.save(file, config); // over an existing file
        assertEquals(config, LocatorConfigIO.load(file, DEFAULTS));
        assertFalse(Files.exists(dir.resolve("sub/locator.json.tmp")));
        // NEAR's 0x80AABBCC is written in RRGGBBAA form, alpha last.
        assertTrue(Files.readString(file).contains("\"#AABBCC80\""));
    }

    @Test
    void loadMergesTheFileOntoTheDefaults() throws Exception {
        Path file = dir.resolve("c.json");
        Files.writeString(file, """
                {"enable": false, "targets": {"zombie": {"enable": true, "tiers": [{"maxDistance": 8}]},
                 "b": {"enable": true, "tiers": [{"maxDistance": 2, "edge": "bad", "outline": "#00FF00"}]}}}""");
        LocatorConfig c = LocatorConfigIO.load(file, DEFAULTS);
        assertFalse(c.enable());
        // seeThrough is not in the file and keeps its default of true.
        assertTrue(c.seeThrough());
        // Target a is absent from the file and comes through unchanged from DEFAULTS.
        assertEquals(DEFAULTS.get("a"), c.targets().get("a"));
        // A target unknown to the defaults is still kept, and a tier giving only maxDistance gets
        // a white edge and the other default fields.
        assertEquals(List.of(new TierStyle(8, 0xFFFFFFFF, 1f, null, 1f, null)), c.targets().get("zombie").tiers());
        TierStyle b = c.targets().get("b").tiers().getFirst();
        assertEquals(0xFFFFFFFF, b.edgeArgb()); // a bad edge colour: white
        // A six-digit colour gets full alpha FF.
        assertEquals(0xFF00FF00, b.outlineArgb());

        // Unlike a bad edge colour, which only falls back to white, each of these discards the
        // whole file: empty text, a JSON array, a tier without maxDistance, and a tier with
        // maxDistance 0.
        for (String broken : List.of("", "[]", "{\"targets\": {\"a\": {\"tiers\": [{\"edge\": \"#FFFFFF\"}]}}}",
                "{\"targets\": {\"a\": {\"tiers\": [{\"maxDistance\": 0}]}}}")) {
            Files.writeString(file, broken);
            assertEquals(new LocatorConfig(true, true, DEFAULTS), LocatorConfigIO.load(file, DEFAULTS), broken);
        }
        // A missing file gives the defaults with both flags true.
        assertEquals(new LocatorConfig(true, true, DEFAULTS), LocatorConfigIO.load(dir.resolve("none.json"), DEFAULTS));
    }

    @Test
    void hexColoursParseSixOrEightDigitsAndFormatAsRrggbbaa() {
        // Six digits are RRGGBB and get alpha FF on top.
        assertEquals(0xFFFF8000, HexColors.parse("FF8000"));
        // A leading # and lower-case digits are accepted, and surrounding spaces are trimmed.
        assertEquals(0xFFFF8000, HexColors.parse(" #ff8000 "));
        // Eight digits are RRGGBBAA, so the last pair 44 moves to the top byte.
        assertEquals(0x44112233, HexColors.parse("#11223344"));
        // All zeros is a valid colour; only null marks a failure.
        assertEquals(0x00000000, HexColors.parse("00000000"));
        // Lengths other than 6 or 8, non-hex digits, a 0x prefix and a sign all fail.
        for (String bad : new String[] {null, "", "#", "FFF", "#FF800", "FF80000", "#FF8000001", "GG8000", "0xFF8000", "+12345", "-12345"})
            assertNull(HexColors.parse(bad), bad);
        // Formatting moves alpha back to the end, upper case with #.
        assertEquals("#FF000080", HexColors.format(0x80FF0000));
        // The round trip keeps every channel, even alpha 00.
        for (int argb : new int[] {0xFFFFFFFF, 0x80FF0000, 0x00ABCDEF})
            assertEquals(argb, HexColors.parse(HexColors.format(argb)));
    }

    @Test
    void tierForPicksTheInnermostTierWithAnInclusiveBound() {
        TargetConfig t = new TargetConfig(true, List.of(FAR, NEAR));
        // The tiers come back sorted nearest first.
        assertEquals(List.of(NEAR, FAR), t.tiers());
        assertEquals(NEAR, t.tierFor(0).orElseThrow());
        // The bound is inclusive: exactly 4 still picks NEAR, while 4.001 passes to FAR.
        assertEquals(NEAR, t.tierFor(4).orElseThrow());
        assertEquals(FAR, t.tierFor(4.001).orElseThrow());
        assertEquals(FAR, t.tierFor(16).orElseThrow());
        // Beyond the outermost bound no tier applies.
        assertTrue(t.tierFor(16.001).isEmpty());
        // The target's reach is the bound of its outer tier.
        assertEquals(16.0, t.maxDistance());
        assertTrue(new TargetConfig(true, List.of()).tierFor(1).isEmpty());
    }

    @Test
    void maxScanRadiusCountsOnlyEnabledTargets() {
        // Disabled b reaches 64 and would win if it counted.
        Map<String, TargetConfig> targets = Map.of(
                "a", new TargetConfig(true, List.of(NEAR)),
                "b", new TargetConfig(false, List.of(new TierStyle(64, 0, 1f, null, 0f, null))),
                "c", new TargetConfig(true, List.of(FAR, NEAR)));
        // c's FAR at 16 beats a's NEAR at 4; b is ignored.
        assertEquals(16.0, new LocatorConfig(true, targets).maxScanRadius());
        // A disabled config scans nothing, whatever its targets.
        assertEquals(0.0, new LocatorConfig(false, targets).maxScanRadius());
        assertEquals(0.0, new LocatorConfig(true, Map.of("b", targets.get("b"))).maxScanRadius());
    }

    @Test
    void blockScanFindsLoadedChunksAtNegativeCoordinates() {
        ClientLevel level = new ClientLevel(0); // only the view centre's chunk is loaded
        // Chunk (-1,-1) covers x and z from -16 to -1, since -16 >> 4 is -1 and -17 >> 4 is -2.
        level.getChunkSource().setViewCenter(-1, -1);
        for (BlockPos p : List.of(new BlockPos(-1, 64, -1), new BlockPos(-8, 64, -10), new BlockPos(-16, 64, -16),
                new BlockPos(-17, 64, -1), new BlockPos(0, 64, 0)))
            level.setBlock(p, Blocks.BARREL.defaultBlockState());
        // The detected position is the block centre, so block x -8 comes back as -7.5 and -1 as
        // -0.5.
        ChunkAreaScanner.BlockEntitySink sink = (l, pos, be) -> DetectedTarget.block("b", pos.getX(), pos.getY(), pos.getZ());
        // (-16,-16) lies 21 away; (-17,-1) and (0,0) are near but in unloaded chunks.
        assertEquals(List.of(-7.5, -0.5), ChunkAreaScanner.scanBlockEntities(level, new Vec3(-0.5, 64, -0.5), 20, sink)
                .stream().map(DetectedTarget::x).sorted().toList());
        // From x -0.5 (chunk -1) the radius just reaches (-17,-1) in chunk -2, two chunks west.
        level.getChunkSource().setViewCenter(-2, -1);
        // The centre of (-17,64,-1) is (-16.5,64.5,-0.5), exactly 16 from this eye, and is found
        // at radius 16; the barrels near the origin now lie in chunks that are no longer loaded.
        assertEquals(List.of(-16.5), ChunkAreaScanner.scanBlockEntities(level, new Vec3(-0.5, 64.5, -0.5), 16, sink)
                .stream().map(DetectedTarget::x).toList());
    }
}
