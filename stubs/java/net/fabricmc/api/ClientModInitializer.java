package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's client entrypoint type: the launcher in stubs/ calls every "client"
 * entrypoint once at start.
 */
public interface ClientModInitializer {
	void onInitializeClient();
}
