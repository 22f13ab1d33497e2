/*
 * Handles clicks in an open marker GUI. Each click is cancelled, so items cannot be taken out. The
 * clicked slot either turns the page or selects a global marker as the player's current target.
 * The GUI is found through the plugin's open-GUI map, which CloseInventory clears.
 */
package me.DaltaFen.MapMarkers.Events;

import me.DaltaFen.MapMarkers.Main;
import me.DaltaFen.MapMarkers.Markers.GlobalMarker;
import me.DaltaFen.MapMarkers.Utils.Colors;
import me.DaltaFen.MapMarkers.Utils.MarkersGUI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;

public class MenuInventory implements Listener {
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {	
		if (Main.getInstance().getOpenedGUIs().containsKey(e.getWhoClicked().getUniqueId())) {
			// The holder is compared by reference, so only the exact inventory this GUI opened
			// counts. Clicks in the player's own inventory below it are left alone.
			if (e.getClickedInventory()!=null && e.getClickedInventory().getHolder()!=null && 
					e.getClickedInventory().getHolder()==Main.getInstance().getOpenedGUIs().get(e.getWhoClicked().getUniqueId()).getHolder()) {
				e.setCancelled(true);
				Player p = (Player) e.getWhoClicked();
				MarkersGUI gui = Main.getInstance().getOpenedGUIs().get(p.getUniqueId());
				int slot = e.getSlot();
				switch (gui.getCustomType()) {
				
				case FIRST_ROW_PLUGIN_ITEMS:
					if (slot==0) {
						gui.subtract(p);
						return;
					}	
					if (slot==8) {
						gui.add(p);
						return;
					}
					if (gui.getItem(slot)==null || gui.getItem(slot).getType()==Material.AIR) return;
					setGoal(p, gui, slot);
					p.closeInventory();
					p.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-set")));
					return;
				case LAST_ROW_PLUGIN_ITEMS:
					// In this layout the arrows sit at the ends of the bottom row. For a 54-slot
					// GUI, slot 53 is next and slot 45 is previous.
					if (slot==gui.getSize()-1) {
						gui.add(p);
						return;
					}	
					if (slot==gui.getSize()-9) {
						gui.subtract(p);
						return;
					}
					if (gui.getItem(slot)==null || gui.getItem(slot).getType()==Material.AIR) return;
					setGoal(p, gui, slot);
					p.closeInventory();
					p.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-set")));
					return;
				default:
					return;
				}
			}
		}
	}
	
	/**
	 * The marker is looked up by the name stored in the item's last lore line. The player's
	 * previous marker is unshared before this one becomes current.
	 */
	private void setGoal(Player p, MarkersGUI gui, int slot) {
		// the last lore line of a marker item holds the marker's name
		GlobalMarker m = Main.getInstance().getMarker(gui.getItem(slot).getItemMeta().getLore().get(gui.getItem(slot).getItemMeta().getLore().size()-1));
		Main.getInstance().unsharePrevious(p.getUniqueId(), true);
		Main.getInstance().getCurrentMarkers().put(p.getUniqueId(), m);
		if (Main.getInstance().getConfig().getBoolean("compass-target"))
			p.setCompassTarget(m.toLocation());
	}
	
	@EventHandler
	public void onMoveItem(InventoryMoveItemEvent e) {
		// Stops hoppers and similar blocks from moving items out of an inventory held by a
		// MarkersGUI.
		if (e.getSource().getHolder() instanceof MarkersGUI) e.setCancelled(true);
	}
}
