package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for the game's display entities; a text display shows its text in lines. */
public abstract class Display extends Entity {
	public static class TextDisplay extends Display {
		private final Component text;

		public TextDisplay(Component text) {
			this.text = text;
		}

		public Component getText() {
			return this.text;
		}

		public record CachedLine(FormattedCharSequence contents, int width) {
		}

		public record CachedInfo(List<CachedLine> lines, int width) {
		}
	}
}
