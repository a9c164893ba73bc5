package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Fabric Loader's API: the mods are the fabric.mod.json files on the class path, and
 * the game directory is the system property "fabric.gameDir" (the working directory by default).
 */
public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private final Path gameDir = Path.of(System.getProperty("fabric.gameDir", "."));
	private final List<JsonObject> mods = new ArrayList<>();
	private final Map<String, List<?>> entrypoints = new ConcurrentHashMap<>();

	private FabricLoader() {
		try {
			for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					this.mods.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		return this.gameDir.resolve("config");
	}

	/** The parsed fabric.mod.json of every mod. */
	public List<JsonObject> getMods() {
		return this.mods;
	}

	/** One instance per entrypoint class, made on the first call for its key. */
	@SuppressWarnings("unchecked")
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		return (List<T>) this.entrypoints.computeIfAbsent(key, ignored -> {
			List<T> instances = new ArrayList<>();
			for (JsonObject mod : this.mods) {
				JsonObject declared = mod.getAsJsonObject("entrypoints");
				if (declared == null || !declared.has(key)) continue;
				for (JsonElement name : declared.getAsJsonArray(key)) {
					try {
						// Only plain class names work here; Fabric Loader also accepts object
						// entries with an adapter, and field or method references.
						instances.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException("Cannot create entrypoint " + name.getAsString(), e);
					}
				}
			}
			return instances;
		});
	}
}
