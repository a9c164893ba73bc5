/*
 * Prepends a coloured tier tag to a player's name component. The profile comes from TierCache,
 * HighestMode picks the result, and the built prefix is cached per result and icon setting.
 * fromSequence rebuilds a component from a styled character sequence by grouping runs of equal
 * style.
 */
package com.pritenix.hutiertiertagger.tier;

import com.pritenix.hutiertiertagger.config.ModConfig;
import com.pritenix.hutiertiertagger.config.ModConfigManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class TierTagging {
	private static final Map<PrefixKey, Component> PREFIX_CACHE = new ConcurrentHashMap<>();

	private TierTagging() {
	}

	public static Component appendTier(UUID playerId, String playerName, Component name) {
		ModConfig config = ModConfigManager.get();
		TierProfile profile = TierCache.get(playerId, playerName);
		// The profile is null until the first fetch lands. In that case resolve returns null, and
		// the name comes back unchanged.
		TierResult result = config.highestMode.resolve(profile, config.tierMode);

		if (result == null) {
			return name;
		}

		if (result.retired() && !config.showRetired) {
			return name;
		}

		// TierResult and PrefixKey are records, so equal mode, label, retired flag and icon
		// setting share one cached prefix. This class only ever adds to the cache.
		return Component.empty()
				.append(PREFIX_CACHE.computeIfAbsent(new PrefixKey(result, config.showIcons), TierTagging::buildPrefix))
				.append(name);
	}

	private static Component buildPrefix(PrefixKey key) {
		TierResult result = key.result();
		MutableComponent prefix = Component.empty();

		// Only the glyph gets ICON_FONT; the space after it stays in the default font.
		if (key.showIcons()) {
			prefix.append(Component.literal(result.mode().icon()).setStyle(Style.EMPTY.withFont(TierMode.ICON_FONT)));
			prefix.append(Component.literal(" "));
		}

		prefix.append(Component.literal(result.displayLabel()).setStyle(Style.EMPTY.withColor(result.color())));
		prefix.append(Component.literal(" | ").setStyle(Style.EMPTY.withColor(ChatFormatting.DARK_GRAY)));
		return prefix;
	}

	public static MutableComponent fromSequence(FormattedCharSequence sequence) {
		MutableComponent result = Component.empty();
		StringBuilder text = new StringBuilder();
		// A one-element array lets the lambda update the style, because captured locals must be
		// effectively final.
		Style[] currentStyle = new Style[1];

		sequence.accept((index, style, codePoint) -> {
			// A style change flushes the buffered run as one literal. For example, "ab" in red
			// followed by "c" in blue gives two siblings, "ab" and "c".
			if (currentStyle[0] != null && !currentStyle[0].equals(style) && !text.isEmpty()) {
				result.append(Component.literal(text.toString()).setStyle(currentStyle[0]));
				text.setLength(0);
			}

			currentStyle[0] = style;
			text.appendCodePoint(codePoint);
			return true;
		});

		// Flushes the last run, which the callback never emits. An empty sequence leaves an empty
		// component.
		if (!text.isEmpty()) {
			result.append(Component.literal(text.toString()).setStyle(currentStyle[0] == null ? Style.EMPTY : currentStyle[0]));
		}

		return result;
	}

	private record PrefixKey(TierResult result, boolean showIcons) {
	}
}
