package net.minecraft.client.gui.components;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's tab list: an entry's name is its profile's name. */
public class PlayerTabOverlay {
	public Component getNameForDisplay(PlayerInfo info) {
		// The game prefers the entry's own tab display name.
		return Component.literal(info.getProfile().name());
	}
}
