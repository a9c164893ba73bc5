package net.minecraft.client.gui.narration;

/** Stand-in for the game's screen-reader output, which this stand-in does not speak. */
public interface NarrationElementOutput {
}
