package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** Stand-in for the game's player, named by its profile. */
public class Player extends Entity {
	private final GameProfile profile;

	public Player(GameProfile profile) {
		this.profile = profile;
	}

	public UUID getUUID() {
		return this.profile.id();
	}

	public String getScoreboardName() {
		return this.profile.name();
	}

	/** The name shown above the player's head. */
	public Component getDisplayName() {
		// The game adds team formatting and hover text.
		return Component.literal(this.profile.name());
	}
}
