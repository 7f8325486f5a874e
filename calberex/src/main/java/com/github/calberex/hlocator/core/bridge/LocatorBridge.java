package com.github.calberex.hlocator.core.bridge;

import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.TargetConfig;
import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hlocator.core.style.TierStyle;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pure translation from detected targets to a hoverlay {@link Scene.Entry} map
 * ({@code key -> Entry}). No Minecraft reference.
 *
 * <p>For each target the tier is resolved from the target-to-camera distance, then
 * emitted as a cuboid entry, plus an optional outline entry. Keys are built from
 * {@code (id, x, y, z)} plus a role suffix for the outline.
 */
public final class LocatorBridge
{
	/** Outset applied to the outline cuboid. */
	private static final double OUTLINE_EXPAND = 0.03;

	private LocatorBridge()
	{
	}

	/**
	 * @return the {@code key -> Entry} map for every enabled target on the tier matching
	 * its distance; empty when disabled or when nothing resolves a tier
	 */
	public static Map<String, Scene.Entry> build(List<DetectedTarget> detected, LocatorConfig config, Vec3d cameraPos)
	{
		// Insertion order follows the detection order, and each outline lands right after its own
		// cuboid.
		Map<String, Scene.Entry> out = new LinkedHashMap<>();
		if(!config.enable()) return out;

		for(DetectedTarget t : detected)
		{
			// A target with no config entry, or a disabled one, produces no entries.
			TargetConfig tc  = config.targets().get(t.targetId());
			if(tc == null || !tc.enable()) continue;

			// Distance runs from the camera to the target centre, not to its nearest face.
			double dist = cameraPos.distanceTo(new Vec3d(t.x(), t.y(), t.z()));
			TierStyle tier = tc.tierFor(dist).orElse(null);
			// No tier covers this distance, either beyond the last tier or because there are no
			// tiers, so the target is skipped.
			if(tier == null) continue;

			// Two detections sharing an id and centre get one key, and the later put replaces the
			// earlier.
			String key = key(t);
			Vec3d min = new Vec3d(t.minX(), t.minY(), t.minZ());
			Vec3d max = new Vec3d(t.maxX(), t.maxY(), t.maxZ());
			// see-through only when both the global and the per-target setting allow it
			boolean seeThrough = config.seeThrough() && tc.seeThrough();

			ShapeStyle.Builder edge = ShapeStyle.builder()
					.line(tier.edgeArgb(), tier.edgeWidth())
					.seeThrough(seeThrough);
			// Without a fill colour the cuboid is drawn as edges only.
			if(tier.fillArgb() != null) edge.fill(tier.fillArgb());
			out.put(key, new Scene.Entry(Shapes.cuboid(min, max), edge.build()));

			// optional contrasting line on an outset cuboid
			if(tier.outlineArgb() != null)
			{
				// For example, bounds 0 to 1 become -0.03 to 1.03 on every axis, so the outline
				// sits just outside the edge lines.
				Vec3d grow = new Vec3d(OUTLINE_EXPAND, OUTLINE_EXPAND, OUTLINE_EXPAND);
				ShapeStyle outline = ShapeStyle.builder()
						.line(tier.outlineArgb(), tier.outlineWidth())
						.seeThrough(seeThrough)
						.build();
				out.put(key + "#outline",
						new Scene.Entry(Shapes.cuboid(min.sub(grow), max.add(grow)), outline));
			}
		}
		return out;
	}

	private static String key(DetectedTarget t)
	{
		return t.targetId() + "@" + t.x() + "," + t.y() + "," + t.z();
	}
}
