/*
 * Plays the game's side for the tests: it resets the shared config and client state between tests
 * and makes player profiles whose tier lookups it waits for. It also sends key presses through the
 * keyboard handler and reads the saved config file. Lookups and saves may finish after the call
 * that starts them, so await polls a condition with a five-second limit.
 */
package com.pritenix.hutiertiertagger;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.pritenix.hutiertiertagger.config.ModConfig;
import com.pritenix.hutiertiertagger.config.ModConfigManager;
import com.pritenix.hutiertiertagger.tier.TierCache;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.entity.player.Player;

import org.lwjgl.glfw.GLFW;

/** The game's part in the tests: players, key presses and the config file. */
public final class TestGame {
	/**
	 * Resolved once at class load, as the config directory under the game directory that
	 * LaunchListener sets to target/test-game.
	 */
	public static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("hutiertiertagger.json");

	private TestGame() {
	}

	/** Default settings, no screen open, and a local player in a world. */
	public static void reset() {
		// Copies defaults into the existing instance rather than replacing it, so tests holding
		// ModConfigManager.get() see them.
		ModConfigManager.get().copyFrom(new ModConfig());
		Minecraft minecraft = Minecraft.getInstance();
		minecraft.setScreenAndShow(null);
		minecraft.player = new Player(new GameProfile(UUID.randomUUID(), "LocalPlayer"));
		// The config screen tests' row positions assume this height.
		minecraft.height = 480;
	}

	public static GameProfile profile(String name) {
		// A name-based UUID, so the same name always gives the same id and later calls reach the
		// same cache entry.
		return new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
	}

	/** A player whose tier lookup has come back. */
	public static Player player(String name) {
		GameProfile profile = profile(name);
		// This also passes for players the API does not hold, as the Herobrine tests show, so
		// TierCache.get returns non-null for them too.
		await(() -> TierCache.get(profile.id(), profile.name()) != null);
		return new Player(profile);
	}

	public static void press(int key) {
		Minecraft.getInstance().keyboardHandler.keyPress(0L, GLFW.GLFW_PRESS, new KeyEvent(key, 0, 0));
	}

	public static String configFile() {
		try {
			return Files.readString(CONFIG_FILE);
		} catch (IOException e) {
			// A missing or unreadable file reads as empty, so conditions polling it stay false
			// until it exists.
			return "";
		}
	}

	public static void await(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 5000;
		// Polls every 20 ms until the condition holds or 5000 ms have passed.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			LockSupport.parkNanos(20_000_000L);
		}
		// Checked once more after the loop, so a condition met right at the deadline still passes.
		assertTrue(condition.getAsBoolean(), "timed out");
	}
}
