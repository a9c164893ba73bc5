package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for the game's font: every character is 6 pixels wide and a line 9 high. */
public class Font {
	public static final int CHAR_WIDTH = 6;

	public final int lineHeight = 9;

	public int width(Component text) {
		return this.width(text.getVisualOrderText());
	}

	/**
	 * Every code point adds 6 pixels whatever its style or font, while the game's font adds each
	 * glyph's own advance.
	 */
	public int width(FormattedCharSequence text) {
		int[] width = new int[1];
		text.accept((index, style, codePoint) -> {
			width[0] += CHAR_WIDTH;
			return true;
		});
		return width[0];
	}

	/** Breaks the text at line breaks, and wraps it at spaces to fit the width. */
	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<Glyph> glyphs = new ArrayList<>();
		text.getVisualOrderText().accept((index, style, codePoint) -> glyphs.add(new Glyph(style, codePoint)));

		List<FormattedCharSequence> lines = new ArrayList<>();
		int start = 0;
		int space = -1;
		for (int i = 0; i < glyphs.size(); i++) {
			int codePoint = glyphs.get(i).codePoint();
			if (codePoint == '\n') {
				lines.add(line(glyphs.subList(start, i)));
				start = i + 1;
			} else if ((i + 1 - start) * CHAR_WIDTH > maxWidth && space > start) {
				lines.add(line(glyphs.subList(start, space)));
				start = space + 1;
			}
			if (codePoint == ' ') {
				space = i;
			}
		}
		lines.add(line(glyphs.subList(start, glyphs.size())));
		return lines;
	}

	private static FormattedCharSequence line(List<Glyph> glyphs) {
		return sink -> {
			for (int i = 0; i < glyphs.size(); i++) {
				if (!sink.accept(i, glyphs.get(i).style(), glyphs.get(i).codePoint())) {
					return false;
				}
			}
			return true;
		};
	}

	private record Glyph(Style style, int codePoint) {
	}
}
