package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/** Stand-in for the game's keyboard handler: a key press goes on to the open screen. */
public class KeyboardHandler {
	private final Minecraft minecraft;

	public KeyboardHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void keyPress(long window, int action, KeyEvent event) {
		Screen screen = this.minecraft.gui.screen();
		// Releases, and presses with no screen open, do nothing here; the game's handler acts on
		// them too.
		if (action == GLFW.GLFW_PRESS && screen != null) {
			screen.keyPressed(event);
		}
	}
}
