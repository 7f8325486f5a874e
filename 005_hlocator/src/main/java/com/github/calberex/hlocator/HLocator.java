package com.github.calberex.hlocator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared constants and the platform-independent entry point of <b>hlocator</b>.
 */
public final class HLocator {
	/** The Mod ID. */
	public static final String MOD_ID = "hlocator";

	/** The shared logger. */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/** The project version. */
	public static final String VERSION = "1.1.0";

	/** The targeted Minecraft version. */
	public static final String MINECRAFT = "1.21.8";

	/**
	 * Only constants and a static init method live here, so the private constructor keeps the
	 * class from being instantiated.
	 */
	private HLocator() {}

	/** Logs the startup banner for the given loader. */
	public static void init(String loader) {
		LOGGER.info("hlocator {} initialising ({} / Minecraft {})", VERSION, loader, MINECRAFT);
	}
}
