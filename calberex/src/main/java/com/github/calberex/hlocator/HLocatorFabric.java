/*
 * Connects Fabric client startup to the shared HLocator initialisation.
 */
package com.github.calberex.hlocator;

import net.fabricmc.api.ClientModInitializer;

/** Fabric client entrypoint. */
public final class HLocatorFabric implements ClientModInitializer
{
	@Override
	public void onInitializeClient()
	{
		// This string only labels the loader in the startup log line.
		HLocator.init("fabric");
	}
}
