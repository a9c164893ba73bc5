/*
 * Runs once at client start: loads the settings file into the shared config, then starts the tier
 * cache.
 */
package com.pritenix.hutiertiertagger;

import com.pritenix.hutiertiertagger.config.ModConfigManager;
import com.pritenix.hutiertiertagger.tier.TierCache;

import net.fabricmc.api.ClientModInitializer;

public final class HutierTierTaggerClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ModConfigManager.load();
		TierCache.start();
	}
}
