/*
 * Holds one player's result per mode in its own EnumMap. It works out the overall highest-scoring
 * result once, so best() only reads a field.
 */
package com.pritenix.hutiertiertagger.tier;

import java.util.EnumMap;
import java.util.Map;

public final class TierProfile {
	public static final TierProfile EMPTY = new TierProfile(Map.of());

	private final EnumMap<TierMode, TierResult> rankings;
	private final TierResult best;

	public TierProfile(Map<TierMode, TierResult> rankings) {
		this.rankings = new EnumMap<>(TierMode.class);
		this.rankings.putAll(rankings);

		TierResult highest = null;

		for (TierResult result : this.rankings.values()) {
			// The strict > keeps the first of equal scores in mode declaration order. For EMPTY
			// the loop never runs, so best stays null.
			if (highest == null || result.score() > highest.score()) {
				highest = result;
			}
		}

		this.best = highest;
	}

	public TierResult resultFor(TierMode mode) {
		return this.rankings.get(mode);
	}

	public TierResult best() {
		return this.best;
	}
}
