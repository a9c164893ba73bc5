package net.minecraft.client.input;

/** Stand-in for the game's key event: a GLFW key code with its scancode and modifiers. */
public record KeyEvent(int key, int scancode, int modifiers) {
}
