package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.Display;

/** Stand-in for what the game draws of a text display in one frame. */
public class TextDisplayEntityRenderState {
	public Display.TextDisplay.CachedInfo cachedInfo;
}
