/*
 * A paged chest GUI that lists the stored markers a player may see. It wraps a Bukkit inventory,
 * forwards every Inventory method to it, and acts as that inventory's holder. Each page holds
 * inventory-rows×9−9 markers, and one row is kept for the page items, placed in the first or last
 * row depending on gui-type. add and subtract change the page and rebuild through openInventory,
 * which registers this GUI in the plugin's opened-GUI map. buildItems must succeed before a GUI is
 * shown, or the page slots are set to null, and countMaxPages must run for paging past page one to
 * work.
 */
package me.DaltaFen.MapMarkers.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import me.DaltaFen.MapMarkers.Main;
import me.DaltaFen.MapMarkers.Markers.GlobalMarker;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MarkersGUI implements InventoryHolder, Inventory {

	/**
	 * valueOf throws IllegalArgumentException when the gui-type config value is not one of the two
	 * enum names.
	 */
	private CustomInventoryType type = CustomInventoryType.valueOf(Main.getInstance().getConfig().getString("gui-type"));
	/**
	 * Six rows give 54 slots. In both layouts one row is kept for the page items, leaving 45 for
	 * markers.
	 */
	private int invSize = Main.getInstance().getConfig().getInt("inventory-rows")*9;
	/**
	 * Starts at one page and only countMaxPages raises it; add never moves past it.
	 */
	private int maxPages = 1;
	private int page = 1;
	/**
	 * Created with this GUI as its holder and a title for page 1. openInventory replaces it when
	 * the title contains %page%.
	 */
	private Inventory inventory = Bukkit.createInventory(this, invSize,
			Colors.paint(Main.getInstance().getConfig().getString("gui-name").replaceAll("%page%", String.valueOf(page))));
	/**
	 * These strings are read again by each buildItems. addItem and subtractItem stay null until
	 * buildItems succeeds.
	 */
	static String pageUpItemString = Main.getInstance().getConfig().getString("page-up-item");
	static String pageDownItemString = Main.getInstance().getConfig().getString("page-down-item");
	/**
	 * Shared by every GUI instance and filled by buildItems.
	 */
	private static ItemStack addItem;
	private static ItemStack subtractItem;
	static ItemMeta addMeta;
	static ItemMeta subtractMeta;

	
	public CustomInventoryType getCustomType() {
		return type;
	}
	
	/**
	 * A marker is listed when it is free, the player is allowed, the player owns it, or the player
	 * is op or admin. Each branch uses continue, so a marker that matches several of these is
	 * added only once. The order follows the loaded markers.
	 */
	public List<GlobalMarker> getPlayersMarkers(Player p) {
		List<GlobalMarker> list = new ArrayList<>();
		for (GlobalMarker m : Main.getInstance().getLoadedMarkers()) {
			if (m.isFree()) {
				list.add(m);
				continue;
			}
			if (m.getAllowedPlayers().contains(p.getUniqueId().toString())) {
				list.add(m);
				continue;
			}
			if (m.getOwner().equals(p.getUniqueId())) {
				list.add(m);
				continue;
			}
			if (p.isOp() || p.hasPermission("mapmarkers.admin"))
				list.add(m);
		}
		return list;
	}

	/**
	 * This and the following Inventory methods forward to whatever inventory is current, which may
	 * be a replacement made by openInventory.
	 */
	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... arg0)
			throws IllegalArgumentException {
		return inventory.addItem(arg0);
	}

	@Override
	public HashMap<Integer, ? extends ItemStack> all(Material arg0)
			throws IllegalArgumentException {
		return inventory.all(arg0);
	}

	@Override
	public HashMap<Integer, ? extends ItemStack> all(ItemStack arg0) {
		return inventory.all(arg0);
	}

	@Override
	public void clear() {
		inventory.clear();
	}

	@Override
	public void clear(int arg0) {
		inventory.clear(arg0);
	}

	@Override
	public boolean contains(Material arg0) throws IllegalArgumentException {
		return inventory.contains(arg0);
	}

	@Override
	public boolean contains(ItemStack arg0) {
		return inventory.contains(arg0);
	}

	@Override
	public boolean contains(Material arg0, int arg1)
			throws IllegalArgumentException {
		return inventory.contains(arg0, arg1);
	}

	@Override
	public boolean contains(ItemStack arg0, int arg1) {
		return inventory.contains(arg0, arg1);
	}

	@Override
	public boolean containsAtLeast(ItemStack arg0, int arg1) {
		return inventory.containsAtLeast(arg0, arg1);
	}

	@Override
	public int first(Material arg0) throws IllegalArgumentException {
		return inventory.first(arg0);
	}

	@Override
	public int first(ItemStack arg0) {
		return inventory.first(arg0);
	}

	@Override
	public int firstEmpty() {
		return inventory.firstEmpty();
	}

	@Override
	public ItemStack[] getContents() {
		return inventory.getContents();
	}

	/**
	 * Both inventories created here pass this GUI as holder, so this returns the GUI itself.
	 */
	@Override
	public InventoryHolder getHolder() {
		return inventory.getHolder();
	}

	@Override
	public ItemStack getItem(int arg0) {
		return inventory.getItem(arg0);
	}

	@Override
	public Location getLocation() {
		return inventory.getLocation();
	}

	@Override
	public int getMaxStackSize() {
		return inventory.getMaxStackSize();
	}

	@Override
	public int getSize() {
		return inventory.getSize();
	}

	@Override
	public ItemStack[] getStorageContents() {
		return inventory.getStorageContents();
	}

	@Override
	public InventoryType getType() {
		return inventory.getType();
	}

	@Override
	public List<HumanEntity> getViewers() {
		return inventory.getViewers();
	}

	@Override
	public ListIterator<ItemStack> iterator() {
		return inventory.iterator();
	}

	@Override
	public void remove(Material arg0) throws IllegalArgumentException {
		inventory.remove(arg0);
	}

	@Override
	public void remove(ItemStack arg0) {
		inventory.remove(arg0);
	}

	@Override
	public HashMap<Integer, ItemStack> removeItem(ItemStack... arg0)
			throws IllegalArgumentException {
		return inventory.removeItem(arg0);
	}

	@Override
	public void setContents(ItemStack[] args) throws IllegalArgumentException {
		inventory.setContents(args);
	}

	@Override
	public void setItem(int arg0, ItemStack arg1) {
		inventory.setItem(arg0, arg1);
	}
	
	@Override
	public void setMaxStackSize(int arg0) {
		inventory.setMaxStackSize(arg0);
	}

	@Override
	public void setStorageContents(ItemStack[] arg0)
			throws IllegalArgumentException {
		inventory.setStorageContents(arg0);
	}

	public Inventory getInventory() {
		return this.inventory;
	}

	@Override
	public ListIterator<ItemStack> iterator(int arg0) {
		return inventory.iterator(arg0);
	}

	public int getMaxPages() {
		return this.maxPages;
	}

	public int getPage() {
		return this.page;
	}

	/**
	 * Does nothing on the last page. With maxPages still 1, it never advances.
	 */
	public void add(Player p) {
		if (page < maxPages) {
			page++;
			openInventory(p);
		}
	}

	/**
	 * Item stacks are rebuilt from the current markers on every call. If there is none, only a
	 * message is sent, and nothing is opened or registered.
	 */
	public void openInventory(Player p) {
		List<ItemStack> markers = new ArrayList<>();
		List<GlobalMarker> pm = getPlayersMarkers(p);
		if (pm.size() > 0) {
			for (int i = 0; i < pm.size(); i++) {
				markers.add(pm.get(i).toItemStack());
			}
		}
		if (markers.size() != 0) {
			// A title cannot change after creation, so a per-page title needs a new inventory.
			// Otherwise the existing one is cleared and reused.
			if (Main.getInstance().getConfig().getString("gui-name").contains("%page%"))
				this.inventory = Bukkit.createInventory(this, invSize,
					Colors.paint(Main.getInstance().getConfig().getString("gui-name").replaceAll("%page%", String.valueOf(page))));
			else
				this.inventory.clear();
			// Page p shows marker indices (p−1)·(invSize−9) up to p·(invSize−9)−1, counted from
			// slot 0. For example, with 27 slots, page 2 places markers 18 to 35 into slots 0 to
			// 17.
			for (int i = (page-1)*(invSize-9); i < page*(invSize-9) && i < markers.size(); i++) {
				if (markers.get(i) != null)
					this.inventory.setItem(i-(page-1)*(invSize-9), markers.get(i));
			}
			addPluginItems(type);
			p.openInventory(this.inventory);
			// Keyed by player UUID, so it replaces any GUI registered before for that player.
			Main.getInstance().getOpenedGUIs().put(p.getUniqueId(), this);
		} else {
			p.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-markers-available")));
		}
	}
	
	/**
	 * 
	 * Adds page up and page down itemstacks to the GUI.
	 * 
	 * @param invtype
	 */
	private void addPluginItems(CustomInventoryType invtype) {
		if (invtype.equals(CustomInventoryType.FIRST_ROW_PLUGIN_ITEMS)) {
			// Moves every marker down one row, working from the highest slot downward so nothing
			// is overwritten before it moves. With 27 slots, slots 0 to 17 move to 9 to 26.
			// Markers never go past slot invSize−10, so the shift always fits.
			for (int i = invSize-10; i >= 0; i--) {
				if (this.inventory.getItem(i) != null) {
					this.inventory.setItem(i+9, this.inventory.getItem(i));
					this.inventory.setItem(i, null);
				}
			}
			// Page up goes in the top-right slot and page down in the top-left slot of the freed
			// first row.
			this.inventory.setItem(8, addItem);
			this.inventory.setItem(0, subtractItem);
		} else {
			// The same items go in the bottom-right and bottom-left slots.
			this.inventory.setItem(invSize-1, addItem);
			this.inventory.setItem(invSize-9, subtractItem);
		}
	}

	public void subtract(Player p) {
		if (page > 1) {
			page--;
			openInventory(p);
		}
	}
	
	/**
	 * Parses "MATERIAL;amount;name" strings such as "ARROW;1;&dPage up". On bad input it writes
	 * default strings to the config, saves it and returns false, without building items from those
	 * defaults during this call. If the down item fails, the up item may already have been
	 * replaced.
	 */
	public static boolean buildItems() {
		try {
			pageUpItemString = Main.getInstance().getConfig().getString("page-up-item");
			pageDownItemString = Main.getInstance().getConfig().getString("page-down-item");
			addItem = new ItemStack(Material.valueOf(pageUpItemString.split(";")[0]), Integer.valueOf(pageUpItemString.split(";")[1]));
			subtractItem = new ItemStack(Material.valueOf(pageDownItemString.split(";")[0]), Integer.valueOf(pageDownItemString.split(";")[1]));
			addMeta = addItem.getItemMeta();
			subtractMeta = subtractItem.getItemMeta();
			addMeta.setDisplayName(Colors.paint(pageUpItemString.split(";")[2]));
			subtractMeta.setDisplayName(Colors.paint(pageDownItemString.split(";")[2]));
			addItem.setItemMeta(addMeta);
			subtractItem.setItemMeta(subtractMeta);
			return true;
		} catch (NullPointerException | ArrayIndexOutOfBoundsException | ExceptionInInitializerError | IllegalArgumentException ex) {
			Main.getInstance().getConfig().set("page-up-item", "ARROW;1;&dPage up");
			Main.getInstance().getConfig().set("page-down-item", "REDSTONE;1;&dPage down");
			Main.getInstance().saveConfig();
			return false;
		}
	}
	
	/**
	 * Adds one page for each full page of markers beyond the first, on top of the current
	 * maxPages, so calling it twice counts twice. For example, size 40 with 18 per page goes 40→22
	 * (2 pages), then 22→4 (3 pages), and stops. A size of 0 leaves the count unchanged.
	 */
	public void countMaxPages(int size) {
		switch (type) {
		case FIRST_ROW_PLUGIN_ITEMS:
		case LAST_ROW_PLUGIN_ITEMS:
			int pageSize = invSize-9;
			while (size-pageSize > 0) {
				maxPages++;
				size -= pageSize;
			}
			break;
		default:
			return;
		}
	}

	public enum CustomInventoryType {
		FIRST_ROW_PLUGIN_ITEMS, LAST_ROW_PLUGIN_ITEMS
	}
	
}
