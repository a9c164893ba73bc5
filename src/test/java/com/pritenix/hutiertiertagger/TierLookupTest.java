/*
 * Checks which tier a player's name shows for each tier mode and highest-mode setting, against the
 * data the API server serves. The cases include retired results, skipped ranks and players the API
 * lacks.
 */
package com.pritenix.hutiertiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pritenix.hutiertiertagger.config.ModConfig;
import com.pritenix.hutiertiertagger.config.ModConfigManager;
import com.pritenix.hutiertiertagger.tier.HighestMode;
import com.pritenix.hutiertiertagger.tier.TierMode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Steve holds vanilla LT3, sword LT4 and HT3, axe HT2; Alex pot RHT1 and a retired sword LT2. */
class TierLookupTest {
	private final ModConfig config = ModConfigManager.get();

	@BeforeEach
	void reset() {
		TestGame.reset();
	}

	private static String name(String player) {
		return TestGame.player(player).getDisplayName().getString();
	}

	@Test
	void lookupKeepsTheBestResultOfEachMode() {
		this.config.tierMode = TierMode.SWORD;
		// Of sword LT4 and HT3, only the better HT3 is kept.
		assertEquals("\ue006 HT3 | Steve", name("Steve"));
	}

	@Test
	void highestModeRules() {
		// NEVER shows only the selected mode's own result, here vanilla LT3.
		this.config.highestMode = HighestMode.NEVER;
		assertEquals("\ue001 LT3 | Steve", name("Steve"));
		this.config.highestMode = HighestMode.NOT_FOUND;
		assertEquals("\ue001 LT3 | Steve", name("Steve"));
		// The bedwars HT1 is an unknown mode and is skipped, so the best result is the axe HT2.
		this.config.highestMode = HighestMode.ALWAYS;
		assertEquals("\ue007 HT2 | Steve", name("Steve"));

		this.config.tierMode = TierMode.POT;
		this.config.highestMode = HighestMode.NEVER;
		// Steve has no pot result. NEVER leaves him untagged, while NOT_FOUND falls back to his
		// best known result, the axe HT2.
		assertEquals("Steve", name("Steve"));
		this.config.highestMode = HighestMode.NOT_FOUND;
		assertEquals("\ue007 HT2 | Steve", name("Steve"));
	}

	@Test
	void rankOutsideHt1ToLt5IsSkipped() {
		this.config.tierMode = TierMode.MACE;
		this.config.highestMode = HighestMode.NEVER;
		// His mace rank lies outside HT1 to LT5, so with NEVER there is nothing to show.
		assertEquals("Steve", name("Steve"));
	}

	@Test
	void retiredResultsAreMarkedAndCanBeHidden() {
		// Alex has no vanilla result, so the default NOT_FOUND falls back to the pot RHT1; the R
		// marks a retired result.
		assertEquals("\ue003 RHT1 | Alex", name("Alex"));
		this.config.tierMode = TierMode.SWORD;
		this.config.highestMode = HighestMode.NEVER;
		assertEquals("\ue006 RLT2 | Alex", name("Alex"));

		this.config.showRetired = false;
		assertEquals("Alex", name("Alex"));
	}

	@Test
	void playerTheApiDoesNotHoldStaysUntagged() {
		assertEquals("Herobrine", name("Herobrine"));
	}
}
