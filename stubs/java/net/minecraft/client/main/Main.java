package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.pritenix.hutiertiertagger.tier.TierCache;
import com.pritenix.hutiertiertagger.tier.TierTagging;
import com.sun.net.httpserver.HttpServer;
import com.terraformersmc.modmenu.ModMenu;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.impl.launch.FabricLauncher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.DisplayRenderer;
import net.minecraft.client.renderer.entity.state.TextDisplayEntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.player.Player;

import org.lwjgl.glfw.GLFW;

import tierapi.TierApiServer;

/**
 * Example in the game's place: starts the tier API stand-in, launches the mod in the game
 * directory run/, and shows the names of the players named on the command line, before and after
 * each key code given there. Arguments: [DATA.json] NAME... KEYCODE...
 */
public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		String data = null;
		List<String> names = new ArrayList<>();
		List<Integer> keys = new ArrayList<>();
		for (String arg : args) {
			// Unlike the game's main, which reads named options, each argument is sorted by form:
			// a path ending .json, an all-digit key code, or otherwise a player name.
			if (arg.endsWith(".json")) data = Files.readString(Path.of(arg));
			else if (arg.matches("\\d+")) keys.add(Integer.parseInt(arg));
			else names.add(arg);
		}
		if (data == null) {
			try (InputStream in = Main.class.getClassLoader().getResourceAsStream("tierapi/players.json")) {
				data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}

		HttpServer api = TierApiServer.start(data);
		System.setProperty("hutiertiertagger.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/api/tests?username=");
		System.setProperty("fabric.gameDir", System.getProperty("fabric.gameDir", "run"));
		FabricLauncher.launch();

		Game.play(names, keys);
		api.stop(0);
	}

	/** The game's part, in a class of its own so that no game class loads before the launch. */
	private static final class Game {
		private static void play(List<String> names, List<Integer> keys) throws Exception {
			Minecraft minecraft = Minecraft.getInstance();
			minecraft.player = new Player(profile("LocalPlayer"));
			List<Player> players = new ArrayList<>();
			for (String name : names) {
				players.add(new Player(profile(name)));
			}
			// The first lookups start the fetches; the names are shown once every one has come back.
			for (int tries = 0; tries < 100 && players.stream().anyMatch(p -> TierCache.get(p.getUUID(), p.getScoreboardName()) == null); tries++) {
				Thread.sleep(50);
			}

			printNames(players);
			for (int key : keys) {
				minecraft.keyboardHandler.keyPress(0L, GLFW.GLFW_PRESS, new KeyEvent(key, 0, 0));
				System.out.println("-- after key " + key);
				printNames(players);
			}

			ModMenu.openConfigScreen(null);
			GuiGraphicsExtractor frame = new GuiGraphicsExtractor(minecraft.width, minecraft.height);
			minecraft.gui.screen().extractRenderState(frame, 0, 0, 0.0F);
			Path png = Path.of(System.getProperty("fabric.gameDir"), "config-screen.png").toAbsolutePath();
			frame.writePng(png);
			System.out.println("config screen drawn to " + png);
		}

		private static GameProfile profile(String name) {
			return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		}

		private static void printNames(List<Player> players) {
			PlayerTabOverlay tabList = new PlayerTabOverlay();
			for (Player player : players) {
				Display.TextDisplay display = new Display.TextDisplay(Component.literal("Lobby\n" + player.getScoreboardName()));
				display.startRiding(player);
				TextDisplayEntityRenderState state = new TextDisplayEntityRenderState();
				new DisplayRenderer.TextDisplayRenderer().extractRenderState(display, state, 0.0F);
				List<String> lines = new ArrayList<>();
				for (Display.TextDisplay.CachedLine line : state.cachedInfo.lines()) {
					lines.add(TierTagging.fromSequence(line.contents()).getString());
				}
				System.out.println(player.getScoreboardName() + ": name tag [" + player.getDisplayName().getString()
						+ "], tab list [" + tabList.getNameForDisplay(new PlayerInfo(new GameProfile(player.getUUID(), player.getScoreboardName()))).getString()
						+ "], text display " + lines);
			}
		}
	}
}
