/*
 * Common view of any marker: its type, name, owner, and location in two forms.
 */
package me.DaltaFen.MapMarkers;

import java.util.UUID;

import org.bukkit.Location;

public interface Marker {
	
	enum MarkerType {
		GLOBAL, ENTITY, LOCAL
	}
	
	public String getLoc();
	
	public MarkerType getType();

	public String getName();

	public Location toLocation();

	public UUID getOwner();
}
