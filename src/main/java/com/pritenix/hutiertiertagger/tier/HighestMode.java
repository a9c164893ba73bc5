/*
 * Picks which of a player's tier results to show. NEVER uses only the selected mode, NOT_FOUND
 * falls back to the profile's best when that mode has none, and ALWAYS uses the best.
 */
package com.pritenix.hutiertiertagger.tier;

public enum HighestMode {
	NEVER("never"),
	NOT_FOUND("not_found"),
	ALWAYS("always");

	private final String slug;

	HighestMode(String slug) {
		this.slug = slug;
	}

	public String slug() {
		return this.slug;
	}

	public String translationKey() {
		return "value.hutiertiertagger.highest." + this.slug;
	}

	public HighestMode next() {
		HighestMode[] values = values();
		return values[(this.ordinal() + 1) % values.length];
	}

	public HighestMode previous() {
		HighestMode[] values = values();
		// Adding length before subtracting keeps the index non-negative: from NEVER (0) this gives
		// (0+3-1)%3 = 2, which is ALWAYS.
		return values[(this.ordinal() + values.length - 1) % values.length];
	}

	public TierResult resolve(TierProfile profile, TierMode selectedMode) {
		if (profile == null) {
			return null;
		}

		return switch (this) {
			case NEVER -> profile.resultFor(selectedMode);
			case NOT_FOUND -> {
				TierResult selectedResult = profile.resultFor(selectedMode);
				yield selectedResult != null ? selectedResult : profile.best();
			}
			case ALWAYS -> profile.best();
		};
	}
}
