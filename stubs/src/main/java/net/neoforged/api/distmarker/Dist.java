// Stand-in for NeoForge (not served here; its event bus, net.neoforged:bus, is the real one): the sides a mod loads on.
package net.neoforged.api.distmarker;

public enum Dist {
    /**
     * Lacks DEDICATED_SERVER, which NeoForge has.
     */
    CLIENT
}
