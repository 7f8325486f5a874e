/*
 * Tests the locator's world scan and its markers. Blocks placed in the fake level are found by the
 * scan that runs every ten ticks, and chest minecarts are framed each frame. The tests then check
 * the resulting scene entries, their ids, boxes and styles, and the vertices drawn. Helpers turn
 * the scene into comparable text and replace one target's config on top of the defaults. A marker
 * id is the target name followed by the box centre, with #outline appended for an outline entry.
 */
package com.github.calberex.chestlocator;

import static com.github.calberex.chestlocator.FabricClient.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.chestlocator.core.config.ChestLocatorTargets;
import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.TargetConfig;
import com.github.calberex.hlocator.core.style.TierStyle;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The container scan, the chest minecarts and the markers, through the Fabric tick and frame events. */
class ChestLocatorScanTest {

    @BeforeEach
    void fresh() {
        reset();
    }

    /** The scene after ten ticks (one block scan) and a frame: box text by id. */
    static Map<String, String> scan() {
        tick(10);
        frame(1f);
        // A LinkedHashMap keeps scene order, which the list comparisons in the tests depend on.
        Map<String, String> out = new LinkedHashMap<>();
        for (Object id : scene().ids()) out.put((String) id, scene().entry(id).shape().bounds().toString());
        return out;
    }

    static double[] box(int index) {
        // The index counts entries in the scene's iteration order.
        Aabb a = new ArrayList<>(scene().entries()).get(index).shape().bounds();
        return new double[] {a.minX, a.minY, a.minZ, a.maxX, a.maxY, a.maxZ};
    }

    static Set<String> drawn() {
        // The render type names from one frame show whether lines and quads were drawn with or
        // without see-through.
        return frame(1f).keySet().stream().map(RenderType::name).collect(Collectors.toSet());
    }

    static void config(String id, TargetConfig target, boolean seeThrough) {
        Map<String, TargetConfig> map = new LinkedHashMap<>(ChestLocatorTargets.DEFAULTS);
        map.put(id, target);
        // The locator is enabled, and every target except id keeps its default config.
        ChestLocator.applyConfig(new LocatorConfig(true, seeThrough, map));
    }

    @Test
    void findsEachContainerKindOnceButNotOtherBlocksOrMobs() {
        chest(2, 64, 2);
        place(Blocks.TRAPPED_CHEST, -2, 64, 2);
        place(Blocks.ENDER_CHEST, 2, 64, -2);
        place(Blocks.SHULKER_BOX, -2, 64, -2);
        place(Blocks.BARREL, 4, 64, 0);
        place(Blocks.STONE, 0, 64, 4);
        mc.level.addEntity(new Entity(EntityType.PIG, 0, 64, -4));
        assertEquals(Map.of(
                "chest@2.5,64.5,2.5", "Aabb[(2.0,64.0,2.0)-(3.0,65.0,3.0)]",
                "trapped_chest@-1.5,64.5,2.5", "Aabb[(-2.0,64.0,2.0)-(-1.0,65.0,3.0)]",
                "ender_chest@2.5,64.5,-1.5", "Aabb[(2.0,64.0,-2.0)-(3.0,65.0,-1.0)]",
                "shulker_box@-1.5,64.5,-1.5", "Aabb[(-2.0,64.0,-2.0)-(-1.0,65.0,-1.0)]",
                "barrel@4.5,64.5,0.5", "Aabb[(4.0,64.0,0.0)-(5.0,65.0,1.0)]"), scan());
    }

