// Stand-in for NeoForge (not served here; its event bus, net.neoforged:bus, is the real one): the loaded mod handed to its entry class.
package net.neoforged.fml;

/**
 * Keeps no mod id, unlike NeoForge's.
 */
public class ModContainer {
    /** The mods here ask their container nothing. */
    public ModContainer(String modId) {
    }
}
