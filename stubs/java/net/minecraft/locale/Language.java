package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/** Stand-in for the game's language: each mod's assets/MODID/lang/en_us.json, read once. */
public final class Language {
	private static Language instance;

	private final Map<String, String> entries = new HashMap<>();

	/**
	 * Reads only en_us files on the classpath; the game's language follows the chosen language and
	 * resource packs.
	 */
	private Language() {
		FabricLoader.getInstance().getMods().forEach(mod -> {
			String path = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
			try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
				if (in == null) return;
				JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
						.forEach(entry -> this.entries.put(entry.getKey(), entry.getValue().getAsString()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	public static synchronized Language getInstance() {
		if (instance == null) {
			instance = new Language();
		}
		return instance;
	}

	public String getOrDefault(String key) {
		return this.entries.getOrDefault(key, key);
	}
}
