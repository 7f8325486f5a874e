// Stand-in for NeoForge (not served here; its event bus, net.neoforged:bus, is the real one): key mapping registration, on the mod bus.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** The stand-in has no controls menu, so categories group nothing. */
    public void registerCategory(KeyMapping.Category category) {
    }

    public void register(KeyMapping key) {
        Minecraft.getInstance().keyMappings.add(key);
    }
}
