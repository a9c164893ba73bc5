package net.minecraft.resources;

/** Stand-in for the game's resource name, a namespace and a path. */
public record Identifier(String namespace, String path) {
	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		// No character check, unlike the game's, which throws.
		return new Identifier(namespace, path);
	}
}
