/*
 * A stored, named marker. It keeps its location as a "world;x;y;z" string and its icon as
 * "MATERIAL;amount", and turns them back into a Bukkit Location and ItemStack when asked.
 * Visibility is decided elsewhere from the free flag, the list of allowed player UUID strings and
 * the owner, which is kept both as a string and as a UUID. The display item combines the lore
 * text, split by makeLore, with the marker name and the configured name template.
 */
package me.DaltaFen.MapMarkers.Markers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.DaltaFen.MapMarkers.Main;
import me.DaltaFen.MapMarkers.Marker;
import me.DaltaFen.MapMarkers.Utils.Colors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GlobalMarker implements Marker {
	
	private String loc; //world;x;y;z
	private String owner;
	private String name;
	private String lore;
	/**
	 * The fallback icon, kept when the constructor gets a null or AIR stack.
	 */
	private String item = "TORCH;1";
	private List<String> allowedPlayers = new ArrayList<>();
	private Boolean free = false;
	private UUID ownerid;

	public GlobalMarker(Location loc, UUID owner, String name, String lore, List<String> allowedPlayers, ItemStack itemstack, Boolean free) {
		this.loc = loc.getWorld().getName()+";"+loc.getX()+";"+loc.getY()+";"+loc.getZ();
		this.owner = owner.toString();
		this.ownerid = owner;
		this.name = name;
		// A null lore leaves the field null, and toItemStack then adds no lore lines before the
		// name.
		if (lore != null) {
			this.lore = lore;
		}
		// Only the type and amount are kept, so any name or other meta on the given stack is
		// dropped.
		if (itemstack != null && itemstack.getType() != Material.AIR)
			this.item = itemstack.getType().toString() + ";" + itemstack.getAmount();
		if (allowedPlayers != null)
			this.allowedPlayers = allowedPlayers;
		this.free = free;
	}
	
	/**
	 * Turns underscores into spaces and splits lines on semicolons, coloring each one. For
	 * example, "Old_mine;&7deep" becomes two lines: "Old mine" and a colored "deep".
	 */
	public List<String> makeLore(String s) {
		List<String> lore = new ArrayList<>();
		s = s.replaceAll("_", " ");
		if (s.contains(";")) {
			for (String string : s.split(";")) {
				lore.add(Colors.paint(string));
			}
			return lore;
		}
		lore.add(Colors.paint(s));
		return lore;
	}

	@Override
	public String getLoc() {
		return loc;
	}
	
	public String getItem() {
		return item;
	}
	
	public String getStOwner() {
		return owner;
	}

	@Override
	public String getName() {
		return name;
	}
	
	public String getLore() {
		return lore;
	}

	@Override
	public MarkerType getType() {
		return MarkerType.GLOBAL;
	}

	public List<String> getAllowedPlayers() {
		return allowedPlayers;
	}
	
	public Boolean isFree() {
		return free;
	}

	public ItemStack toItemStack() {
		// Parses the stored "MATERIAL;amount". Material.valueOf throws IllegalArgumentException
		// for an unknown name.
		ItemStack stack = new ItemStack(Material.valueOf(item.split(";")[0]), Integer.valueOf(item.split(";")[1]));
		ItemMeta meta = stack.getItemMeta();
		List<String> myLore = new ArrayList<>();
		// Lore lines come first and the marker name is always added as the last lore line.
		if (lore != null)
			for (String s : makeLore(lore))
				myLore.add(Colors.paint(s));
		myLore.add(Colors.paint(name));
		meta.setLore(myLore);
		// The display name comes from the marker-name template with %name% replaced, so a null
		// template or a null name would throw here.
		meta.setDisplayName(Colors.paint(Main.getInstance().getConfig().getString("marker-name").replace("%name%", this.name)));
		stack.setItemMeta(meta);
		return stack;
	}

	@Override
	public Location toLocation() {
		// If the stored world is not loaded, Bukkit.getWorld returns null and the Location has no
		// world.
		return new Location(Bukkit.getWorld(loc.split(";")[0]), Double.valueOf(loc.split(";")[1]), Double.valueOf(loc.split(";")[2]), Double.valueOf(loc.split(";")[3]));
	}

	public void setName(String newname) {
		this.name = newname;
	}

	public void setLore(String from) {
		this.lore = from;
	}

	public void setFree(boolean b) {
		this.free = b;
	}

	/**
	 * Uses the same format as the constructor so that toLocation can split it back into four
	 * parts.
	 */
	public void setLocation(Location location) {
		this.loc = location.getWorld().getName()+";"+location.getX()+";"+location.getY()+";"+location.getZ();
	}

	@Override
	public UUID getOwner() {
		return ownerid;
	}

}
