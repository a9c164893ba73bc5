package net.minecraft.util;

/** Stand-in for the game's styled characters, handed one by one to a sink. */
@FunctionalInterface
public interface FormattedCharSequence {
	boolean accept(FormattedCharSink sink);
}
