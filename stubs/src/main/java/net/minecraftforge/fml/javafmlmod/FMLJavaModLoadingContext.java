// Stand-in for Forge (not served here): what the loader hands a mod's entry class.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.bus.BusGroup;

public class FMLJavaModLoadingContext {
    private final BusGroup modBusGroup = new BusGroup();

    /** The mod's own buses. */
    public BusGroup getModBusGroup() {
        return modBusGroup;
    }
}
