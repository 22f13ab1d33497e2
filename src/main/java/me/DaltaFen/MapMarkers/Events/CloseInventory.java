/*
 * Removes a player's entry from the plugin's UUID-keyed map of open marker GUIs when they close
 * any inventory, quit or are kicked. Once the entry is gone, MenuInventory no longer treats their
 * later inventory clicks as marker-menu clicks.
 */
package me.DaltaFen.MapMarkers.Events;

import me.DaltaFen.MapMarkers.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class CloseInventory implements Listener {

	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		if (Main.getInstance().getOpenedGUIs().containsKey(e.getPlayer().getUniqueId()))
			Main.getInstance().getOpenedGUIs().remove(e.getPlayer().getUniqueId());
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		if (Main.getInstance().getOpenedGUIs().containsKey(e.getPlayer().getUniqueId()))
			Main.getInstance().getOpenedGUIs().remove(e.getPlayer().getUniqueId());
	}
	
	@EventHandler
	public void onKick(PlayerKickEvent e) {
		if (Main.getInstance().getOpenedGUIs().containsKey(e.getPlayer().getUniqueId()))
			Main.getInstance().getOpenedGUIs().remove(e.getPlayer().getUniqueId());
	}
}
