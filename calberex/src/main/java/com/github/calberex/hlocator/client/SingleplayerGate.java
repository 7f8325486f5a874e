package com.github.calberex.hlocator.client;

import net.minecraft.client.Minecraft;

/**
 * Gate deciding whether HLocator drives a session: only the client that hosts the
 * integrated server. A connection to a remote multiplayer server returns {@code false}.
 */
public final class SingleplayerGate
{
	private SingleplayerGate()
	{
	}

	public static boolean allow(Minecraft minecraft)
	{
		// A null client counts as not hosting, so the gate stays closed.
		return minecraft != null && minecraft.hasSingleplayerServer();
	}
}
