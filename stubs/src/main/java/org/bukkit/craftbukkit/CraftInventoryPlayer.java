// Stand-in for CraftBukkit's player inventory: 36 slots, the first of them in the main hand.
package org.bukkit.craftbukkit;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {

	public CraftInventoryPlayer() {
		super(null, 36, "Inventory", InventoryType.PLAYER);
	}

	@Override
	public ItemStack getItemInMainHand() {
		return getItem(0) == null ? new ItemStack(Material.AIR, 0) : getItem(0);
	}

	@Override
	public void setItemInMainHand(ItemStack item) {
		setItem(0, item);
	}
}
