/*
 * Hooks the player's display name at return and, when the mod is enabled, swaps in the name with a
 * tier appended by TierTagging. It notes to the tier cache that the hook ran on each such call.
 * The return value changes only when appendTier returned a different object.
 */
package com.pritenix.hutiertiertagger.mixin.client;

import com.pritenix.hutiertiertagger.config.ModConfigManager;
import com.pritenix.hutiertiertagger.tier.TierCache;
import com.pritenix.hutiertiertagger.tier.TierTagging;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Player.class, priority = 1500)
public abstract class PlayerDisplayNameMixin {
	@Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
	private void hutierTierTagger$getDisplayName(CallbackInfoReturnable<Component> cir) {
		if (!ModConfigManager.get().enabled) return;

		TierCache.noteHookActive();

		Player self = (Player) (Object) this;
		Component original = cir.getReturnValue();
		Component modified = TierTagging.appendTier(self.getUUID(), self.getScoreboardName(), original);
		if (modified != original) {
			cir.setReturnValue(modified);
		}
	}
}
