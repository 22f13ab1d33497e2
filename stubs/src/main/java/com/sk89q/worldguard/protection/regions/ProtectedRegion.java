// Stand-in for WorldGuard 7's ProtectedRegion: a box of blocks in a world, with its owners.
package com.sk89q.worldguard.protection.regions;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;

public class ProtectedRegion {

	private final String world;
	private final int[] min;
	private final int[] max;
	private final Set<UUID> owners = new HashSet<>();

	/**
	 * The two corners are blocks of the box, in either order.
	 */
	public ProtectedRegion(String world, int[] corner1, int[] corner2, UUID owner) {
		this.world = world;
		min = new int[3];
		max = new int[3];
		for (int i = 0; i < 3; i++) {
			min[i] = Math.min(corner1[i], corner2[i]);
			max[i] = Math.max(corner1[i], corner2[i]);
		}
		owners.add(owner);
	}

	public boolean contains(Location location) {
		double[] p = {location.getX(), location.getY(), location.getZ()};
		for (int i = 0; i < 3; i++)
			if (Math.floor(p[i]) < min[i] || Math.floor(p[i]) > max[i])
				return false;
		return world.equals(location.getWorld());
	}

	public boolean isOwner(LocalPlayer player) {
		return owners.contains(player.getUniqueId());
	}
}
