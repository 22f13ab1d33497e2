// Stand-in for the Bukkit API's Server: the members the plugin and Bukkit call.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public interface Server {

	PluginManager getPluginManager();

	/**
	 * The online player with this id, or null.
	 */
	Player getPlayer(UUID id);

	World getWorld(String name);

	OfflinePlayer getOfflinePlayer(String name);

	CommandSender getConsoleSender();

	Inventory createInventory(InventoryHolder owner, int size, String title);
}
