// Stand-in for WorldGuard 7's ApplicableRegionSet: the regions at a location.
package com.sk89q.worldguard.protection;

import java.util.List;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class ApplicableRegionSet {

	private final List<ProtectedRegion> regions;

	public ApplicableRegionSet(List<ProtectedRegion> regions) {
		this.regions = regions;
	}

	public int size() {
		return regions.size();
	}

	/**
	 * With no regions, a null player gives true here, whereas WorldGuard rejects null.
	 */
	public boolean isOwnerOfAll(LocalPlayer player) {
		for (ProtectedRegion region : regions)
			if (!region.isOwner(player))
				return false;
		return true;
	}
}
