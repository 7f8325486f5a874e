// Stand-in for the Fabric loader (not served here): a client entry point.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
