// Stand-in for the Bukkit API's YamlConfiguration: reads a YAML file or stream through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * A missing file gives an empty configuration; one that can't be read is reported on the console.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		if (!file.isFile())
			return new YamlConfiguration();
		try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException | YAMLException ex) {
			Bukkit.getConsoleSender().sendMessage("Cannot load " + file + ": " + ex.getMessage());
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		Object loaded = new Yaml().load(reader);
		if (loaded instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) loaded).entrySet())
				config.values.put(String.valueOf(e.getKey()), e.getValue());
		return config;
	}
}