    @Test
    void doubleChestIsOneBoxOverBothHalvesForEveryFacing() {
        int[][] at = {{3, 3}, {-3, 3}, {3, -3}, {-3, -3}};
        Direction[] facings = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
        for (int i = 0; i < 4; i++) {
            Direction f = facings[i];
            // The RIGHT half sits clockwise of the facing, so a north-facing LEFT chest at 3,3
            // gets its partner at 4,3.
            Direction partner = f.getClockWise();
            chest(at[i][0], 64, at[i][1], ChestType.LEFT, f);
            chest(at[i][0] + partner.getStepX(), 64, at[i][1] + partner.getStepZ(), ChestType.RIGHT, f);
        }
        assertEquals(Set.of(
                "Aabb[(3.0,64.0,3.0)-(5.0,65.0,4.0)]", // north: partner east
                "Aabb[(-4.0,64.0,3.0)-(-2.0,65.0,4.0)]", // south: partner west
                "Aabb[(3.0,64.0,-3.0)-(4.0,65.0,-1.0)]", // east: partner south
                "Aabb[(-3.0,64.0,-4.0)-(-2.0,65.0,-2.0)]"), // west: partner north
                Set.copyOf(scan().values()));
    }

    @Test
    void scansEveryTenthTickInSingleplayerOnly() {
        chest(2, 64, 0);
        int ticks = 0;
        // The loop ticks until the first scan lands, at most ten times, so the later tick counts
        // are measured from a scan tick.
        do {
            tick(1);
            frame(1f);
        } while (scene().isEmpty() && ++ticks < 10);
        assertFalse(scene().isEmpty(), "no scan in ten ticks");
        place(Blocks.BARREL, 0, 64, 2);
        // Nine ticks after a scan do not pick up the new barrel; the tenth tick does.
        tick(9);
        frame(1f);
        assertEquals(1, scene().ids().size());
        tick(1);
        frame(1f);
        assertEquals(2, scene().ids().size());

        // Outside singleplayer, neither the block scan nor the cart framing produces entries.
        mc.setSingleplayer(false);
        mc.level.addEntity(new Entity(EntityType.CHEST_MINECART, 0, 64, -2));
        assertEquals(Map.of(), scan());
        mc.setSingleplayer(true);
        frame(1f); // nothing was scanned meanwhile: only the cart, until the next scan
        assertEquals(1, scene().ids().size());
        assertEquals(3, scan().size());
    }

    @Test
    void leavesOutWhatIsOutOfRangeOrInUnloadedChunks() {
        // The default chest tiers do not reach a chest 20 blocks away.
        chest(20, 64, 0);
        assertEquals(Map.of(), scan());
        // This single tier reaches 64 blocks.
        config("chest", new TargetConfig(true, List.of(new TierStyle(64, -1, 1f, null, 0f, null))), true);
        chest(50, 64, 0); // chunk 3, beyond view distance 2
        chest(30, 64, 0); // chunk 1, loaded
        assertEquals(Set.of("chest@20.5,64.5,0.5", "chest@30.5,64.5,0.5"), scan().keySet());
        assertEquals(72.0, scene().maxRenderDistance());
    }

    @Test
    void chestMinecartIsFramedEveryFrameAtThePartialTickPosition() {
        Entity cart = new Entity(EntityType.CHEST_MINECART, 5, 64, 0);
        // The cart moves one block per tick along x, so its box follows the partial-tick
        // interpolation.
        cart.setDeltaMovement(new Vec3(1, 0, 0));
        mc.level.addEntity(cart);
        frame(1f); // no tick yet: found by the frame itself
        assertTrue(scene().ids().iterator().next().toString().startsWith("minecart_chest@5.0,"));
        // The box is 0.98 wide and 0.7 tall around the cart: x is 5 ± 0.49 and z is 0 ± 0.49,
        // rising from y 64.
        assertArrayEquals(new double[] {4.51, 64, -0.49, 5.49, 64.7, 0.49}, box(0), 1e-9);
        tick(1); // 5 -> 6
        frame(0.25f);
        assertEquals(1, scene().ids().size());
        // With partial tick 0.25 between x=5 and x=6 the centre is at 5.25, which gives 4.76 to
        // 5.74.
        assertArrayEquals(new double[] {4.76, 64, -0.49, 5.74, 64.7, 0.49}, box(0), 1e-9);
    }

