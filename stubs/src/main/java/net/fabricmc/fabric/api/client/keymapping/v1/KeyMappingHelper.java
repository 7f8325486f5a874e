// Stand-in for Fabric API (not served here): key mapping registration.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping key) {
        // Adds without the duplicate-name check that Fabric API's registration makes.
        Minecraft.getInstance().keyMappings.add(key);
        return key;
    }
}
