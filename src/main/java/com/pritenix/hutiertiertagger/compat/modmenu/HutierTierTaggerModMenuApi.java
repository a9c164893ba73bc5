/*
 * Gives Mod Menu a factory that opens the settings screen by calling the screen's constructor with
 * the parent screen Mod Menu passes in.
 */
package com.pritenix.hutiertiertagger.compat.modmenu;

import com.pritenix.hutiertiertagger.gui.HutierTierTaggerConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class HutierTierTaggerModMenuApi implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return HutierTierTaggerConfigScreen::new;
	}
}
