// Stand-in for the Bukkit API's JavaPlugin: a plugin's server, data folder, commands, config.yml and
// bundled resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

	private final PluginClassLoader loader;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final File configFile;
	private FileConfiguration config;
	private boolean enabled;

	/**
	 * Only a PluginClassLoader creates plugins: it holds what this plugin is given.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin() {
		loader = (PluginClassLoader) getClass().getClassLoader();
		configFile = new File(loader.dataFolder, "config.yml");
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) loader.description.get("commands");
		if (declared != null)
			for (Map.Entry<String, Map<String, Object>> e : declared.entrySet())
				commands.put(e.getKey(), new PluginCommand(e.getKey(), e.getValue() == null ? null : (List<String>) e.getValue().get("aliases")));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Runs onEnable or onDisable when the state changes.
	 */
	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (enabled)
			onEnable();
		else
			onDisable();
	}

	public String getName() {
		return (String) loader.description.get("name");
	}

	public Server getServer() {
		return loader.server;
	}

	public File getDataFolder() {
		return loader.dataFolder;
	}

	public Map<String, PluginCommand> getCommands() {
		return commands;
	}

	/**
	 * Exact, case-sensitive lookup in this plugin's own map; the real method lowercases the name
	 * and asks the server for the command.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	/**
	 * Reads config.yml from the data folder; the bundled config.yml gives the defaults.
	 */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		InputStream defaults = getResource("config.yml");
		if (defaults != null)
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
	}

	/**
	 * A failure goes to the console, where the real plugin logs it at severe level.
	 */
	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException ex) {
			getServer().getConsoleSender().sendMessage("Could not save config to " + configFile + ": " + ex);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists())
			saveResource("config.yml", false);
	}

	/**
	 * Copies a bundled resource into the data folder, keeping an existing file unless replace.
	 */
	public void saveResource(String path, boolean replace) {
		// The real method first rejects a null or empty path and turns backslashes into slashes;
		// this one does neither.
		InputStream in = getResource(path);
		if (in == null)
			throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
		File out = new File(getDataFolder(), path);
		try {
			out.getParentFile().mkdirs();
			// An existing file is kept silently; the real method logs a warning that it already
			// exists.
			if (replace || !out.exists())
				Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			in.close();
		} catch (IOException ex) {
			getServer().getConsoleSender().sendMessage("Could not save " + out + ": " + ex);
		}
	}

	/**
	 * A resource of this plugin's own jar or folder, or null.
	 */
	public InputStream getResource(String filename) {
		// The real method rejects a null filename; this one does no check.
		URL url = loader.findResource(filename);
		if (url == null)
			return null;
		try {
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		} catch (IOException ex) {
			return null;
		}
	}
}
