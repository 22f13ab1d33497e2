// Stand-in for WorldEdit's BukkitAdapter: turns a Bukkit location into a WorldEdit one.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;

public class BukkitAdapter {

	public static Location adapt(org.bukkit.Location location) {
		return new Location(location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
	}
}
