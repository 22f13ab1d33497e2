// Stand-in for the Bukkit API's InventoryMoveItemEvent: a hopper pulling an item from an inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryMoveItemEvent {

	private final Inventory source;
	private boolean cancelled;

	public InventoryMoveItemEvent(Inventory source) {
		this.source = source;
	}

	public Inventory getSource() {
		return source;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
