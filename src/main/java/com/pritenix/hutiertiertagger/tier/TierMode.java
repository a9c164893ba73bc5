/*
 * Lists the game modes a tier can belong to, each with a slug, a display name and a private-use
 * glyph drawn in ICON_FONT. The slug is matched against the API's gamemode strings. next and
 * previous cycle through the modes in declaration order and wrap around at either end. bySlug maps
 * an incoming slug back to its mode.
 */
package com.pritenix.hutiertiertagger.tier;

import net.minecraft.network.chat.FontDescription;
import net.minecraft.resources.Identifier;

public enum TierMode {
	VANILLA("vanilla", "Vanilla", "\ue001"),
	UHC("uhc", "UHC", "\ue002"),
	POT("pot", "Pot", "\ue003"),
	NETHPOT("nethpot", "NethPot", "\ue004"),
	SMP("smp", "SMP", "\ue005"),
	SWORD("sword", "Sword", "\ue006"),
	AXE("axe", "Axe", "\ue007"),
	MACE("mace", "Mace", "\ue008"),
	CART("cart", "Cart", "\ue009"),
	DIASMP("diasmp", "DiaSMP", "\ue00b"),
	OGVANILLA("ogvanilla", "OGVanilla", "\ue00c"),
	SHIELDLESSUHC("shieldlessuhc", "ShieldlessUHC", "\ue00d");

	/** Shared font holding the mode icon glyphs, built once. */
	public static final FontDescription ICON_FONT =
			new FontDescription.Resource(Identifier.fromNamespaceAndPath("hutiertiertagger", "default"));

	private final String slug;
	private final String displayName;
	private final String icon;

	TierMode(String slug, String displayName, String icon) {
		this.slug = slug;
		this.displayName = displayName;
		this.icon = icon;
	}

	public String slug() {
		return this.slug;
	}

	public String displayName() {
		return this.displayName;
	}

	public String icon() {
		return this.icon;
	}

	public TierMode next() {
		TierMode[] values = values();
		return values[(this.ordinal() + 1) % values.length];
	}

	public TierMode previous() {
		TierMode[] values = values();
		// Adding length first avoids a negative remainder, so VANILLA's previous is SHIELDLESSUHC.
		return values[(this.ordinal() + values.length - 1) % values.length];
	}

	/**
	 * The match ignores case and the first match wins. An unknown or null slug returns null, which
	 * parseTest uses to skip that test.
	 */
	public static TierMode bySlug(String slug) {
		for (TierMode mode : values()) {
			if (mode.slug.equalsIgnoreCase(slug)) {
				return mode;
			}
		}

		return null;
	}
}
