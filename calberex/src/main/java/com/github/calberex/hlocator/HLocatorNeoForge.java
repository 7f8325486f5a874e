/*
 * NeoForge entry point, loaded only on the client side, which runs the shared startup logging with
 * the platform name neoforge.
 */
package com.github.calberex.hlocator;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(value = HLocator.MOD_ID, dist = Dist.CLIENT)
public final class HLocatorNeoForge {

    public HLocatorNeoForge(IEventBus bus, ModContainer container) {
        HLocator.init("neoforge");
    }
}
