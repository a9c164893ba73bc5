/*
 * Holds the user settings as public mutable fields that Gson reads and writes directly, and the
 * defaults set here remain for any key missing from the file.
 */
package com.pritenix.hutiertiertagger.config;

import com.pritenix.hutiertiertagger.tier.HighestMode;
import com.pritenix.hutiertiertagger.tier.TierMode;

public final class ModConfig {
	public boolean enabled = true;
	public TierMode tierMode = TierMode.VANILLA;
	public HighestMode highestMode = HighestMode.NOT_FOUND;
	public boolean showIcons = true;
	public boolean playerList = true;
	public boolean showRetired = true;
	/**
	 * Key codes use -1 for no key bound, and the manager clamps anything below -1 back to -1.
	 */
	public int toggleVisibilityKey = -1;
	public int nextTierKey = -1;
	public int previousTierKey = -1;

	/**
	 * Copies field by field so the shared instance from ModConfigManager.get stays the same object
	 * after a load.
	 */
	public void copyFrom(ModConfig other) {
		this.enabled = other.enabled;
		this.tierMode = other.tierMode;
		this.highestMode = other.highestMode;
		this.showIcons = other.showIcons;
		this.playerList = other.playerList;
		this.showRetired = other.showRetired;
		this.toggleVisibilityKey = other.toggleVisibilityKey;
		this.nextTierKey = other.nextTierKey;
		this.previousTierKey = other.previousTierKey;
	}
}
