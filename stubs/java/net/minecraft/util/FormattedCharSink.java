package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Stand-in for the game's receiver of styled characters; false stops the walk. */
@FunctionalInterface
public interface FormattedCharSink {
	boolean accept(int index, Style style, int codePoint);
}
