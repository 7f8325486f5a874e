package com.github.calberex.hlocator.core.config;

import com.github.calberex.hlocator.core.style.TierStyle;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

/** Per-target configuration: an enable toggle plus its distance-ordered tiers. */
public record TargetConfig(boolean enable, Boolean seeThrough, List<TierStyle> tiers)
{
	public TargetConfig
	{
		if(seeThrough == null) seeThrough = true;
		// Tiers are sorted by ascending maxDistance, and tierFor and maxDistance() both depend on
		// this order. The sort is stable, so among equal bounds the listed first one wins.
		tiers = (tiers == null ? List.<TierStyle>of() : tiers).stream()
				.sorted(Comparator.comparingDouble(TierStyle::maxDistance))
				.toList();
	}

	/** Constructor defaulting {@code seeThrough} to {@code true}. */
	public TargetConfig(boolean enable, List<TierStyle> tiers)
	{
		this(enable, true, tiers);
	}

	public TargetConfig withEnable(boolean enable)
	{
		return new TargetConfig(enable, seeThrough, tiers);
	}

	public TargetConfig withSeeThrough(boolean seeThrough)
	{
		return new TargetConfig(enable, seeThrough, tiers);
	}

	public TargetConfig withTiers(List<TierStyle> tiers)
	{
		return new TargetConfig(enable, seeThrough, tiers);
	}

	/** The innermost tier whose range covers {@code distance}; empty beyond the last tier. */
	public Optional<TierStyle> tierFor(double distance)
	{
		// The bound is inclusive. For example, with tiers at 16 and 64, distance 16 picks the
		// first, 40 the second, and 70 picks none.
		return tiers.stream().filter(t -> distance <= t.maxDistance()).findFirst();
	}

	/** The greatest {@code maxDistance} over all tiers; zero when the target has none. */
	public double maxDistance()
	{
		// The last tier holds the largest bound only because the constructor sorts.
		return tiers.isEmpty() ? 0.0 : tiers.get(tiers.size() - 1).maxDistance();
	}
}
