package me.DaltaFen.MapMarkers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ListenerTest extends PluginTest {

	@Test
	public void rightClickingABlockWithTheTaggerSetsAMarkerOnceAndUsesOneItem() throws Exception {
		start();
		run("join Alex", "join Zoe", "op Zoe", "hold Alex IRON_INGOT 2");
		assertEquals("", run("rightclick Alex 10 64 10"));
		String out = run("hold Alex IRON_INGOT 2 §dBlock marker", "rightclick Alex 10 64 10");
		has(out, "[Alex compass] 10.5 65.0 10.5", "[Alex] Marker created.");
		has(run("hand Alex"), "[Alex hand] IRON_INGOT x1 \"Block marker\"");
		has(run("rightclick Alex 10 64 10", "hand Alex"), "[Alex] Marker created.", "[Alex hand] empty");
		out = run("hold Zoe IRON_INGOT 1 §dBlock marker", "rightclick Zoe 1 64 1");
		assertEquals(2, out.split("Marker created.", -1).length);
		has(run("hand Zoe"), "[Zoe hand] IRON_INGOT x1 \"Block marker\"");
	}

	@Test
	public void rightClickingAPlayerWithTheTaggerSetsAnEntityMarker() throws Exception {
		start();
		run("join Alex", "join Steve", "tp Steve 4 64 3", "hold Alex DIAMOND 1");
		assertEquals("", run("rightclick Alex Steve"));
		has(run("hold Alex NETHER_STAR 2 §bEntity marker", "rightclick Alex Steve"), "[Alex compass] 4.0 64.0 3.0", "[Alex] Marker set on that entity.");
		has(run("hand Alex"), "[Alex hand] NETHER_STAR x1 \"Entity marker\"");
	}

	@Test
	public void movingShowsTheDistanceAndReachingUnselectsForAllHolders() throws Exception {
		start();
		run("join Alex", "join Steve", "perm Alex mapmarkers.createlocal", "perm Alex mapmarkers.share", "perm Steve mapmarkers.accept",
				"give Alex IRON_INGOT 1 §dBlock marker", "as Alex mapmarker create 10 64 0", "as Alex mapmarker share Steve", "as Steve mapmarker accept");
		has(run("tp Alex 0 64 0"), "[Alex action bar] Marker: 10.00 blocks");
		has(run("tp Alex 8 64 0"), "[Alex compass] 0.0 64.0 0.0", "[Alex action bar] \n", "[Alex] You reached your marker.",
				"[Steve] A marker shared with you was taken back.");
		lacks(run("tp Alex 0 64 0", "tp Steve 1 64 0"), "action bar");
	}

	@Test
	public void theActionBarAlsoGoesThroughTheServerPacket() throws Exception {
		config("spigot: false");
		start();
		run("join Alex", "join Steve", "hold Alex NETHER_STAR 1 §bEntity marker", "rightclick Alex Steve");
		has(run("tp Alex 3 64 4"), "[Alex action bar] Marker: 5.00 blocks");
	}

	@Test
	public void theCompassFollowsAnEntityMarker() throws Exception {
		start();
		run("join Alex", "join Steve", "hold Alex NETHER_STAR 1 §bEntity marker", "rightclick Alex Steve", "tp Steve 30 64 0");
		has(run("tp Alex 1 64 0"), "[Alex compass] 30.0 64.0 0.0", "[Alex action bar] Marker: 29.00 blocks");
	}
}
