/*
 * Lets players set their current marker by right-clicking a block or an entity, optionally only
 * while holding a configured tagger item that may be used up. build must run first to load the
 * static flags and tagger items from config. The event handlers then read those statics. Each new
 * marker first triggers unsharePrevious and is then put into the plugin's current-markers map,
 * replacing any earlier one for that player.
 */
package me.DaltaFen.MapMarkers.Events;

import me.DaltaFen.MapMarkers.Main;
import me.DaltaFen.MapMarkers.Markers.EntityMarker;
import me.DaltaFen.MapMarkers.Markers.LocalMarker;
import me.DaltaFen.MapMarkers.Utils.Colors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InteractListener implements Listener {

	/**
	 * These defaults apply until build succeeds. The comparison with isSimilar ignores stack size,
	 * so the amount only matters when the item is created.
	 */
	private static ItemStack entityTagger = new ItemStack(Material.NETHER_STAR, 1);
	private static ItemStack blockTagger = new ItemStack(Material.IRON_INGOT, 1);
	
	private static boolean blockMarkers = true;
	private static boolean blockItemMarker = true;
	private static boolean entityMarkers = true;
	private static boolean entityItemMarker = true;
	private static boolean eDisappear = false;
	private static boolean bDisappear = false;
	
	/**
	 * Each item setting has the form MATERIAL;amount or MATERIAL;amount;display name. For example,
	 * "IRON_INGOT;1;&dBlock marker" splits into three parts, giving one iron ingot with a painted
	 * name. Material.valueOf throws IllegalArgumentException for an unknown material, and
	 * Integer.valueOf throws NumberFormatException, which is a subclass. Any bad value, or a wrong
	 * part count, resets that config key to its default, saves, and returns false. The static
	 * tagger is left as it was.
	 */
	public static boolean build() {
		blockMarkers = Main.getInstance().getConfig().getBoolean("block-markers");
		blockItemMarker = Main.getInstance().getConfig().getBoolean("block-item-marker");
		entityMarkers = Main.getInstance().getConfig().getBoolean("entity-markers");
		entityItemMarker = Main.getInstance().getConfig().getBoolean("entity-item-marker");
		eDisappear = Main.getInstance().getConfig().getBoolean("entity-item-disappear");
		bDisappear = Main.getInstance().getConfig().getBoolean("block-item-disappear");
		
		String ent = Main.getInstance().getConfig().getString("entity-interact-item");
		String bl = Main.getInstance().getConfig().getString("block-interact-item");
		
		//entity
		if (ent.split(";").length==2) {
			try {
				entityTagger = new ItemStack(Material.valueOf(ent.split(";")[0]), Integer.valueOf(ent.split(";")[1]));
			}
			catch(IllegalArgumentException ex) {
				Main.getInstance().getConfig().set("entity-interact-item", "NETHER_STAR;1;&bEntity marker");
				Main.getInstance().saveConfig();
				return false;
			}
		}
		else if (ent.split(";").length==3) {
			try {
				entityTagger = new ItemStack(Material.valueOf(ent.split(";")[0]), Integer.valueOf(ent.split(";")[1]));
				ItemMeta m = entityTagger.getItemMeta();
				m.setDisplayName(Colors.paint(ent.split(";")[2]));
				entityTagger.setItemMeta(m);
			}
			catch(IllegalArgumentException ex) {
				Main.getInstance().getConfig().set("entity-interact-item", "NETHER_STAR;1;&bEntity marker");
				Main.getInstance().saveConfig();
				return false;
			}
		}
		else {
			Main.getInstance().getConfig().set("entity-interact-item", "NETHER_STAR;1;&bEntity marker");
			Main.getInstance().saveConfig();
			return false;
		}
		
		//block
		if (bl.split(";").length==2) {
			try {
				blockTagger = new ItemStack(Material.valueOf(bl.split(";")[0]), Integer.valueOf(bl.split(";")[1]));

			}
			catch(IllegalArgumentException ex) {
				Main.getInstance().getConfig().set("block-interact-item", "IRON_INGOT;1;&dBlock marker");
				Main.getInstance().saveConfig();
				return false;
			}
		}
		else if (bl.split(";").length==3) {
			try {
				blockTagger = new ItemStack(Material.valueOf(bl.split(";")[0]), Integer.valueOf(bl.split(";")[1]));
				ItemMeta m = blockTagger.getItemMeta();
				m.setDisplayName(Colors.paint(bl.split(";")[2]));
				blockTagger.setItemMeta(m);
			}
			catch(IllegalArgumentException ex) {
				Main.getInstance().getConfig().set("block-interact-item", "IRON_INGOT;1;&dBlock marker");
				Main.getInstance().saveConfig();
				return false;
			}
		}
		else {
			Main.getInstance().getConfig().set("block-interact-item", "IRON_INGOT;1;&dBlock marker");
			Main.getInstance().saveConfig();
			return false;
		}
		
		return true;
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// Right-click block events fire once per hand. Requiring the main hand stops a single
		// click from creating two markers.
		if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && e.getHand().equals(EquipmentSlot.HAND) && blockMarkers) {
			if (blockItemMarker) {
				if (e.getPlayer().getInventory().getItemInMainHand()!=null && e.getPlayer().getInventory().getItemInMainHand().isSimilar(blockTagger)) {
					// With the item-bypass permission, the tagger is never consumed. Otherwise one
					// item is taken, and the slot is cleared when the last one is used.
					if (bDisappear && !e.getPlayer().hasPermission("mapmarkers.item-bypass")) {
						if (e.getPlayer().getInventory().getItemInMainHand().getAmount()>1)
							e.getPlayer().getInventory().getItemInMainHand().setAmount(e.getPlayer().getInventory().getItemInMainHand().getAmount()-1);
						else e.getPlayer().getInventory().setItemInMainHand(null);
					}
					// unsharePrevious runs before the new marker replaces the player's current one
					// in createLocalMarker.
					Main.getInstance().unsharePrevious(e.getPlayer().getUniqueId(), true);
					// The offset targets the centre of the clicked block's top face. A block at
					// (10, 64, -3) gives (10.5, 65, -2.5).
					createLocalMarker(e.getPlayer(), e.getClickedBlock().getLocation().add(0.5D, 1D, 0.5D));
				}
			}
			else {
				Main.getInstance().unsharePrevious(e.getPlayer().getUniqueId(), true);
				createLocalMarker(e.getPlayer(), e.getClickedBlock().getLocation().add(0.5D, 1D, 0.5D));
			}
		}
	}
	
	@EventHandler
	public void onEntityClick(PlayerInteractAtEntityEvent e) {
		// As with blocks, only the main-hand event is handled. Unlike the block handler, the held
		// item is not null-checked before isSimilar.
		if (e.getHand().equals(EquipmentSlot.HAND) && entityMarkers) {
			if (entityItemMarker) {
				if (e.getPlayer().getInventory().getItemInMainHand().isSimilar(entityTagger)) {
					if (eDisappear && !e.getPlayer().hasPermission("mapmarkers.item-bypass")) {
						if (e.getPlayer().getInventory().getItemInMainHand().getAmount()>1)
							e.getPlayer().getInventory().getItemInMainHand().setAmount(e.getPlayer().getInventory().getItemInMainHand().getAmount()-1);
						else e.getPlayer().getInventory().setItemInMainHand(null);
					}
					Main.getInstance().unsharePrevious(e.getPlayer().getUniqueId(), true);
					createEntityMarker(e.getPlayer(),e.getRightClicked());
				}
			}
			else {
				Main.getInstance().unsharePrevious(e.getPlayer().getUniqueId(), true);
				createEntityMarker(e.getPlayer(),e.getRightClicked());
			}
		}
	}
	
	private void createLocalMarker(Player player, Location location) {
		LocalMarker marker = new LocalMarker(player.getUniqueId(), location);
		// put overwrites any current marker the player already had, so each player has at most one
		// current marker.
		Main.getInstance().getCurrentMarkers().put(player.getUniqueId(), marker);
		if (Main.getInstance().getConfig().getBoolean("compass-target"))
			player.setCompassTarget(location);
		player.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("local-created")));
	}
	
	private void createEntityMarker(Player player, Entity entity) {
		EntityMarker marker = new EntityMarker(player.getUniqueId(), entity);
		Main.getInstance().getCurrentMarkers().put(player.getUniqueId(), marker);
		if (Main.getInstance().getConfig().getBoolean("compass-target"))
			player.setCompassTarget(entity.getLocation());
		player.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("entity-created")));
	}
}
