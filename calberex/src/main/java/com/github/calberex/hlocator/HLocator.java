package com.github.calberex.hlocator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loader-neutral core of HLocator: the shared mod id, logger, and lifecycle hook.
 */
public final class HLocator
{
	public static final String MOD_ID = "hlocator";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/** HLocator version. */
	public static final String VERSION = "1.1.0";

	/** Minecraft version this build targets. */
	public static final String MINECRAFT = "26.3";

	/**
	 * Only static members are used, so the class is never instantiated.
	 */
	private HLocator()
	{
	}

	/**
	 * Called once per loader entrypoint at client init, with {@code loader} being e.g.
	 * {@code "fabric"}.
	 */
	public static void init(String loader)
	{
		// This log line is the only effect of init; it holds no state, so a second call only logs
		// again.
		LOGGER.info("{} {} initialising ({} / Minecraft {})", MOD_ID, VERSION, loader, MINECRAFT);
	}
}
