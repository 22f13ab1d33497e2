package me.DaltaFen.MapMarkers;

import org.junit.Test;

public class MapMarkerCommandTest extends PluginTest {

	private static final String[] ALEX_WITH_TAGGER = {"join Alex", "perm Alex mapmarkers.createlocal", "give Alex IRON_INGOT 1 §dBlock marker"};

	@Test
	public void createMarksTheLookedAtBlockCoordinatesOrAPlayer() throws Exception {
		start();
		run(ALEX_WITH_TAGGER);
		has(run("look Alex 7 70 7", "as Alex mapmarker create"), "[Alex compass] 7.0 70.0 7.0", "[Alex] Marker created.");
		has(run("as Alex mapmarker create 1 2.5 -3"), "[Alex compass] 1.0 2.5 -3.0", "[Alex] Marker created.");
		has(run("join Steve", "tp Steve 4 64 4", "as Alex mapmarker create Steve"), "[Alex compass] 4.0 64.0 4.0", "[Alex] Marker set on that entity.");
	}

	@Test
	public void createNeedsTheItemThePermissionNumbersAndAnOnlinePlayer() throws Exception {
		start();
		run("join Alex", "join Steve", "perm Alex mapmarkers.createlocal");
		String out = run("as Alex mapmarker create 1 2 3");
		has(out, "[Alex] You need the marker item to do that.");
		lacks(out, "Marker created.", "compass");
		has(run("as Alex mapmarker create 1 x 3"), "[Alex] Coordinates must be numbers.");
		has(run("as Steve mapmarker create 1 2 3"), "[Steve] You don't have permission to do that.");
		has(run("as Alex mapmarker create Nobody"), "[Alex] That player was not found.");
		has(run("quit Steve", "as Alex mapmarker create Steve"), "[Alex] That player was not found.");
	}

	@Test
	public void unselectDropsTheOwnMarkerOrAnotherPlayers() throws Exception {
		start();
		run(ALEX_WITH_TAGGER);
		run("join Zoe", "op Zoe", "perm Alex mapmarkers.unselect", "as Alex mapmarker create 10 64 0");
		has(run("as Alex mapmarker unselect"), "[Alex] Marker unselected.");
		lacks(run("tp Alex 1 64 0"), "action bar");
		has(run("as Alex mapmarker unselect"), "[Alex] You have no marker of your own.");
		run("as Alex mapmarker create 10 64 0");
		has(run("as Alex mapmarker unselect Zoe"), "[Alex] You don't have permission to do that.");
		has(run("as Zoe mapmarker unselect Alex"), "[Alex] Your marker was unselected.", "[Zoe] Marker unselected.");
		has(run("as Zoe mapmarker unselect Alex"), "[Zoe] That player has no marker of their own.");
	}

	@Test
	public void shareAndAcceptHandTheMarkerOn() throws Exception {
		start();
		run(ALEX_WITH_TAGGER);
		run("join Steve", "join Zoe", "join Bob", "op Zoe", "perm Alex mapmarkers.share", "perm Steve mapmarkers.accept",
				"as Alex mapmarker create 10 64 0");
		has(run("as Alex mapmarker share Steve"), "[Steve] Alex shared a marker with you. Type /mapmarker accept.", "[Alex] Marker shared.");
		has(run("as Alex mapmarker share Steve"), "[Alex] You are already sharing your marker with that player.");
		has(run("as Steve mapmarker accept"), "[Steve] Shared marker accepted.");
		has(run("tp Steve 4 64 0"), "[Steve action bar] Marker: 6.00 blocks");
		has(run("as Steve mapmarker accept"), "[Steve] Nobody shared a marker with you.");
		has(run("as Zoe mapmarker share Alex Bob"), "[Bob] Alex shared a marker with you.", "[Zoe] Marker shared.");
		has(run("as Zoe mapmarker share Steve Bob"), "[Zoe] That player has no marker of their own.");
		has(run("as Steve mapmarker share Alex Bob"), "[Steve] You don't have permission to do that.");
	}

	@Test
	public void unshareTakesTheMarkerBack() throws Exception {
		start();
		run(ALEX_WITH_TAGGER);
		run("join Steve", "join Bob", "perm Alex mapmarkers.share", "perm Alex mapmarkers.unshare", "perm Steve mapmarkers.accept",
				"perm Bob mapmarkers.accept", "as Alex mapmarker create 10 64 0", "as Alex mapmarker share Steve", "as Steve mapmarker accept",
				"as Alex mapmarker share Bob");
		has(run("as Alex mapmarker unshare Bob"), "[Alex] Marker unshared.", "[Bob] A marker shared with you was taken back.");
		has(run("as Bob mapmarker accept"), "[Bob] Nobody shared a marker with you.");
		has(run("as Alex mapmarker unshare Alex"), "[Alex] You can't unshare your marker with yourself.");
		has(run("as Alex mapmarker unshare"), "[Alex] Marker unshared.", "[Steve] A marker shared with you was taken back.");
		lacks(run("tp Steve 4 64 0"), "action bar");
		has(run("tp Alex 4 64 0"), "[Alex action bar] Marker: 6.00 blocks");
		has(run("as Alex mapmarker unshare Steve"), "[Alex] You are not sharing your marker with that player.");
	}

	@Test
	public void aNewOrReachedMarkerTakesBackPendingSharesAndSkipsPlayersWhoLeft() throws Exception {
		start();
		run(ALEX_WITH_TAGGER);
		run("join Steve", "join Bob", "join Zoe", "perm Alex mapmarkers.share", "perm Steve mapmarkers.accept", "perm Bob mapmarkers.accept",
				"as Alex mapmarker create 10 64 0", "as Alex mapmarker share Steve", "as Steve mapmarker accept", "as Alex mapmarker share Bob",
				"as Alex mapmarker share Zoe", "quit Steve", "quit Zoe");
		has(run("as Alex mapmarker create 20 64 0"), "[Bob] A marker shared with you was taken back.", "[Alex] Marker created.");
		has(run("as Bob mapmarker accept"), "[Bob] Nobody shared a marker with you.");
		run("as Alex mapmarker share Bob", "as Bob mapmarker accept", "quit Bob");
		has(run("tp Alex 19 64 0"), "[Alex] You reached your marker.");
	}
}
