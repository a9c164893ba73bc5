/*
 * Checks that launch made the mod's class the first client entrypoint, wrote a config file holding
 * previousTierKey, and started tier lookups; TestGame.player waits for a lookup and fails after
 * five seconds.
 */
package com.pritenix.hutiertiertagger;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void launchWritesTheConfigAndTurnsLookupsOn() {
		assertInstanceOf(HutierTierTaggerClient.class, FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).get(0));
		assertTrue(JsonParser.parseString(TestGame.configFile()).getAsJsonObject().has("previousTierKey"));
		// The lookup comes back only if the entrypoint started the cache's HTTP client.
		TestGame.player("Steve");
	}
}
