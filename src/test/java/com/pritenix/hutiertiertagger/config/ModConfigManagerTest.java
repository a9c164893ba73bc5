/*
 * Checks that ModConfigManager loads a partial config file over defaults and replaces a malformed
 * or empty one with a full default file. It also checks that sanitize unbinds duplicate or
 * negative keys and fills in null modes.
 */
package com.pritenix.hutiertiertagger.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.pritenix.hutiertiertagger.TestGame;
import com.pritenix.hutiertiertagger.tier.HighestMode;
import com.pritenix.hutiertiertagger.tier.TierMode;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModConfigManagerTest {
	private static final Path FILE = TestGame.CONFIG_FILE;

	@BeforeEach
	void defaults() {
		TestGame.reset();
	}

	@Test
	void savedFileIsLoaded() throws Exception {
		// Only four fields are given, so the rest, such as showIcons, must keep their defaults.
		Files.writeString(FILE, "{\"enabled\": false, \"tierMode\": \"SWORD\", \"highestMode\": \"ALWAYS\", \"nextTierKey\": 70}");
		ModConfigManager.load();

		ModConfig config = ModConfigManager.get();
		assertFalse(config.enabled);
		assertEquals(TierMode.SWORD, config.tierMode);
		assertEquals(HighestMode.ALWAYS, config.highestMode);
		assertEquals(70, config.nextTierKey);
		assertTrue(config.showIcons);
	}

	@Test
	void malformedOrEmptyFileKeepsDefaultsAndIsRewrittenWhole() throws Exception {
		// A truncated object and an empty string both fail to parse.
		for (String contents : new String[] {"{\"enabled\": false,", ""}) {
			Files.writeString(FILE, contents);
			ModConfigManager.load();

			assertTrue(ModConfigManager.get().enabled);
			assertEquals(TierMode.VANILLA, ModConfigManager.get().tierMode);
			var saved = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
			// Nine keys, one per saved setting, show that the whole default config was written
			// back.
			assertEquals(9, saved.size());
			assertTrue(saved.get("enabled").getAsBoolean());
		}
	}

	@Test
	void sanitizeRules() {
		ModConfig config = new ModConfig();
		config.toggleVisibilityKey = 5;
		config.nextTierKey = 5;
		config.previousTierKey = 5;
		ModConfigManager.sanitize(config);
		assertEquals(5, config.toggleVisibilityKey);
		// Precedence runs toggle, then next, then previous: 5 stays on the toggle key and the two
		// later duplicates become -1, unbound.
		assertEquals(-1, config.nextTierKey);
		assertEquals(-1, config.previousTierKey);

		config.toggleVisibilityKey = -7;
		config.nextTierKey = 6;
		config.previousTierKey = 6;
		config.tierMode = null;
		config.highestMode = null;
		ModConfigManager.sanitize(config);
		// A negative key becomes -1. With the toggle key freed, next keeps 6 and only previous,
		// the later duplicate, is cleared.
		assertEquals(-1, config.toggleVisibilityKey);
		assertEquals(6, config.nextTierKey);
		assertEquals(-1, config.previousTierKey);
		// Null modes fall back to their defaults, VANILLA and NOT_FOUND.
		assertEquals(TierMode.VANILLA, config.tierMode);
		assertEquals(HighestMode.NOT_FOUND, config.highestMode);
	}
}
