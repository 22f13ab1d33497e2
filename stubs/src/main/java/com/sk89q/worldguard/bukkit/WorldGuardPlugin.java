// Stand-in for WorldGuard 7's Bukkit plugin: wraps a Bukkit player for region queries.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;

import org.bukkit.entity.Player;

public class WorldGuardPlugin {

	private static final WorldGuardPlugin INSTANCE = new WorldGuardPlugin();

	public static WorldGuardPlugin inst() {
		return INSTANCE;
	}

	public LocalPlayer wrapPlayer(Player player) {
		return new LocalPlayer(player.getUniqueId());
	}
}
