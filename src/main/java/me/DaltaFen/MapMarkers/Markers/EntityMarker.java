/*
 * A marker that follows a live entity: location and coordinates are read from the entity on each
 * call, so they change as it moves. The clicking player's UUID is returned as owner, and the name
 * is always null.
 */
package me.DaltaFen.MapMarkers.Markers;

import java.util.UUID;

import me.DaltaFen.MapMarkers.Marker;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class EntityMarker implements Marker {
	
	private Entity entity;
	private UUID issuer;
	
	public EntityMarker(UUID whoClicked, Entity entity) {
		this.entity = entity;
		this.issuer = whoClicked;
	}
	
	public Entity getEntity() {
		return entity;
	}

	@Override
	public String getLoc() {
		Location loc = getEntity().getLocation();
		// Gives the same "world;x;y;z" form that stored markers use, for example
		// "world;10.5;64.0;-3.2".
		return loc.getWorld().getName() + ";" + loc.getX() + ";" + loc.getY() + ";" + loc.getZ();
	}

	@Override
	public MarkerType getType() {
		return MarkerType.ENTITY;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public Location toLocation() {
		return entity.getLocation();
	}

	@Override
	public UUID getOwner() {
		return issuer;
	}

}
