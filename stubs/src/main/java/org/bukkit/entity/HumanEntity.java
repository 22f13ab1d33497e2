// Stand-in for the Bukkit API's HumanEntity.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity {

	PlayerInventory getInventory();

	void openInventory(Inventory inventory);

	/**
	 * Fires the close event for the inventory open before this player.
	 */
	void closeInventory();
}
