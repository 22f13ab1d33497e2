// Stand-in for the Bukkit API's Block: a block position in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {

	private final Location location;

	public Block(World world, int x, int y, int z) {
		location = new Location(world, x, y, z);
	}

	public Location getLocation() {
		return location.clone();
	}
}
