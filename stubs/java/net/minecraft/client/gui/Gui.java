package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

/** Stand-in for the game's in-game interface, which holds the open screen. */
public class Gui {
	/**
	 * The game keeps this on Minecraft instead.
	 */
	private Screen screen;

	public Screen screen() {
		return this.screen;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
	}
}
