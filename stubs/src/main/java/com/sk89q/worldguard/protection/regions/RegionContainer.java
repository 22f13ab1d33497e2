// Stand-in for WorldGuard 7's RegionContainer: the regions of the server.
package com.sk89q.worldguard.protection.regions;

import java.util.ArrayList;
import java.util.List;

public class RegionContainer {

	private final List<ProtectedRegion> regions = new ArrayList<>();

	/**
	 * The stand-in server adds regions here.
	 */
	public List<ProtectedRegion> getRegions() {
		return regions;
	}

	public RegionQuery createQuery() {
		return new RegionQuery(regions);
	}
}
