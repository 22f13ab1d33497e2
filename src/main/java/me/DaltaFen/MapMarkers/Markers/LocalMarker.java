package me.DaltaFen.MapMarkers.Markers;

import java.util.UUID;

import me.DaltaFen.MapMarkers.Marker;

import org.bukkit.Location;

/**
 * Marker at a fixed location, such as a clicked block or typed coordinates.
 */
public class LocalMarker implements Marker {
	
	private Location location;
	private UUID issuer;
	
	public LocalMarker(UUID whoClicked, Location location) {
		this.location = location;
		this.issuer = whoClicked;
	}

	/**
	 * Returns the same "world;x;y;z" format as GlobalMarker.
	 */
	@Override
	public String getLoc() {
		return location.getWorld().getName() + ";" + location.getX() + ";" + location.getY() + ";" + location.getZ();
	}

	@Override
	public MarkerType getType() {
		return MarkerType.LOCAL;
	}

	/**
	 * Local markers have no name, so callers get null.
	 */
	@Override
	public String getName() {
		return null;
	}

	@Override
	public Location toLocation() {
		return location;
	}

	@Override
	public UUID getOwner() {
		return issuer;
	}

}
