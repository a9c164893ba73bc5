/*
 * Adds a tier to text displays riding a player. After the vanilla render state is filled, it finds
 * the first cached line containing the player's scoreboard name and appends the tier to it. It
 * then swaps in a new cached info with that line rebuilt and the block width recomputed.
 */
package com.pritenix.hutiertiertagger.mixin.client;

import com.pritenix.hutiertiertagger.config.ModConfigManager;
import com.pritenix.hutiertiertagger.tier.TierTagging;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.DisplayRenderer;
import net.minecraft.client.renderer.entity.state.TextDisplayEntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DisplayRenderer.TextDisplayRenderer.class)
public abstract class TextDisplayRendererMixin {
	/**
	 * With require = 0, the game still starts if this target method is absent, and the hook then
	 * never runs.
	 */
	@Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Display$TextDisplay;Lnet/minecraft/client/renderer/entity/state/TextDisplayEntityRenderState;F)V", at = @At("RETURN"), require = 0)
	private void hutierTierTagger$addTier(Display.TextDisplay entity, TextDisplayEntityRenderState renderState, float partialTick, CallbackInfo ci) {
		if (!ModConfigManager.get().enabled) return;
		if (renderState.cachedInfo == null) return;

		if (!(entity.getVehicle() instanceof Player player)) return;

		List<Display.TextDisplay.CachedLine> lines = renderState.cachedInfo.lines();
		for (int i = 0; i < lines.size(); i++) {
			Display.TextDisplay.CachedLine line = lines.get(i);
			Component plain = TierTagging.fromSequence(line.contents());
			String lineText = plain.getString();
			if (lineText.isBlank() || !lineText.contains(player.getScoreboardName())) {
				continue;
			}

			Component tagged = TierTagging.appendTier(player.getUUID(), player.getScoreboardName(), plain);
			// If the first matching line gets no tag, the remaining lines are not tried.
			if (tagged == plain) return;

			FormattedCharSequence tagLine = tagged.getVisualOrderText();
			int width = Minecraft.getInstance().font.width(tagged);
			List<Display.TextDisplay.CachedLine> tagLines = new ArrayList<>(lines);
			tagLines.set(i, new Display.TextDisplay.CachedLine(tagLine, width));
			int w = tagLines.stream().mapToInt(Display.TextDisplay.CachedLine::width).max().orElse(renderState.cachedInfo.width());
			renderState.cachedInfo = new Display.TextDisplay.CachedInfo(tagLines, w);
			return;
		}
	}
}
