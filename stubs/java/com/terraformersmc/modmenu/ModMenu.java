package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Stand-in for Mod Menu's part: its config button opens a mod's config screen through the
 * mod's "modmenu" entrypoint.
 */
public final class ModMenu {
	private ModMenu() {
	}

	public static void openConfigScreen(Screen parent) {
		for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
			Minecraft.getInstance().setScreenAndShow(api.getModConfigScreenFactory().create(parent));
			return;
		}
	}
}
