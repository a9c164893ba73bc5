/*
 * Checks where a player's tier tag appears: before the entity display name with its own styles, in
 * the tab list, and on a text display riding a player. It also checks that turning tagging off
 * leaves all three plain. Each helper first waits through TestGame.player for that name's lookup,
 * then renders the name as the game would and turns the result back into strings or styles to
 * compare.
 */
package com.pritenix.hutiertiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pritenix.hutiertiertagger.config.ModConfig;
import com.pritenix.hutiertiertagger.config.ModConfigManager;
import com.pritenix.hutiertiertagger.tier.TierMode;
import com.pritenix.hutiertiertagger.tier.TierTagging;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.DisplayRenderer;
import net.minecraft.client.renderer.entity.state.TextDisplayEntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NameTaggingTest {
	private final ModConfig config = ModConfigManager.get();

	@BeforeEach
	void reset() {
		TestGame.reset();
	}

	private static String tabName(String name) {
		TestGame.player(name);
		return new PlayerTabOverlay().getNameForDisplay(new PlayerInfo(TestGame.profile(name))).getString();
	}

	/**
	 * Returns each rendered line as plain text, followed by a final "width N" entry holding the
	 * render state's cached width, so a tag that widens the display shows up in the list.
	 */
	private static List<String> displayLines(Entity vehicle, String text) {
		Display.TextDisplay display = new Display.TextDisplay(Component.literal(text));
		display.startRiding(vehicle);
		TextDisplayEntityRenderState state = new TextDisplayEntityRenderState();
		new DisplayRenderer.TextDisplayRenderer().extractRenderState(display, state, 0.0F);
		List<String> lines = new ArrayList<>();
		// fromSequence turns the render-ready character sequence back into a Component so
		// getString can be compared.
		state.cachedInfo.lines().forEach(line -> lines.add(TierTagging.fromSequence(line.contents()).getString()));
		lines.add("width " + state.cachedInfo.width());
		return lines;
	}

	private static List<Style> displayNameStyles(String name) {
		List<Style> styles = new ArrayList<>();
		// Collects one style per code point, so index i is the style of the i-th character of the
		// tagged name.
		TestGame.player(name).getDisplayName().getVisualOrderText().accept((index, style, codePoint) -> styles.add(style));
		return styles;
	}

	@Test
	void displayNameIsPrefixedWithTheStyledTier() {
		List<Style> styles = displayNameStyles("Steve");
		assertEquals(Style.EMPTY.withFont(TierMode.ICON_FONT), styles.get(0));
		assertEquals(Style.EMPTY.withColor(0xB36830), styles.get(2));
		assertEquals(Style.EMPTY.withColor(0x555555), styles.get(6));
		assertEquals(Style.EMPTY, styles.get(8));

		this.config.showIcons = false;
		assertEquals("LT3 | Steve", TestGame.player("Steve").getDisplayName().getString());
		this.config.tierMode = TierMode.SWORD;
		this.config.showRetired = true;
		// With icons off the tier text comes first, and Alex's retired sword RLT2 takes this
		// colour.
		assertEquals(Style.EMPTY.withColor(0x8F7CFF), displayNameStyles("Alex").get(0));
	}

	@Test
	void tabListFollowsPlayerList() {
		assertEquals("\ue001 LT3 | Steve", tabName("Steve"));
		assertEquals("Herobrine", tabName("Herobrine"));
		this.config.playerList = false;
		assertEquals("Steve", tabName("Steve"));
	}

	@Test
	void onlyTheFirstLineWithTheNameOfARiddenTextDisplayIsTagged() {
		Player steve = TestGame.player("Steve");
		// Only the line reading the name is tagged, and "Steve's team" after it stays plain. The
		// width is 78, against 30 for a plain "Steve" below.
		assertEquals(List.of("Lobby", "\ue001 LT3 | Steve", "Steve's team", "width 78"), displayLines(steve, "Lobby\nSteve\nSteve's team"));
		// A display riding another display rather than a player keeps the name untouched.
		assertEquals(List.of("Steve", "width 30"), displayLines(new Display.TextDisplay(Component.empty()), "Steve"));
	}

	@Test
	void taggingOffLeavesNamesAlone() {
		this.config.enabled = false;
		Player steve = TestGame.player("Steve");
		assertEquals("Steve", steve.getDisplayName().getString());
		assertEquals("Steve", tabName("Steve"));
		assertEquals(List.of("Steve", "width 30"), displayLines(steve, "Steve"));
	}
}
