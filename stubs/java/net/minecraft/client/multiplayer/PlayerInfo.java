package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

/** Stand-in for the game's tab-list entry of one player. */
public class PlayerInfo {
	private final GameProfile profile;

	public PlayerInfo(GameProfile profile) {
		this.profile = profile;
	}

	public GameProfile getProfile() {
		return this.profile;
	}
}
