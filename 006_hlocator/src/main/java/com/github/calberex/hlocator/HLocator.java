/*
 * Holds the mod's shared identifiers and logger, and logs the startup line for whichever loader
 * calls init.
 */
package com.github.calberex.hlocator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HLocator {
    public static final String MOD_ID    = "hlocator";
    public static final Logger LOGGER    = LoggerFactory.getLogger(MOD_ID);
    public static final String VERSION   = "1.1.0";
    public static final String MINECRAFT = "1.21.7";

    private HLocator() {}

    public static void init(String platform) {
        // MOD_ID is joined into the pattern text, so only the three placeholders take the version,
        // platform and Minecraft arguments.
        LOGGER.info(MOD_ID + " {} initialising ({} / Minecraft {})", VERSION, platform, MINECRAFT);
    }
}
