package com.github.calberex.hlocator.core.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Root configuration: a master toggle, a global see-through, and per-target overrides. */
public record LocatorConfig(boolean enable, Boolean seeThrough, Map<String, TargetConfig> targets)
{
	public LocatorConfig
	{
		// a missing see-through setting defaults to true
		if(seeThrough == null) seeThrough = true;
		// The map is copied in order, so later changes to the caller's map never reach the config,
		// and a null map becomes empty.
		targets = targets == null ? Map.of() : Collections.unmodifiableMap(new LinkedHashMap<>(targets));
	}

	/** Constructor defaulting {@code seeThrough} to {@code true}. */
	public LocatorConfig(boolean enable, Map<String, TargetConfig> targets)
	{
		this(enable, true, targets);
	}

	public LocatorConfig withEnable(boolean enable)
	{
		return new LocatorConfig(enable, seeThrough, targets);
	}

	public LocatorConfig withSeeThrough(boolean seeThrough)
	{
		return new LocatorConfig(enable, seeThrough, targets);
	}

	public LocatorConfig withTargets(Map<String, TargetConfig> targets)
	{
		return new LocatorConfig(enable, seeThrough, targets);
	}

	/**
	 * The largest distance at which any enabled target can still resolve a tier.
	 * Zero when globally disabled.
	 */
	public double maxScanRadius()
	{
		if(!enable) return 0.0;
		double m = 0.0;
		// Null and disabled entries are ignored.
		for(var tc : targets.values())
			if(tc != null && tc.enable()) m = Math.max(m, tc.maxDistance());
		// For example, targets whose last tiers end at 16 and 48 give 48; a scan wider than this
		// finds nothing drawable.
		return m;
	}
}
