package com.pritenix.hutiertiertagger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.impl.launch.FabricLauncher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import tierapi.TierApiServer;

/**
 * Launches the mod as the game would, once and before any test class loads: in a fresh game
 * directory of the tests' own, against the tier API stand-in with its data file.
 */
public final class LaunchListener implements LauncherSessionListener {
	private static boolean launched;

	@Override
	public synchronized void launcherSessionOpened(LauncherSession session) {
		// JUnit may open more than one launcher session in one JVM; the launch runs only on the
		// first.
		if (launched) return;
		launched = true;
		Path gameDir = Path.of("target", "test-game");
		try (InputStream data = LaunchListener.class.getClassLoader().getResourceAsStream("tierapi/players.json")) {
			if (Files.exists(gameDir)) {
				try (Stream<Path> files = Files.walk(gameDir)) {
					// Reverse order removes files before their folders, since a folder that is not
					// empty does not delete.
					files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
				}
			}
			// Set before anything touches FabricLoader, which reads the game directory once, when
			// its instance is made.
			System.setProperty("fabric.gameDir", gameDir.toString());
			int port = TierApiServer.start(new String(data.readAllBytes(), StandardCharsets.UTF_8)).getAddress().getPort();
			System.setProperty("hutiertiertagger.api", "http://127.0.0.1:" + port + "/api/tests?username=");
			FabricLauncher.launch();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
