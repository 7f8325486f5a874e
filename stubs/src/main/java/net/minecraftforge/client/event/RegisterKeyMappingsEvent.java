// Stand-in for Forge (not served here): key mapping registration, on a mod's bus.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterKeyMappingsEvent {
    public static EventBus<RegisterKeyMappingsEvent> getBus(BusGroup group) {
        return group.bus(RegisterKeyMappingsEvent.class);
    }

    public void register(KeyMapping key) {
        Minecraft.getInstance().keyMappings.add(key);
    }
}
