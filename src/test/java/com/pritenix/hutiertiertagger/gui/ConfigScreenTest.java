/*
 * Drives the mod's config screen through Mod Menu's open call, mouse clicks at the layout the
 * class comment gives, and key presses. It checks that switch, mode and key rows change and save
 * the shared config, that the wheel scrolls, and that back and Escape return to the parent. Clicks
 * go straight to the open screen; keys go through the keyboard handler to the open screen.
 */
package com.pritenix.hutiertiertagger.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritenix.hutiertiertagger.TestGame;
import com.pritenix.hutiertiertagger.config.ModConfig;
import com.pritenix.hutiertiertagger.config.ModConfigManager;
import com.pritenix.hutiertiertagger.tier.HighestMode;
import com.pritenix.hutiertiertagger.tier.TierMode;
import com.terraformersmc.modmenu.ModMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The screen opens at 854 by 480: rows start at y 82, 35 apart, in the order enabled, tier mode,
 * highest mode, icons, tab list, retired, then the toggle, next and previous keys. A mode row's
 * arrows lie at x 408 to 426 and 510 to 528, a key row's control at 408 to 528, reset at 548.
 */
class ConfigScreenTest {
	/**
	 * Each x lies inside its control's span: 415 in 408 to 426, 520 in 510 to 528, 470 in 408 to
	 * 528, and 556 just right of reset's 548.
	 */
	private static final int LEFT_ARROW = 415;
	private static final int RIGHT_ARROW = 520;
	private static final int KEY_CONTROL = 470;
	private static final int RESET = 556;

	private final ModConfig config = ModConfigManager.get();
	private final Minecraft minecraft = Minecraft.getInstance();
	private final Screen parent = new Screen(Component.literal("Mods")) {
	};

	@BeforeEach
	void reset() {
		TestGame.reset();
	}

	private void open() {
		ModMenu.openConfigScreen(this.parent);
	}

	private static void click(int x, int row) {
		// y = 96 + 35 * row lands 14 below the top of a row, since rows start at 82; row 8, for
		// example, is clicked at y 376.
		Minecraft.getInstance().gui.screen().mouseClicked(new MouseButtonEvent(x, 96 + 35 * row, 0), false);
	}

	@Test
	void clickingASwitchRowSavesTheConfig() {
		this.open();
		assertInstanceOf(HutierTierTaggerConfigScreen.class, this.minecraft.gui.screen());
		// x 100 is left of every control, so the click goes to the row itself, which flips the
		// switch.
		click(100, 0);

		assertFalse(this.config.enabled);
		assertTrue(TestGame.configFile().contains("\"enabled\": false"));
	}

	@Test
	void modeRowsStepByArrowsAndKeysWrapAndReset() {
		this.open();
		click(RIGHT_ARROW, 1);
		assertEquals(TierMode.UHC, this.config.tierMode);
		// Arrow keys act on the row last clicked: UHC steps back to VANILLA, then wraps to
		// SHIELDLESSUHC.
		TestGame.press(GLFW.GLFW_KEY_LEFT);
		TestGame.press(GLFW.GLFW_KEY_LEFT);
		assertEquals(TierMode.SHIELDLESSUHC, this.config.tierMode);
		TestGame.press(GLFW.GLFW_KEY_RIGHT);
		assertEquals(TierMode.VANILLA, this.config.tierMode);
		click(LEFT_ARROW, 1);
		click(RESET, 1);
		assertEquals(TierMode.VANILLA, this.config.tierMode);

		// Highest mode cycles through three values. Going left, NOT_FOUND moves to NEVER and then
		// wraps to ALWAYS; going right, the order is ALWAYS, NEVER, NOT_FOUND, ALWAYS.
		click(LEFT_ARROW, 2);
		assertEquals(HighestMode.NEVER, this.config.highestMode);
		TestGame.press(GLFW.GLFW_KEY_LEFT);
		assertEquals(HighestMode.ALWAYS, this.config.highestMode);
		TestGame.press(GLFW.GLFW_KEY_RIGHT);
		click(RIGHT_ARROW, 2);
		click(RIGHT_ARROW, 2);
		assertEquals(HighestMode.ALWAYS, this.config.highestMode);
		click(RESET, 2);
		assertEquals(HighestMode.NOT_FOUND, this.config.highestMode);
	}

	@Test
	void keyRowsTakeTheNextKeyUnbindAndTakeKeysFromOtherRows() {
		this.open();
		for (int unbind : new int[] {GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_KEY_BACKSPACE, GLFW.GLFW_KEY_DELETE}) {
			click(KEY_CONTROL, 6);
			TestGame.press(GLFW.GLFW_KEY_H);
			assertEquals(GLFW.GLFW_KEY_H, this.config.toggleVisibilityKey);
			click(KEY_CONTROL, 6);
			// Escape, Backspace and Delete each unbind while a key row waits, and the screen stays
			// open.
			TestGame.press(unbind);
			assertEquals(-1, this.config.toggleVisibilityKey);
		}
		assertInstanceOf(HutierTierTaggerConfigScreen.class, this.minecraft.gui.screen());

		// Sanitize alone would keep the next key and drop the previous one; the row taking the key wins.
		click(KEY_CONTROL, 7);
		TestGame.press(GLFW.GLFW_KEY_J);
		click(KEY_CONTROL, 8);
		TestGame.press(GLFW.GLFW_KEY_J);
		assertEquals(-1, this.config.nextTierKey);
		assertEquals(GLFW.GLFW_KEY_J, this.config.previousTierKey);
		assertTrue(TestGame.configFile().contains("\"previousTierKey\": " + GLFW.GLFW_KEY_J));
	}

	@Test
	void wheelMovesOneRowAtATimeAndStopsAtTheEnds() {
		// A shorter window, so that not all nine rows fit and the list can scroll.
		this.minecraft.height = 300;
		this.open();
		Screen screen = this.minecraft.gui.screen();
		// Scrolling up at the top does nothing, so row 0 is still under the click.
		screen.mouseScrolled(100, 100, 0, 1);
		click(100, 0);
		assertFalse(this.config.enabled);

		// One event moves one row whatever its amount: after -3 the tier mode row sits where row 0
		// was, and a click at x 100 steps it to UHC.
		screen.mouseScrolled(100, 100, 0, -3);
		click(100, 0);
		assertEquals(TierMode.UHC, this.config.tierMode);

		// The ten steps stop at the end, with row 4, the tab list, at the top spot.
		for (int i = 0; i < 10; i++) {
			screen.mouseScrolled(100, 100, 0, -1);
		}
		click(100, 0);
		assertFalse(this.config.playerList);
	}

	@Test
	void hotkeyPressedInTheScreenShowsAtOnce() {
		this.config.toggleVisibilityKey = GLFW.GLFW_KEY_F1;
		this.open();
		// This screen acts on the bound hotkey itself, unlike the chat screen in HotkeysTest.
		TestGame.press(GLFW.GLFW_KEY_F1);
		assertFalse(this.config.enabled);
		click(100, 0);
		// The switch had already picked up the hotkey's change, so this click turns tagging back
		// on.
		assertTrue(this.config.enabled);
	}

	@Test
	void backAndEscapeBringBackTheParent() {
		this.open();
		this.minecraft.gui.screen().mouseClicked(new MouseButtonEvent(20, 10, 0), false);
		assertSame(this.parent, this.minecraft.gui.screen());

		this.open();
		TestGame.press(GLFW.GLFW_KEY_ESCAPE);
		assertSame(this.parent, this.minecraft.gui.screen());
	}
}
