/*
 * Holds the mod's ID and version constants, and logs one startup line through a logger named after
 * the mod ID.
 */
package com.github.calberex.hlocator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HLocator {

    public static final String MOD_ID = "hlocator";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Mod version. */
    public static final String VERSION    = "1.1.0";

    /** Minecraft version. */
    public static final String MINECRAFT  = "26.1.2";

    private HLocator() { }

    /**
     * The loader name is used only in the log message, next to the mod and Minecraft version
     * constants.
     */
    public static void init(String loader) {
        LOGGER.info("hlocator {} initialising ({} / Minecraft {})", VERSION, loader, MINECRAFT);
    }
}
