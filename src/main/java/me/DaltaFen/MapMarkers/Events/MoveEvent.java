/*
 * Watches player movement and guides a player toward the marker they have selected, but only while
 * they are in that marker's world. On each move it shows the distance in the action bar and, for
 * entity markers, points the compass at the entity. Once the player comes within the reach
 * distance, it clears the selection. Most config values are read once when the listener is
 * created, but compass-target is read on every move. When an owner reaches their own marker,
 * everyone whose current marker or share equals it loses it as well.
 */
package me.DaltaFen.MapMarkers.Events;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.DaltaFen.MapMarkers.Main;
import me.DaltaFen.MapMarkers.Marker;
import me.DaltaFen.MapMarkers.Utils.ActionBar;
import me.DaltaFen.MapMarkers.Utils.Colors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveEvent implements Listener {
	
	private Main main = Main.getInstance();
	/**
	 * Read once at construction; the reach test below uses strict less-than, so a player exactly
	 * this far away has not reached the marker.
	 */
	private double distance = main.getConfig().getDouble("reach-distance");
	private boolean reach = main.getConfig().getBoolean("unselect-wneh-reached-marker");
	private boolean sendbar = main.getConfig().getBoolean("send-actionbar");
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		// Only players with a selected marker in their own world do any work on each move.
		if (main.getCurrentMarkers().containsKey(e.getPlayer().getUniqueId())
				&& e.getPlayer().getWorld().equals(main.getCurrentMarkers().get(e.getPlayer().getUniqueId()).toLocation().getWorld())) {
			Player p = e.getPlayer();
			// Players listed in the no-bars set get no distance text. The distance is formatted to
			// two decimals, so 12.3456 blocks shows as "12.35".
			if (sendbar && main.getCurrentMarkers().containsKey(p.getUniqueId()) && ! main.getNoBars().contains(p.getUniqueId()))
				ActionBar.sendActionBar(p, Colors.paint(main.getMessages().getString("actionbar-message").replaceAll("%distance%", String.format("%.2f", p.getLocation().distance(main.getCurrentMarkers().get(p.getUniqueId()).toLocation())))));
			// Only entity markers update the compass on every move, because their location is read
			// from the live entity and changes as it moves.
			if (main.getConfig().getBoolean("compass-target") && main.getCurrentMarkers().get(p.getUniqueId()).getType().equals(Marker.MarkerType.ENTITY))
				p.setCompassTarget(main.getCurrentMarkers().get(p.getUniqueId()).toLocation());
			if (reach && p.getLocation().distance(main.getCurrentMarkers().get(p.getUniqueId()).toLocation()) < distance) {
				if (main.getCurrentMarkers().get(p.getUniqueId()).getOwner().equals(p.getUniqueId())) {
					// Matching IDs are gathered first and removed afterwards, since removing from
					// a map's keySet while looping over it would throw
					// ConcurrentModificationException.
					List<UUID> toDelete = new ArrayList<>();
					for (UUID id : main.getCurrentMarkers().keySet()) {
						if (main.getCurrentMarkers().get(id).equals(main.getCurrentMarkers().get(p.getUniqueId()))) {
							toDelete.add(id);
						}
					}
					// The same marker is also looked up among shares. An ID found in both maps is
					// listed twice, and the second removal is harmless.
					for (UUID id : main.getShares().keySet()) {
						if (main.getShares().get(id).equals(main.getCurrentMarkers().get(p.getUniqueId()))) {
							toDelete.add(id);
						}
					}
					// Each collected ID loses both its current marker and its share. Only other
					// players who are online are told they were unshared.
					for (UUID id : toDelete) {
						main.getCurrentMarkers().remove(id);
						main.getShares().remove(id);
						if (! id.equals(p.getUniqueId()) && Bukkit.getPlayer(id) != null) {
							Bukkit.getPlayer(id).sendMessage(Colors.paint(main.getMessages().getString("got-unshared")));
						}
					}
				} else {
					// A player who is not the owner only drops their own selection, and other
					// players keep theirs.
					main.getCurrentMarkers().remove(p.getUniqueId());
				}
				// The compass goes back to the world spawn, because it was pointing at the marker
				// that was just cleared.
				if (main.getConfig().getBoolean("compass-target"))
					p.setCompassTarget(p.getWorld().getSpawnLocation());
				// Sending an empty string replaces the last distance text that was shown.
				if (sendbar)
					ActionBar.sendActionBar(p, "");
				p.sendMessage(Colors.paint(main.getMessages().getString("reached")));
			}
		}
	}
	
}
