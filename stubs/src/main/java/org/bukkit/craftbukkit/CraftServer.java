// Stand-in for CraftBukkit's server: one world, the players who joined, the plugins loaded from
// plugins/, their commands and events; everything shown is printed.
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.sk89q.worldguard.WorldGuard;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class CraftServer implements Server {

	private final PrintStream out;
	private final File pluginsFolder;
	private final World world = new World("world");
	/**
	 * Every player who joined, online or not, by lower-case name.
	 */
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	/**
	 * A server in folder, which holds plugins/; it becomes the one Bukkit hands calls to.
	 */
	public CraftServer(File folder, PrintStream out) {
		this.out = out;
		pluginsFolder = new File(folder, "plugins");
		Bukkit.setServer(this);
		WorldGuard.getInstance().getPlatform().getRegionContainer().getRegions().clear();
	}

	public void print(String line) {
		out.println(line);
	}

	public void print(Throwable t) {
		t.printStackTrace(out);
	}

	/**
	 * Loads the plugin whose plugin.yml lies at the root of this folder or jar.
	 */
	public void loadPlugin(URL root) throws Exception {
		plugins.add(new PluginClassLoader(root, this, pluginsFolder).getPlugin());
	}

	/**
	 * Loads each jar in plugins/; one that fails is reported and left out.
	 */
	public void loadPlugins() {
		File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null)
			for (File jar : jars)
				try {
					loadPlugin(jar.toURI().toURL());
				} catch (Exception ex) {
					print("Could not load " + jar.getName() + ": " + ex);
				}
	}

	public void enablePlugins() {
		for (JavaPlugin plugin : plugins)
			try {
				pluginManager.enablePlugin(plugin);
			} catch (Throwable t) {
				print("Error occurred while enabling " + plugin.getName());
				print(t);
			}
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins)
			try {
				pluginManager.disablePlugin(plugin);
			} catch (Throwable t) {
				print("Error occurred while disabling " + plugin.getName());
				print(t);
			}
	}

	/**
	 * Runs a command line for the sender, by a command's name or alias in an enabled plugin.
	 */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		for (JavaPlugin plugin : plugins)
			for (PluginCommand command : plugin.getCommands().values())
				if (plugin.isEnabled() && (command.getName().equalsIgnoreCase(words[0]) || command.getAliases().contains(words[0].toLowerCase(Locale.ROOT)))) {
					try {
						command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
					} catch (Throwable t) {
						sender.sendMessage("An internal error occurred while attempting to perform this command");
						print(t);
					}
					return;
				}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	/**
	 * The player of this name, who comes online now.
	 */
	public CraftPlayer join(String name) {
		CraftPlayer player = players.computeIfAbsent(name.toLowerCase(Locale.ROOT), n -> new CraftPlayer(this, name));
		player.setOnline(true);
		return player;
	}

	/**
	 * The online player of this name, or null.
	 */
	public CraftPlayer getPlayer(String name) {
		CraftPlayer player = players.get(name.toLowerCase(Locale.ROOT));
		return player != null && player.isOnline() ? player : null;
	}

	@Override
	public Player getPlayer(UUID id) {
		for (CraftPlayer player : players.values())
			if (player.isOnline() && player.getUniqueId().equals(id))
				return player;
		return null;
	}

	/**
	 * A player who joined, or one who never played here.
	 */
	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		CraftPlayer player = players.get(name.toLowerCase(Locale.ROOT));
		return player != null ? player : new CraftPlayer(this, name);
	}

	@Override
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new CraftInventory(owner, size, title, InventoryType.CHEST);
	}
}
