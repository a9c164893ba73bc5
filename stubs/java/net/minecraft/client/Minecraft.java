package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the game's client: one instance, with its screen, font, keyboard and player. */
public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public final Gui gui = new Gui();
	public final Font font = new Font();
	public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
	/** The local player; null while no world is loaded. */
	public Player player;
	/** The window's size in GUI pixels. */
	public int width = 854;
	/**
	 * Fixed here; the game's size follows its window.
	 */
	public int height = 480;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/** Opens the screen at the window's size, or closes the open one for null. */
	public void setScreenAndShow(Screen screen) {
		if (screen != null) {
			screen.init(this, this.width, this.height);
		}
		this.gui.setScreen(screen);
	}
}
