package me.DaltaFen.MapMarkers.Files;

import java.io.File;

import me.DaltaFen.MapMarkers.Main;

/**
 * Gives the file of each global marker, kept in the globalmarkers folder as NAME.yml.
 */
public class MultiConfig {
	
	private Main main;
	
	public MultiConfig(Main main) {
		this.main = main;
	}
	
	public MarkerFiles get(String name) {
		return new MarkerFiles(new File(main.getDataFolder() + File.separator + "globalmarkers", name + ".yml"));
	}

}