    @Test
    void markersTakeTheirTierStyleAndOutlineAndHOverlayDrawsThem() {
        // The arguments line up with the ShapeStyle values asserted below: max distance, edge
        // colour, edge width, outline colour, outline width, then fill colour.
        TierStyle near = new TierStyle(3, 0xFF112233, 2f, null, 0f, 0x40445566);
        TierStyle mid = new TierStyle(10, 0xFF778899, 3f, 0xFFAABBCC, 4f, null);
        // The tiers are listed as mid before near, yet the chest 1.7 away still takes near, so
        // tier choice does not follow list order.
        config("chest", new TargetConfig(true, List.of(mid, near)), true);
        chest(1, 64, 0); // 1.7 away
        chest(6, 64, 0); // 6.5 away
        chest(0, 64, 12); // 12.5 away: beyond the chest tiers
        // Only the mid-tier chest has an outline colour, so only it gets a second #outline entry.
        assertEquals(List.of("chest@1.5,64.5,0.5", "chest@6.5,64.5,0.5", "chest@6.5,64.5,0.5#outline"),
                List.copyOf(scan().keySet()));
        assertEquals(new ShapeStyle(0xFF112233, 2f, true, 0x40445566), scene().entry("chest@1.5,64.5,0.5").style());
        assertEquals(new ShapeStyle(0xFF778899, 3f, true, null), scene().entry("chest@6.5,64.5,0.5").style());
        assertEquals(new ShapeStyle(0xFFAABBCC, 4f, true, null), scene().entry("chest@6.5,64.5,0.5#outline").style());
        // The outline box is the block grown by 0.03 on every side, so 6 to 7 on x becomes 5.97 to
        // 7.03.
        assertArrayEquals(new double[] {5.97, 63.97, -0.03, 7.03, 65.03, 1.03}, box(2), 1e-9);

        Map<RenderType, List<VertexConsumer.Vertex>> drawn = frame(1f);
        assertEquals(Set.of("lines_see_through", "quads_see_through"),
                drawn.keySet().stream().map(RenderType::name).collect(Collectors.toSet()));
        List<VertexConsumer.Vertex> lines = drawn.get(RenderType.lines(true));
        // Three boxes, each with twelve edges of two vertices.
        assertEquals(3 * 12 * 2, lines.size());
        assertEquals(Set.of(0xFF112233, 0xFF778899, 0xFFAABBCC), lines.stream().map(v -> v.argb).collect(Collectors.toSet()));
        assertEquals(Set.of(2f, 3f, 4f), lines.stream().map(v -> v.lineWidth).collect(Collectors.toSet()));
        // Only the near chest has a fill: six faces of four vertices each.
        assertEquals(6 * 4, drawn.get(RenderType.quads(true)).size());
        assertTrue(drawn.get(RenderType.quads(true)).stream().allMatch(v -> v.argb == 0x40445566));
    }

    @Test
    void seeThroughOnlyWhenGlobalAndTargetAllowIt() {
        chest(1, 64, 0);
        TargetConfig chest = ChestLocatorTargets.DEFAULTS.get("chest");
        // Turning see-through off on the target overrides the global setting being on.
        config("chest", chest.withSeeThrough(false), true);
        scan();
        assertEquals(Set.of("lines"), drawn());
        // Turning see-through off globally overrides the target setting being on.
        config("chest", chest, false);
        scan();
        assertEquals(Set.of("lines"), drawn());
        config("chest", chest, true);
        scan();
        assertEquals(Set.of("lines_see_through"), drawn());
    }

    @Test
    void noMarkerForADisabledTargetOrWithTheLocatorOff() {
        chest(1, 64, 0);
        place(Blocks.BARREL, -2, 64, 0);
        config("chest", ChestLocatorTargets.DEFAULTS.get("chest").withEnable(false), true);
        assertEquals(Set.of("barrel@-1.5,64.5,0.5"), scan().keySet());
        // With the locator disabled, the scan leaves no entries and a frame draws nothing.
        ChestLocator.applyConfig(ChestLocator.config().withEnable(false));
        assertEquals(Map.of(), scan());
        assertTrue(frame(1f).isEmpty());
    }
}
