package me.DaltaFen.MapMarkers;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class MapMarkersCommandTest extends PluginTest {

	@Test
	public void infoAnswersAdminsAndTheConsole() throws Exception {
		start();
		has(run("mapmarkers info"), "[MapMarkers] MapMarkers v1.0", "[MapMarkers] Aliases: /mmarkers");
		assertEquals("", run("join Alex", "as Alex mapmarkers").replace("Alex joined the game\n", ""));
		has(run("as Alex mapmarkers info"), "[Alex] You don't have permission to do that.");
		has(run("perm Alex mapmarkers.admin", "as Alex mmarkers"), "[Alex] MapMarkers v1.0", "[Alex] Type /mapmarkers help for help");
	}

	@Test
	public void helpPagesFitTheSender() throws Exception {
		start();
		has(run("mapmarkers help"), "/mapmarkers reload - reload configuration");
		String out = run("join Alex", "as Alex markers help");
		has(out, "[Alex] /mapmarkers list - list of global markers");
		lacks(out, "reload configuration");
		has(run("as Alex mapmarkers help local"), "[Alex] /mapmarker create <x> <y> <z> - create marker on location");
		has(run("as Alex mapmarkers help global"), "[Alex] /globalmarker remove <name> - remove your global marker");
		has(run("mapmarkers help global"), "/globalmarker remove <name> - remove global marker");
		has(run("mapmarkers help nothing", "mapmarkers nothing"), "Wrong arguments");
	}

	@Test
	public void reloadAppliesTheConfigAndKeepsTheMarkers() throws Exception {
		start();
		run("join Alex", "join Steve", "op Alex", "as Alex globalmarker create Home");
		Files.write(file("config.yml").toPath(), "gui-name: Reloaded\npage-up-item: COMPASS;1;Next\n".getBytes(StandardCharsets.UTF_8));
		has(run("as Alex mapmarkers reload"), "[Alex] Configuration reloaded.");
		has(run("as Alex mapmarkers list"), "[Alex inventory] Reloaded (27 slots)", "0: TORCH x1 \"Home\"", "26: COMPASS x1 \"Next\"");
		has(run("as Steve mapmarkers reload"), "[Steve] You don't have permission to do that.");
	}

	@Test
	public void listShowsFreeAllowedAndOwnMarkersAndAllToAdmins() throws Exception {
		start();
		has(run("mapmarkers list"), "Only players can do that.");
		run("join Alex", "join Steve", "op Alex", "perm Steve mapmarkers.create");
		has(run("as Steve mapmarkers list"), "[Steve] You don't have permission to do that.");
		has(run("perm Steve mapmarkers.list", "as Steve mapmarkers list"), "[Steve] There are no global markers.");
		run("as Alex globalmarker create Free", "as Alex globalmarker free Free", "as Alex globalmarker create Allowed",
				"as Alex globalmarker allow Allowed Steve", "as Alex globalmarker create Locked", "as Steve globalmarker create Own");
		String steve = run("as Steve mapmarkers list");
		has(steve, "\"Free\"", "\"Allowed\"", "\"Own\"");
		lacks(steve, "\"Locked\"");
		has(run("as Alex mapmarkers list"), "\"Free\"", "\"Allowed\"", "\"Own\"", "\"Locked\"");
	}

	@Test
	public void clickOnAMarkerSelectsItAndHoppersCantPull() throws Exception {
		start();
		run("join Alex", "op Alex", "tp Alex 5 64 7", "as Alex globalmarker create Home", "tp Alex 1 64 1", "as Alex mapmarkers list");
		has(run("hopper Alex"), "[hopper] cancelled");
		assertEquals("", run("click Alex 5", "click Alex 30"));
		has(run("click Alex 0"), "[Alex compass] 5.0 64.0 7.0", "[Alex] Marker selected.");
		has(run("click Alex 0"), "Alex has no inventory open");
		has(run("tp Alex 1 64 1"), "[Alex action bar] Marker: 7.21 blocks");
	}

	@Test
	public void pageButtonsTurnPagesUpToTheLast() throws Exception {
		config("inventory-rows: 2");
		start();
		run("join Alex", "op Alex");
		for (int i = 1; i <= 10; i++)
			run("as Alex globalmarker create M" + i);
		has(run("as Alex mapmarkers list"), "page 1 (18 slots)", "8: TORCH", "9: REDSTONE", "17: ARROW");
		String second = run("click Alex 17");
		has(second, "page 2 (18 slots)", "0: TORCH");
		lacks(second, "1: TORCH");
		assertEquals("", run("click Alex 17"));
		has(run("click Alex 9"), "page 1 (18 slots)");
		assertEquals("", run("click Alex 9"));
	}

	@Test
	public void firstRowGuiTypePutsTheButtonsOnTop() throws Exception {
		config("gui-type: FIRST_ROW_PLUGIN_ITEMS");
		start();
		run("join Alex", "op Alex", "tp Alex 2 64 2", "as Alex globalmarker create Home");
		has(run("as Alex mapmarkers list"), "0: REDSTONE", "8: ARROW", "9: TORCH x1 \"Home\"");
		assertEquals("", run("click Alex 4"));
		has(run("click Alex 9"), "[Alex compass] 2.0 64.0 2.0", "[Alex] Marker selected.");
	}

	@Test
	public void closeQuitAndKickForgetTheGui() throws Exception {
		start();
		run("join Alex", "op Alex", "as Alex globalmarker create Home", "as Alex globalmarker free Home");
		for (String name : new String[] {"Steve", "Zoe", "Bob"})
			run("join " + name, "perm " + name + " mapmarkers.list", "as " + name + " mapmarkers list");
		run("close Steve", "quit Zoe", "kick Bob");
		String out = run("as Alex globalmarker lock Home");
		has(out, "[Alex] Global marker is now locked.");
		lacks(out, "[Steve]");
	}

	@Test
	public void actionbarTogglesTheDistanceBar() throws Exception {
		start();
		run("join Alex", "perm Alex mapmarkers.toggleactionbar", "perm Alex mapmarkers.createlocal", "give Alex IRON_INGOT 1 §dBlock marker",
				"as Alex mapmarker create 10 64 0");
		has(run("as Alex mapmarkers actionbar"), "[Alex] Action bar disabled.", "[Alex action bar] \n");
		lacks(run("tp Alex 5 64 0"), "action bar");
		has(run("as Alex mapmarkers actionbar"), "[Alex] Action bar enabled.");
		has(run("tp Alex 4 64 0"), "[Alex action bar] Marker: 6.00 blocks");
	}
}
