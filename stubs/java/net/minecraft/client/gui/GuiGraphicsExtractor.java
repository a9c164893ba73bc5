package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for the game's GUI drawing: draws with java.awt into an image of the window's size. */
public class GuiGraphicsExtractor {
	private final BufferedImage image;
	private final Graphics2D graphics;

	public GuiGraphicsExtractor(int width, int height) {
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		this.graphics = this.image.createGraphics();
		// Characters come from a monospaced AWT font at 10 points, not the game's glyphs.
		this.graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		this.graphics.setPaint(new Color(color, true));
		this.graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	/** A vertical gradient from the top colour to the bottom one. */
	public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
		this.graphics.setPaint(new GradientPaint(0, y1, new Color(top, true), 0, y2, new Color(bottom, true)));
		this.graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
	}

	public void text(Font font, Component text, int x, int y, int color) {
		this.text(font, text.getVisualOrderText(), x, y, color);
	}

	/** A character's style colour, where it has one, stands before the given colour. */
	public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
		int[] left = {x};
		text.accept((index, style, codePoint) -> {
			int argb = style.color() == null ? color : (color & 0xFF000000) | style.color();
			this.graphics.setColor(new Color(argb, true));
			this.graphics.drawString(Character.toString(codePoint), left[0], y + 8);
			left[0] += Font.CHAR_WIDTH;
			return true;
		});
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		this.text(font, text, x - font.width(text) / 2, y, color);
	}

	/**
	 * Not in the game's class: saves what was drawn as a PNG file.
	 */
	public void writePng(Path path) throws IOException {
		ImageIO.write(this.image, "png", path.toFile());
	}
}
