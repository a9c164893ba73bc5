package net.minecraft;

/** Stand-in for the game's named text colours. */
public enum ChatFormatting {
	/**
	 * Only DARK_GRAY exists here; the game's enum holds every colour and format code.
	 */
	DARK_GRAY(0x555555);

	private final int color;

	ChatFormatting(int color) {
		this.color = color;
	}

	public int getColor() {
		return this.color;
	}
}
