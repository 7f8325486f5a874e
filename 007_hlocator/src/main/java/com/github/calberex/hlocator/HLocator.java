package com.github.calberex.hlocator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Core constants and bootstrap for HLocator.
 */
public final class HLocator {

    public static final String MOD_ID = "hlocator";

    /**
     * The logger is named after MOD_ID, so its output is tagged with the mod id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final String VERSION = "1.1.0";

    /** Minecraft version reported in the startup log. */
    public static final String MINECRAFT = "26.1.1";

    /**
     * The private constructor stops this constants holder from being instantiated.
     */
    private HLocator() {}

    /**
     * Logs the startup message for the given loader.
     */
    public static void init(String loader) {
        LOGGER.info("hlocator {} initialising ({} / Minecraft {})", VERSION, loader, MINECRAFT);
    }
}
