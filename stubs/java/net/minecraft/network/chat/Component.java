package net.minecraft.network.chat;

import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for the game's chat text: styled text with children appended after it. */
public interface Component {
	static MutableComponent empty() {
		return literal("");
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(() -> text);
	}

	/** The text is looked up in the language when read; a missing key reads as the key itself. */
	static MutableComponent translatable(String key) {
		return new MutableComponent(() -> Language.getInstance().getOrDefault(key));
	}

	String getString();

	/** Each character with its style, a child's style standing over its parent's. */
	FormattedCharSequence getVisualOrderText();
}
