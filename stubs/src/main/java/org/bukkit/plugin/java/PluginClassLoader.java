// Stand-in for the Bukkit plugin class loader: loads one plugin's classes and resources from its jar or
// folder before the server's, reads its plugin.yml and creates its main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

public class PluginClassLoader extends URLClassLoader {

	final Server server;
	final Map<String, Object> description;
	final File dataFolder;
	private final JavaPlugin plugin;

	/**
	 * root holds the plugin's plugin.yml; its data folder is the plugin's name in pluginsFolder.
	 */
	public PluginClassLoader(URL root, Server server, File pluginsFolder) throws Exception {
		super(new URL[] {root}, PluginClassLoader.class.getClassLoader());
		this.server = server;
		try (InputStream in = findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		dataFolder = new File(pluginsFolder, (String) description.get("name"));
		plugin = (JavaPlugin) loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c != null)
				return c;
			try {
				return findClass(name);
			} catch (ClassNotFoundException ex) {
				return super.loadClass(name, resolve);
			}
		}
	}
}
