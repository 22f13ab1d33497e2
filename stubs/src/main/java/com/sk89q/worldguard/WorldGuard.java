// Stand-in for WorldGuard 7's entry point.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

public class WorldGuard {

	private static final WorldGuard INSTANCE = new WorldGuard();
	private final WorldGuardPlatform platform = new WorldGuardPlatform();

	public static WorldGuard getInstance() {
		return INSTANCE;
	}

	public WorldGuardPlatform getPlatform() {
		return platform;
	}
}
