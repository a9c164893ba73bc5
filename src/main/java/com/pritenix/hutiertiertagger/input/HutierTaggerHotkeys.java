/*
 * Turns key presses into settings changes: handleKeyPress drops releases and repeats, and drops
 * any press while a screen is open or no player exists, then handleConfiguredKey compares the key
 * with the bound codes. A match flips visibility or steps the tier mode, saves in the background
 * and returns true.
 */
package com.pritenix.hutiertiertagger.input;

import com.pritenix.hutiertiertagger.config.ModConfig;
import com.pritenix.hutiertiertagger.config.ModConfigManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

public final class HutierTaggerHotkeys {
	private HutierTaggerHotkeys() {
	}

	public static boolean handleKeyPress(int action, KeyEvent event) {
		if (action != GLFW.GLFW_PRESS) return false;

		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.gui.screen() != null || minecraft.player == null) {
			return false;
		}

		return handleConfiguredKey(event);
	}

	public static boolean handleConfiguredKey(KeyEvent event) {
		int key = event.key();
		ModConfig config = ModConfigManager.get();

		// Checks run in the order toggle, next, previous and stop at the first match.
		if (matches(key, config.toggleVisibilityKey)) {
			config.enabled = !config.enabled;
			ModConfigManager.saveAsync();
			return true;
		}

		if (matches(key, config.nextTierKey)) {
			config.tierMode = config.tierMode.next();
			ModConfigManager.saveAsync();
			return true;
		}

		if (matches(key, config.previousTierKey)) {
			config.tierMode = config.tierMode.previous();
			ModConfigManager.saveAsync();
			return true;
		}

		return false;
	}

	private static boolean matches(int key, int configuredKey) {
		return configuredKey != -1 && key == configuredKey;
	}
}
