/*
 * Appends a tier to names in the player list when both the enabled and player-list settings are
 * on. It takes the UUID and name from the entry's game profile and passes them, with the name the
 * list would show, to TierTagging. The result replaces the shown name only if a new component came
 * back.
 */
package com.pritenix.hutiertiertagger.mixin.client;

import com.pritenix.hutiertiertagger.config.ModConfig;
import com.pritenix.hutiertiertagger.config.ModConfigManager;
import com.pritenix.hutiertiertagger.tier.TierTagging;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerTabOverlay.class)
public abstract class PlayerTabOverlayMixin {
	@Inject(method = "getNameForDisplay", at = @At("RETURN"), cancellable = true)
	private void hutierTierTagger$tab(PlayerInfo player, CallbackInfoReturnable<Component> cir) {
		ModConfig config = ModConfigManager.get();
		if (!config.enabled || !config.playerList) return;

		Component original = cir.getReturnValue();
		if (original == null) return;

		GameProfile profile = player.getProfile();
		if (profile == null) return;

		UUID uuid = profile.id();
		String name = profile.name();
		// Entries without a UUID, or with a missing or blank name, are returned unchanged rather
		// than passed on for tagging.
		if (uuid == null || name == null || name.isBlank()) return;

		Component modified = TierTagging.appendTier(uuid, name, original);
		if (modified != original) {
			cir.setReturnValue(modified);
		}
	}
}
