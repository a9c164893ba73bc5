package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in for the game's text style: a colour and a font, either unset; equal by value. */
public record Style(Integer color, FontDescription font) {
	public static final Style EMPTY = new Style(null, null);

	public Style withColor(int color) {
		return new Style(color, this.font);
	}

	public Style withColor(ChatFormatting formatting) {
		return this.withColor(formatting.getColor());
	}

	public Style withFont(FontDescription font) {
		return new Style(this.color, font);
	}

	/** What this style leaves unset comes from the parent's. */
	public Style applyTo(Style parent) {
		return new Style(this.color != null ? this.color : parent.color, this.font != null ? this.font : parent.font);
	}
}
