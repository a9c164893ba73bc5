package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's font reference: a font defined in a resource pack. */
public interface FontDescription {
	record Resource(Identifier id) implements FontDescription {
	}
}
