// Stand-in for the Bukkit API's PlayerInventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

	/**
	 * The stack in the hand itself, so changing its amount changes the inventory; an AIR stack when
	 * the hand is empty.
	 */
	ItemStack getItemInMainHand();

	void setItemInMainHand(ItemStack item);
}
