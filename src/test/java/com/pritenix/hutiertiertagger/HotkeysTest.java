/*
 * Checks the mod's three hotkeys against the shared config instance. A press toggles tagging or
 * steps the tier mode, and the change is written to the config file. Nothing happens while a
 * screen is open, without a local player, or on key release. Each test starts from TestGame.reset
 * defaults with F1, F2 and F3 bound.
 */
package com.pritenix.hutiertiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritenix.hutiertiertagger.config.ModConfig;
import com.pritenix.hutiertiertagger.config.ModConfigManager;
import com.pritenix.hutiertiertagger.tier.TierMode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class HotkeysTest {
	/**
	 * JUnit makes a new test instance per method, so this is fetched fresh each time; it is the
	 * same object the mod reads, so assignments here take effect in the game.
	 */
	private final ModConfig config = ModConfigManager.get();

	@BeforeEach
	void bindKeys() {
		TestGame.reset();
		this.config.toggleVisibilityKey = GLFW.GLFW_KEY_F1;
		this.config.nextTierKey = GLFW.GLFW_KEY_F2;
		this.config.previousTierKey = GLFW.GLFW_KEY_F3;
	}

	@Test
	void hotkeysToggleAndStepTheModeAndAreSaved() {
		TestGame.press(GLFW.GLFW_KEY_F1);
		// Stepping back from the default VANILLA wraps round to SHIELDLESSUHC, and this still
		// works after F1 has just turned tagging off.
		TestGame.press(GLFW.GLFW_KEY_F3);
		assertEquals(TierMode.SHIELDLESSUHC, this.config.tierMode);
		TestGame.press(GLFW.GLFW_KEY_F2);
		// Two steps forward: SHIELDLESSUHC wraps to VANILLA, then goes on to UHC.
		TestGame.press(GLFW.GLFW_KEY_F2);

		assertFalse(this.config.enabled);
		assertEquals(TierMode.UHC, this.config.tierMode);
		// The file is polled with await rather than read once, since the save may land after the
		// press returns.
		TestGame.await(() -> TestGame.configFile().contains("\"enabled\": false") && TestGame.configFile().contains("\"UHC\""));
	}

	@Test
	void hotkeysDoNothingWithAScreenOpenWithNoPlayerOrOnRelease() {
		Minecraft minecraft = Minecraft.getInstance();
		minecraft.setScreenAndShow(new Screen(Component.literal("Chat")) {
		});
		TestGame.press(GLFW.GLFW_KEY_F1);
		minecraft.setScreenAndShow(null);
		minecraft.player = null;
		TestGame.press(GLFW.GLFW_KEY_F1);
		// Gives back the local player, so the release below is ignored for being a release and not
		// for the missing player.
		TestGame.reset();
		minecraft.keyboardHandler.keyPress(0L, GLFW.GLFW_RELEASE, new KeyEvent(GLFW.GLFW_KEY_F1, 0, 0));

		assertTrue(this.config.enabled);
	}
}
