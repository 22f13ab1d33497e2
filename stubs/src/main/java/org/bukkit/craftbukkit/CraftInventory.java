// Stand-in for CraftBukkit's inventory: slots that hold item stacks, with a title and a holder.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftInventory implements Inventory {

	private final InventoryHolder holder;
	private final String title;
	private final InventoryType type;
	private final ItemStack[] items;
	private final List<HumanEntity> viewers = new ArrayList<>();
	private int maxStackSize = 64;

	public CraftInventory(InventoryHolder holder, int size, String title, InventoryType type) {
		this.holder = holder;
		this.title = title;
		this.type = type;
		items = new ItemStack[size];
	}

	/**
	 * Bukkit's Inventory has no title in this version; a real server reads it from the
	 * InventoryView.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * "MATERIAL xAMOUNT", then the display name in quotes and the lore lines, when the stack has them.
	 */
	public static String describe(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		return item.getType() + " x" + item.getAmount() + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
				+ (meta.getLore() == null ? "" : " lore " + meta.getLore());
	}

	private int count(Predicate<ItemStack> test, boolean amounts) {
		int n = 0;
		for (ItemStack item : items)
			if (item != null && test.test(item))
				n += amounts ? item.getAmount() : 1;
		return n;
	}

	private int first(Predicate<ItemStack> test) {
		for (int i = 0; i < items.length; i++)
			if (items[i] != null && test.test(items[i]))
				return i;
		return -1;
	}

	private HashMap<Integer, ItemStack> all(Predicate<ItemStack> test) {
		HashMap<Integer, ItemStack> found = new HashMap<>();
		for (int i = 0; i < items.length; i++)
			if (items[i] != null && test.test(items[i]))
				found.put(i, items[i]);
		return found;
	}

	private void remove(Predicate<ItemStack> test) {
		for (int i = 0; i < items.length; i++)
			if (items[i] != null && test.test(items[i]))
				items[i] = null;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public int getMaxStackSize() {
		return maxStackSize;
	}

	@Override
	public void setMaxStackSize(int size) {
		maxStackSize = size;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item;
	}

	/**
	 * Notes what is left of a stack, when anything is.
	 */
	private static void leave(HashMap<Integer, ItemStack> left, int index, ItemStack stack, int amount) {
		if (amount > 0) {
			ItemStack rest = stack.clone();
			rest.setAmount(amount);
			left.put(index, rest);
		}
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		// A null stack fails here with a NullPointerException, while CraftBukkit rejects it first
		// with an IllegalArgumentException.
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int n = 0; n < stacks.length; n++) {
			int amount = stacks[n].getAmount();
			// similar stacks first, then empty slots
			for (int pass = 0; pass < 2; pass++)
				for (int i = 0; i < items.length && amount > 0; i++) {
					if (pass == 0 ? !stacks[n].isSimilar(items[i]) : items[i] != null)
						continue;
					if (items[i] == null) {
						items[i] = stacks[n].clone();
						items[i].setAmount(0);
					}
					// Stacks fill only up to the inventory's maximum, while CraftBukkit also stops
					// at the material's own maximum stack size.
					int moved = Math.min(amount, maxStackSize - items[i].getAmount());
					items[i].setAmount(items[i].getAmount() + moved);
					amount -= moved;
				}
			leave(left, n, stacks[n], amount);
		}
		return left;
	}

	@Override
	public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int n = 0; n < stacks.length; n++) {
			int amount = stacks[n].getAmount();
			for (int i = 0; i < items.length && amount > 0; i++) {
				if (!stacks[n].isSimilar(items[i]))
					continue;
				int taken = Math.min(amount, items[i].getAmount());
				items[i].setAmount(items[i].getAmount() - taken);
				if (items[i].getAmount() == 0)
					items[i] = null;
				amount -= taken;
			}
			leave(left, n, stacks[n], amount);
		}
		return left;
	}

	@Override
	public ItemStack[] getContents() {
		return items.clone();
	}

	@Override
	public void setContents(ItemStack[] contents) {
		if (contents.length > items.length)
			throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
		for (int i = 0; i < items.length; i++)
			setItem(i, i < contents.length ? contents[i] : null);
	}

	@Override
	public ItemStack[] getStorageContents() {
		return getContents();
	}

	@Override
	public void setStorageContents(ItemStack[] contents) {
		setContents(contents);
	}

	@Override
	public boolean contains(Material material) {
		return first(material) >= 0;
	}

	@Override
	public boolean contains(ItemStack item) {
		return first(item) >= 0;
	}

	@Override
	public boolean contains(Material material, int amount) {
		return count(i -> i.getType() == material, true) >= amount;
	}

	@Override
	public boolean contains(ItemStack item, int amount) {
		return count(i -> i.equals(item), false) >= amount;
	}

	@Override
	public boolean containsAtLeast(ItemStack item, int amount) {
		return count(i -> i.isSimilar(item), true) >= amount;
	}

	@Override
	public HashMap<Integer, ? extends ItemStack> all(Material material) {
		return all(i -> i.getType() == material);
	}

	@Override
	public HashMap<Integer, ? extends ItemStack> all(ItemStack item) {
		return all(i -> i.equals(item));
	}

	@Override
	public int first(Material material) {
		return first(i -> i.getType() == material);
	}

	@Override
	public int first(ItemStack item) {
		return first(i -> i.equals(item));
	}

	@Override
	public int firstEmpty() {
		for (int i = 0; i < items.length; i++)
			if (items[i] == null)
				return i;
		return -1;
	}

	@Override
	public void remove(Material material) {
		remove(i -> i.getType() == material);
	}

	@Override
	public void remove(ItemStack item) {
		remove(i -> i.equals(item));
	}

	@Override
	public void clear(int index) {
		items[index] = null;
	}

	@Override
	public void clear() {
		Arrays.fill(items, null);
	}

	@Override
	public List<HumanEntity> getViewers() {
		return viewers;
	}

	@Override
	public InventoryType getType() {
		return type;
	}

	@Override
	public InventoryHolder getHolder() {
		return holder;
	}

	@Override
	public ListIterator<ItemStack> iterator() {
		return Arrays.asList(items).listIterator();
	}

	@Override
	public ListIterator<ItemStack> iterator(int index) {
		return Arrays.asList(items).listIterator(index);
	}

	@Override
	public Location getLocation() {
		// This is always null here, while CraftBukkit gives the holder's location when the holder
		// has one.
		return null;
	}
}
