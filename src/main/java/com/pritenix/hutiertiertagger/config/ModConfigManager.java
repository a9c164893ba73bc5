/*
 * Keeps one shared settings object that load fills from the JSON file and that save or saveAsync
 * write back, sanitizing it before each write. Read, parse and write errors are swallowed, and the
 * current values are kept.
 */
package com.pritenix.hutiertiertagger.config;

import com.pritenix.hutiertiertagger.tier.HighestMode;
import com.pritenix.hutiertiertagger.tier.TierMode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.loader.api.FabricLoader;

public final class ModConfigManager {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("hutiertiertagger.json");
	/**
	 * A single daemon thread writes async saves in the order they were submitted and does not keep
	 * the JVM alive at exit.
	 */
	private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "HutierTagger-config-save");
		thread.setDaemon(true);
		return thread;
	});
	private static ModConfig config = new ModConfig();

	private ModConfigManager() {
	}

	public static ModConfig get() {
		return config;
	}

	public static void load() {
		if (Files.isRegularFile(PATH)) {
			try {
				ModConfig loaded = GSON.fromJson(Files.readString(PATH, StandardCharsets.UTF_8), ModConfig.class);
				if (loaded != null) {
					// Copied into the existing object rather than replacing it, so references
					// already taken from get see the loaded values.
					config.copyFrom(loaded);
				}
			} catch (IOException | JsonSyntaxException ignored) {
			}
		}
		sanitize(config);
		// Writes back at once so the file gains any defaulted or corrected fields.
		save();
	}

	public static void save() {
		sanitize(config);
		writeFile(GSON.toJson(config));
	}

	public static void saveAsync() {
		sanitize(config);
		// The JSON is built on the calling thread, so the background write stores a snapshot taken
		// now and not any later changes.
		String json = GSON.toJson(config);
		SAVE_EXECUTOR.execute(() -> writeFile(json));
	}

	private static void writeFile(String json) {
		try {
			Files.createDirectories(PATH.getParent());
			Files.writeString(PATH, json, StandardCharsets.UTF_8);
		} catch (IOException ignored) {
		}
	}

	public static void sanitize(ModConfig data) {
		if (data.tierMode == null) data.tierMode = TierMode.VANILLA;
		if (data.highestMode == null) data.highestMode = HighestMode.NOT_FOUND;
		data.toggleVisibilityKey = sanitizeKey(data.toggleVisibilityKey);

		data.nextTierKey = sanitizeKey(data.nextTierKey);
		data.previousTierKey = sanitizeKey(data.previousTierKey);
		// Conflicts resolve in the order toggle, next, previous: for example, toggle 70, next 70
		// and previous 70 become toggle 70, next -1 and previous -1.
		if (data.toggleVisibilityKey != -1 && data.toggleVisibilityKey == data.nextTierKey) data.nextTierKey = -1;
		if (data.toggleVisibilityKey != -1 && data.toggleVisibilityKey == data.previousTierKey) data.previousTierKey = -1;
		if (data.nextTierKey != -1 && data.nextTierKey == data.previousTierKey) data.previousTierKey = -1;
	}

	private static int sanitizeKey(int key) {
		return key < -1 ? -1 : key;
	}
}
