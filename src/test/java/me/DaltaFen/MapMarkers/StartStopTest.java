package me.DaltaFen.MapMarkers;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class StartStopTest extends PluginTest {

	@Test
	public void startWritesItsFilesAndLoadsSavedMarkers() throws Exception {
		has(start(), "[MapMarkers] Plugin enabled!");
		assertTrue(file("config.yml").isFile() && file("messages.yml").isFile() && file("globalmarkers").isDirectory());
		stop();
		Files.write(file("globalmarkers/Mill.yml").toPath(), ("owner: 00000000-0000-0000-0000-000000000001\nlore: Old_mill\n"
				+ "item: DIAMOND;2\nfree: true\nlocation: world;5.0;64.0;5.0\n").getBytes(StandardCharsets.UTF_8));
		start();
		has(run("join Alex", "perm Alex mapmarkers.list", "as Alex mapmarkers list"), "[Alex inventory] 0: DIAMOND x2 \"Mill\" lore [Old mill, Mill]");
	}

	@Test
	public void badConfigValuesAreResetAtStart() throws Exception {
		config("inventory-rows: 1", "gui-type: SIDEWAYS", "page-up-item: BANANA;1;Up", "entity-interact-item: NETHER_STAR",
				"block-interact-item: IRON_INGOT;x");
		has(start(), "'inventory-rows' is set to '1' or less. Setting to '2'.", "'gui-type' is unknown. Setting to 'LAST_ROW_PLUGIN_ITEMS'.",
				"plugin items are invalid. Setting to default.", "interact items are invalid. Setting to default.", "Plugin enabled!");
		has(read("config.yml"), "inventory-rows: 2", "gui-type: LAST_ROW_PLUGIN_ITEMS", "page-up-item: ARROW;1;&dPage up",
				"entity-interact-item: NETHER_STAR;1;&bEntity marker", "block-interact-item: IRON_INGOT;1;&dBlock marker");
		has(run("join Alex", "op Alex", "as Alex globalmarker create Home", "as Alex mapmarkers list"), "(18 slots)", "9: REDSTONE x1 \"Page down\"",
				"17: ARROW x1 \"Page up\"");
	}

	@Test
	public void stopSavesMarkersAndClosesOpenGuis() throws Exception {
		start();
		run("join Alex", "join Steve", "op Alex", "op Steve", "as Alex globalmarker create Home", "as Alex globalmarker changelore Home Big_house",
				"as Alex mapmarkers list", "as Steve mapmarkers list");
		has(stop(), "[MapMarkers] Plugin disabled!");
		has(read("globalmarkers/Home.yml"), "lore: Big_house");
		has(run("click Alex 0", "click Steve 0"), "Alex has no inventory open", "Steve has no inventory open");
		start();
		has(run("join Alex", "op Alex", "as Alex mapmarkers list"), "0: TORCH x1 \"Home\" lore [Big house, Home]");
	}
}
