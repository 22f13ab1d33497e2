package me.DaltaFen.MapMarkers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;

public class GlobalMarkerCommandTest extends PluginTest {

	private static final String[] ALEX_OP_WITH_HOME = {"join Alex", "op Alex", "as Alex globalmarker create Home"};

	@Test
	public void createSavesAMarkerWithTheItemInHand() throws Exception {
		start();
		has(run("globalmarker create Home", "globalmarker create Home Nice"), "Only players can do that.");
		// WorldGuard is off by default, so Steve's region doesn't matter.
		run("join Alex", "perm Alex mapmarkers.create", "tp Alex 3 64 4", "hold Alex DIAMOND 2", "region base Steve -5 0 -5 5 100 5");
		has(run("as Alex globalmarker create Home Old_mill;&7by_the_river"), "[Alex] Global marker created.");
		has(read("globalmarkers/Home.yml"), "owner: " + UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(StandardCharsets.UTF_8)),
				"lore: Old_mill;&7by_the_river", "item: DIAMOND;2", "free: false", "location: world;3.0;64.0;4.0");
		has(run("hold Alex AIR 0", "as Alex globalmarker create Shed"), "[Alex] Global marker created.");
		has(read("globalmarkers/Shed.yml"), "lore: A cool marker!", "item: TORCH;1");
		has(run("as Alex globalmarker create home"), "[Alex] A global marker of that name already exists.");
		has(run("as Alex globalmarker create ../Escape"), "[Alex] Wrong arguments.");
		assertFalse(file("Escape.yml").exists());
		String out = run("as Alex globalmarker create " + new String(new char[300]).replace('\0', 'x'));
		has(out, "[Alex] The global marker could not be saved.");
		lacks(out, "created");
	}

	@Test
	public void createInsideARegionNeedsItsOwnerOrTheBypass() throws Exception {
		config("worldguard: true");
		start();
		run("join Alex", "join Steve", "perm Alex mapmarkers.create", "perm Steve mapmarkers.create", "region base Steve -5 0 -5 5 100 5");
		has(run("as Alex globalmarker create Home", "as Alex globalmarker create Home Nice"), "[Alex] You can only create a global marker in a region you own.");
		assertFalse(file("globalmarkers/Home.yml").exists());
		has(run("as Steve globalmarker create Base"), "[Steve] Global marker created.");
		has(run("perm Alex mapmarkers.worldguard-bypass", "as Alex globalmarker create Home"), "[Alex] Global marker created.");
		has(run("tp Steve 50 64 50", "as Steve globalmarker create Field Far"), "[Steve] Global marker created.");
	}

	@Test
	public void removeDeletesTheMarkerAndUnselectsItsHolders() throws Exception {
		start();
		run(ALEX_OP_WITH_HOME);
		run("join Steve", "perm Steve mapmarkers.list", "as Alex globalmarker free Home", "as Alex mapmarkers list", "click Alex 0",
				"as Steve mapmarkers list", "click Steve 0", "join Bob", "perm Bob mapmarkers.list", "as Bob mapmarkers list", "click Bob 0", "quit Bob");
		has(run("as Alex globalmarker remove Home"), "[Alex] Global marker removed.", "[Alex] Your marker was unselected.",
				"[Steve] Your marker was unselected.");
		assertFalse(file("globalmarkers/Home.yml").exists());
		lacks(run("tp Steve 9 64 9"), "action bar");
		has(run("as Steve mapmarkers list"), "[Steve] There are no global markers.");
		has(run("as Alex globalmarker create Shed", "as Alex globalmarker remove shed"), "[Alex] Global marker removed.");
		assertFalse(file("globalmarkers/Shed.yml").exists());
		has(run("as Alex mapmarkers list"), "[Alex] There are no global markers.");
	}

	@Test
	public void freeAndLockShowAndHideTheMarkerForEverybody() throws Exception {
		start();
		run(ALEX_OP_WITH_HOME);
		run("join Steve", "perm Steve mapmarkers.list");
		has(run("as Steve mapmarkers list"), "[Steve] No global marker is available to you.");
		has(run("as Alex globalmarker free Home"), "[Alex] Global marker is now free for everybody.");
		has(run("as Steve mapmarkers list"), "[Steve inventory] 0: TORCH x1 \"Home\"");
		has(run("as Alex globalmarker lock Home"), "[Steve] The list of markers changed.", "[Alex] Global marker is now locked.");
		has(run("as Steve mapmarkers list"), "[Steve] No global marker is available to you.");
	}

	@Test
	public void othersNeedTheNodeAndItsOthersNodeWhileOwnersAndTheConsoleNeedNone() throws Exception {
		start();
		run("join Alex", "join Steve", "perm Alex mapmarkers.create", "as Alex globalmarker create Home");
		has(run("as Alex globalmarker free Home"), "[Alex] Global marker is now free for everybody.");
		has(run("as Steve globalmarker lock Home"), "[Steve] You don't have permission to do that.");
		has(run("perm Steve mapmarkers.lock", "as Steve globalmarker lock Home"), "[Steve] You don't have permission to do that.");
		has(run("perm Steve mapmarkers.lock.others", "as Steve globalmarker lock Home"), "[Steve] Global marker is now locked.");
		has(run("globalmarker free Home"), "Global marker is now free for everybody.");
	}

	@Test
	public void transferMovesTheMarkerToThePlayer() throws Exception {
		start();
		run(ALEX_OP_WITH_HOME);
		has(run("tp Alex 20 64 -5", "as Alex globalmarker transfer Home"), "[Alex] Global marker moved to your position.");
		has(run("as Alex mapmarkers list", "click Alex 0"), "[Alex compass] 20.0 64.0 -5.0");
		has(run("globalmarker transfer Home"), "Only players can do that.");
		stop();
		has(read("globalmarkers/Home.yml"), "location: world;20.0;64.0;-5.0");
	}

	@Test
	public void allowAndDisallowChangeWhoMayUseTheMarker() throws Exception {
		start();
		run(ALEX_OP_WITH_HOME);
		run("join Steve", "perm Steve mapmarkers.list");
		has(run("as Alex globalmarker allow Home Steve"), "[Alex] Player allowed to use the global marker.");
		has(run("as Steve mapmarkers list"), "[Steve inventory] 0: TORCH x1 \"Home\"");
		has(run("as Alex globalmarker disallow Home Steve"), "[Steve] The list of markers changed.", "[Alex] Player no longer allowed to use the global marker.");
		has(run("as Steve mapmarkers list"), "[Steve] No global marker is available to you.");
		has(run("as Alex globalmarker disallow Home Steve"), "[Alex] That player was not allowed to use the global marker.");
		has(run("as Alex globalmarker allow Home Nobody"), "[Alex] That player was not found.");
	}

	@Test
	public void changeloreChangesTheLoreShownAndSaved() throws Exception {
		start();
		run(ALEX_OP_WITH_HOME);
		has(run("as Alex globalmarker changelore Home Big_house near"), "[Alex] Global marker lore changed.");
		has(run("as Alex mapmarkers list"), "\"Home\" lore [Big house, near, Home]");
		stop();
		has(read("globalmarkers/Home.yml"), "lore: Big_house;near");
	}

	@Test
	public void renameRenamesTheMarkerAndItsFile() throws Exception {
		start();
		run(ALEX_OP_WITH_HOME);
		has(run("as Alex globalmarker rename Home Cabin"), "[Alex] Global marker renamed.");
		assertTrue(file("globalmarkers/Cabin.yml").exists() && !file("globalmarkers/Home.yml").exists());
		has(run("as Alex mapmarkers list"), "\"Cabin\" lore [A cool marker!, Cabin]");
		has(run("as Alex globalmarker rename Cabin ../Escape"), "[Alex] Wrong arguments.");
		assertTrue(file("globalmarkers/Cabin.yml").exists() && !file("Escape.yml").exists());
		run("as Alex globalmarker create Shed Small");
		has(run("as Alex globalmarker rename Shed cabin"), "[Alex] A global marker of that name already exists.");
		has(run("as Alex globalmarker rename shed Hut", "as Alex mapmarkers list"), "[Alex] Global marker renamed.",
				"\"Cabin\" lore [A cool marker!, Cabin]", "\"Hut\" lore [Small, Hut]");
		assertTrue(file("globalmarkers/Hut.yml").exists() && !file("globalmarkers/Shed.yml").exists());
		has(run("as Alex globalmarker rename Hut hut"), "[Alex] Global marker renamed.");
	}

	@Test
	public void unknownNamesAndWrongArgumentsAreAnswered() throws Exception {
		start();
		run("join Alex", "op Alex");
		for (String args : new String[] {"remove Nope", "free Nope", "lock Nope", "transfer Nope", "allow Nope Alex", "disallow Nope Alex",
				"changelore Nope x", "rename Nope New"})
			has(run("as Alex globalmarker " + args), "[Alex] No global marker has that name.");
		has(run("as Alex globalmarker", "as Alex globalmarkers fly Home"), "[Alex] Wrong arguments.");
	}
}
