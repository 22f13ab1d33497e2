// Stand-in for the Bukkit API's Inventory: the methods that the plugin's MarkersGUI overrides.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {

	int getSize();

	int getMaxStackSize();

	void setMaxStackSize(int size);

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	/**
	 * Fills similar stacks first, then empty slots; returns what did not fit, by argument index.
	 */
	HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

	/**
	 * Takes the amounts from similar stacks; returns what was not found, by argument index.
	 */
	HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException;

	ItemStack[] getContents();

	void setContents(ItemStack[] items) throws IllegalArgumentException;

	ItemStack[] getStorageContents();

	void setStorageContents(ItemStack[] items) throws IllegalArgumentException;

	boolean contains(Material material) throws IllegalArgumentException;

	/**
	 * Whether a stack equal to this one, amount included, is held.
	 */
	boolean contains(ItemStack item);

	boolean contains(Material material, int amount) throws IllegalArgumentException;

	/**
	 * Whether at least that many stacks equal to this one are held.
	 */
	boolean contains(ItemStack item, int amount);

	/**
	 * Whether the stacks similar to this one hold at least that amount in all.
	 */
	boolean containsAtLeast(ItemStack item, int amount);

	HashMap<Integer, ? extends ItemStack> all(Material material) throws IllegalArgumentException;

	HashMap<Integer, ? extends ItemStack> all(ItemStack item);

	int first(Material material) throws IllegalArgumentException;

	int first(ItemStack item);

	int firstEmpty();

	void remove(Material material) throws IllegalArgumentException;

	void remove(ItemStack item);

	void clear(int index);

	void clear();

	List<HumanEntity> getViewers();

	InventoryType getType();

	InventoryHolder getHolder();

	@Override
	ListIterator<ItemStack> iterator();

	ListIterator<ItemStack> iterator(int index);

	Location getLocation();
}
