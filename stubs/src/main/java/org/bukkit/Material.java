// Stand-in for the Bukkit API's Material: the materials the plugin and its default config name, and a
// few more to try it with.
package org.bukkit;

public enum Material {
	AIR, ARROW, COMPASS, DIAMOND, DIRT, IRON_INGOT, NETHER_STAR, REDSTONE, STONE, TORCH
}
