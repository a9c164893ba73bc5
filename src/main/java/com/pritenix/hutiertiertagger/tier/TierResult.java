/*
 * Holds a tier label such as HT3 for one mode, plus a retired flag, and derives the tag colour,
 * the shown label and a ranking score from them.
 */
package com.pritenix.hutiertiertagger.tier;

public record TierResult(TierMode mode, String label, boolean retired) {
	public int color() {
		if (this.retired) {
			return 0x8F7CFF;
		}

		return switch (this.label) {
			case "HT1" -> 0xFFCF4A;
			case "LT1" -> 0xD5B355;
			case "HT2" -> 0xA4B3C7;
			case "LT2" -> 0x888D95;
			case "HT3" -> 0xDD8849;
			case "LT3" -> 0xB36830;
			case "HT4" -> 0x655B79;
			case "LT4" -> 0x484058;
			case "HT5" -> 0x437AB4;
			case "LT5" -> 0x2E5176;
			default -> 0xFFFFFF;
		};
	}

	public String displayLabel() {
		return this.retired ? "R" + this.label : this.label;
	}

	public int score() {
		// Reads the digit at index 2, so the label must have at least three characters. HT1 scores
		// (6-1)*2+1 = 11, and LT5 scores 2.
		int tier = Character.digit(this.label.charAt(2), 10);
		return (6 - tier) * 2 + (this.label.startsWith("HT") ? 1 : 0);
	}
}
