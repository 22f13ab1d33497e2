package me.DaltaFen.MapMarkers.Files;

import java.io.File;
import java.io.IOException;

import me.DaltaFen.MapMarkers.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file, read when made; changes to get() reach the file through save().
 */
public class MarkerFiles {
	
	private File file;
	private FileConfiguration config;
	
	public MarkerFiles(File file) {
		this.file = file;
		reload();
	}
	
	public FileConfiguration get() {
		return config;
	}
	
	public void save() {
		try {
			config.save(file);
		} catch (IOException ex) {
			Main.send("&cPlugin can't save '&f" + file.getName() + "&c'.");
		}
	}
	
	public void reload() {
		config = YamlConfiguration.loadConfiguration(file);
	}

}
