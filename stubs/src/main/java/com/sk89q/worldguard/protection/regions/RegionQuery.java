// Stand-in for WorldGuard 7's RegionQuery.
package com.sk89q.worldguard.protection.regions;

import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

public class RegionQuery {

	private final List<ProtectedRegion> regions;

	RegionQuery(List<ProtectedRegion> regions) {
		this.regions = regions;
	}

	/**
	 * The regions that hold this location.
	 */
	public ApplicableRegionSet getApplicableRegions(Location location) {
		List<ProtectedRegion> found = new ArrayList<>();
		for (ProtectedRegion region : regions)
			if (region.contains(location))
				found.add(region);
		return new ApplicableRegionSet(found);
	}
}
