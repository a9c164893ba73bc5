package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.state.TextDisplayEntityRenderState;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Display;

/** Stand-in for the game's renderers of display entities. */
public abstract class DisplayRenderer {
	public static class TextDisplayRenderer extends DisplayRenderer {
		/** The game's default width of a text display's line, in pixels. */
		private static final int LINE_WIDTH = 200;

		/** Splits the display's text into lines, each with its width from the font. */
		public void extractRenderState(Display.TextDisplay entity, TextDisplayEntityRenderState renderState, float partialTick) {
			Font font = Minecraft.getInstance().font;
			List<Display.TextDisplay.CachedLine> lines = new ArrayList<>();
			// Always 200 here; the game uses each display's set line width.
			for (FormattedCharSequence line : font.split(entity.getText(), LINE_WIDTH)) {
				lines.add(new Display.TextDisplay.CachedLine(line, font.width(line)));
			}
			int width = lines.stream().mapToInt(Display.TextDisplay.CachedLine::width).max().orElse(0);
			renderState.cachedInfo = new Display.TextDisplay.CachedInfo(lines, width);
		}
	}
}
