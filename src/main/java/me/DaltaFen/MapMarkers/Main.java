/*
 * Runs the plugin's lifecycle and holds its shared in-memory state. On enable it prepares files,
 * repairs invalid config values, registers commands and listeners, and loads global markers from
 * the globalmarkers folder. On disable it writes those markers back and clears per-player state.
 * Other classes reach the shared maps and lists through the static instance. unsharePrevious uses
 * two maps, shares and currentMarkers, to withdraw a marker from everyone it was shared with.
 */
package me.DaltaFen.MapMarkers;

import com.google.common.base.Charsets;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.DaltaFen.MapMarkers.Commands.GlobalMarkerCommand;
import me.DaltaFen.MapMarkers.Commands.MapMarkerCommand;
import me.DaltaFen.MapMarkers.Commands.MapMarkersCommand;
import me.DaltaFen.MapMarkers.Events.CloseInventory;
import me.DaltaFen.MapMarkers.Events.InteractListener;
import me.DaltaFen.MapMarkers.Events.MenuInventory;
import me.DaltaFen.MapMarkers.Events.MoveEvent;
import me.DaltaFen.MapMarkers.Files.MarkerFiles;
import me.DaltaFen.MapMarkers.Files.MultiConfig;
import me.DaltaFen.MapMarkers.Markers.GlobalMarker;
import me.DaltaFen.MapMarkers.Utils.Colors;
import me.DaltaFen.MapMarkers.Utils.MarkersGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Set in onEnable, so getInstance returns null before the plugin is enabled.
	 */
	private static Main instance;
	private File msgFile = new File(this.getDataFolder(), "messages.yml");

	private FileConfiguration messages;

	/**
	 * Maps a player's UUID to a marker that was shared with that player.
	 */
	private HashMap<UUID, Marker> shares = new HashMap<>();
	/**
	 * Maps a player's UUID to the marker that player currently holds; several players can map to
	 * the same marker object.
	 */
	private HashMap<UUID, Marker> currentMarkers = new HashMap<>();

	private List<GlobalMarker> loadedMarkers = new ArrayList<>();

	private HashMap<UUID, MarkersGUI> openedGUIs = new HashMap<>();
	private List<UUID> noBars = new ArrayList<>();
	
	MultiConfig mconfig;
	
	@Override
	public void onEnable() {
		// Created first because the marker save and reload paths look up per-marker files through
		// it.
		mconfig = new MultiConfig(this);
		
		instance = this;
		
		if (!new File(getDataFolder(), "globalmarkers").exists())
			new File(getDataFolder(), "globalmarkers").mkdirs();

		// The default files must exist before runConfigChecks reads and rewrites config values.
		saveDefaultConfig();
		saveDefaultMessages();

		runConfigChecks();
		messages = YamlConfiguration.loadConfiguration(msgFile);

		getCommand("globalmarker").setExecutor(new GlobalMarkerCommand());
		new MapMarkerCommand(this);
		getCommand("mapmarkers").setExecutor(new MapMarkersCommand());

		getServer().getPluginManager().registerEvents(new InteractListener(), this);
		getServer().getPluginManager().registerEvents(new MenuInventory(), this);
		getServer().getPluginManager().registerEvents(new CloseInventory(), this);
		// This flag is read only here, so changing it takes effect only on the next enable.
		if (getConfig().getBoolean("enable-move-event"))
			getServer().getPluginManager().registerEvents(new MoveEvent(), this);
		
		fillLoadedMarkers();
		
		send("&aPlugin enabled!");
	}

	@Override
	public void onDisable() {
		reloadConfig();
		reloadMessages();
		
		// Runs before reloadMarkers so that each marker file is re-read after the new values have
		// been written.
		saveMarkersToFiles();
		reloadMarkers();
		
		
		send("&cPlugin disabled!");
		
		for (UUID id : new ArrayList<>(getOpenedGUIs().keySet()))
			Bukkit.getPlayer(id).closeInventory();
		
		openedGUIs.clear();
		currentMarkers.clear();
	}
	
	public MultiConfig getMultiConfig() {
		return mconfig;
	}
	
	public void runConfigChecks() {
		// Values of 1 or less are replaced by 2 and saved to disk.
		if (getConfig().getInt("inventory-rows") <= 1) {
			getConfig().set("inventory-rows", 2);
			saveConfig();
			send("&cCan't run the plugin when '&finventory-rows&c' is set to '&f1&c' or &fless&c. Setting to '&f2&c'.");
		}
		
		boolean knownGuiType = false;
		// Matching is exact and case-sensitive against the enum constant names, so
		// "last_row_plugin_items" counts as unknown.
		for (MarkersGUI.CustomInventoryType type : MarkersGUI.CustomInventoryType.values())
			if (type.name().equals(getConfig().getString("gui-type")))
				knownGuiType = true;
		if (!knownGuiType) {
			getConfig().set("gui-type", "LAST_ROW_PLUGIN_ITEMS");
			saveConfig();
			send("&cCan't run the plugin when '&fgui-type&c' is &funknown&c. Setting to '&fLAST_ROW_PLUGIN_ITEMS&c'.");
		}
		
		// A quoted YAML value such as '3.0' loads as a String and is replaced by 3.0.
		if (!(getConfig().get("reach-distance") instanceof Number)) {
			getConfig().set("reach-distance", 3.0);
			saveConfig();
			send("&cCan't run the plugin when '&freach-distance&c' is &funknown&c. Setting to '&f3.0&c'.");
		}
		
		// After a failed build the code calls build once more and does not check that result.
		if (!MarkersGUI.buildItems()) {
			send("&cCan't run the plugin when &fplugin items &care &finvalid&c. Setting to &fdefault&c.");
			MarkersGUI.buildItems();
		}
		if (!InteractListener.build()) {
			send("&cCan't run the plugin when &finteract items &care &finvalid&c. Setting to &fdefault&c.");
			InteractListener.build();
		}
	}
	
	public void fillLoadedMarkers() {
		if (!new File(getDataFolder() + File.separator + "globalmarkers").exists())
			return;
		// Each file describes one marker, and its name is the file name without ".yml", so
		// "spawn.yml" gives the name "spawn".
		for (File f : new File(getDataFolder() + File.separator + "globalmarkers").listFiles()) {
			FileConfiguration conf = YamlConfiguration.loadConfiguration(f);
			String owner = conf.getString("owner");
			String lore = conf.getString("lore");
			String item = conf.getString("item");
			Boolean free = conf.getBoolean("free");
			String location = conf.getString("location");
			
			List<String> allowedPlayers = new ArrayList<>();
			if (conf.getStringList("allowed-players") != null)
				for (String s : conf.getStringList("allowed-players"))
					allowedPlayers.add(s);
			
			// The location is stored as "world;x;y;z" and the item as "MATERIAL;amount". For
			// example, "world;10;64;-5" gives x=10, y=64, z=-5 in world "world".
			this.getLoadedMarkers().add(new GlobalMarker(new Location(Bukkit.getWorld(location.split(";")[0]), Double.valueOf(location.split(";")[1]), Double.valueOf(location.split(";")[2]), Double.valueOf(location.split(";")[3])),
					UUID.fromString(owner), f.getName().replaceAll("\\.yml$", ""), lore, allowedPlayers, new ItemStack(Material.valueOf(item.split(";")[0]), Integer.valueOf(item.split(";")[1])), free));
		}
	}

	public void saveMarkersToFiles() {
		for (GlobalMarker marker : this.getLoadedMarkers()) {
			MarkerFiles f = mconfig.get(marker.getName());
			f.get().set("owner", marker.getOwner().toString());
			f.get().set("lore", marker.getLore());
			f.get().set("item", marker.getItem());
			f.get().set("allowed-players", marker.getAllowedPlayers());
			f.get().set("free", marker.isFree());
			f.get().set("location", marker.getLoc());
			f.save();
		}
		// The list is emptied after writing, so calling this while the plugin runs leaves no
		// loaded markers until fillLoadedMarkers runs again.
		this.loadedMarkers.clear();
	}
	
	private void reloadMarkers() {
		if (!new File(getDataFolder() + File.separator + "globalmarkers").exists())
			return;
		for (File f: new File(getDataFolder() + File.separator + "globalmarkers").listFiles()) {
			MarkerFiles file = this.mconfig.get(f.getName().replaceAll("\\.yml$", ""));
			file.reload();
		}
	}
	
	public void reloadMessages() {
		messages = YamlConfiguration.loadConfiguration(msgFile);
		// Values bundled in the plugin jar become defaults, used for any key that is missing from
		// the file on disk.
		InputStream defConfigStream = getResource("messages.yml");
		if (defConfigStream == null) {
			return;
		}
		messages.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream, Charsets.UTF_8)));
		Closeables.closeQuietly(defConfigStream);
	}

	private void saveDefaultMessages() {
	    if (!msgFile.exists()) {
	       saveResource("messages.yml", false);
	    }
	}

	protected void saveMessages() {
		try {
			messages.save(msgFile);
		}catch (IOException ex) {
			send("&cPlugin can't save messages file. Disabling...");
			// If the messages file cannot be written, the whole plugin is disabled.
			getServer().getPluginManager().disablePlugin(this);
		}
	}

	public static void send(String message) {
		// The "[MapMarkers] " prefix is added, and '&' colour codes are translated for the
		// console.
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[MapMarkers] " + message));
	}

	public static Main getInstance() {
		return instance;
	}

	public FileConfiguration getMessages() {
		return messages;
	}

	public HashMap<UUID, Marker> getCurrentMarkers(){
		return currentMarkers;
	}

	public List<GlobalMarker> getLoadedMarkers(){
		return loadedMarkers;
	}

	public HashMap<UUID, MarkersGUI> getOpenedGUIs() {
		return openedGUIs;
	}

	public List<UUID> getNoBars() {
		return noBars;
	}

	public GlobalMarker getMarker(String name) {
		// Names are compared after colour translation and ignoring case, and the first match wins.
		for (GlobalMarker m : getLoadedMarkers())
			if (Colors.paint(m.getName()).equalsIgnoreCase(Colors.paint(name)))
				return m;
		return null;
	}

	/**
	 * Does work only when id holds a marker and id is its owner. In that case it drops every share
	 * of that marker and notifies the affected players. It then counts the holders of that exact
	 * object. With more than one holder it removes them all, excluding the owner unless
	 * includeOwner is true, and returns true. For example, if owner A and player B both hold M and
	 * includeOwner is false, only B is removed and the method returns true.
	 */
	public boolean unsharePrevious(UUID id, boolean includeOwner) {
		if (getCurrentMarkers().containsKey(id)) {
			if (getCurrentMarkers().get(id).getOwner().equals(id)) {
				
			// The keys are copied so that entries can be removed while iterating.
			for (UUID uuid : new ArrayList<>(getShares().keySet()))
				if (getShares().get(uuid).equals(getCurrentMarkers().get(id))) {
					getShares().remove(uuid);
					if (getServer().getPlayer(uuid) != null)
						getServer().getPlayer(uuid).sendMessage(Colors.paint(getMessages().getString("got-unshared")));
				}

			int i = 0;
			for (UUID uid : getCurrentMarkers().keySet())
				if (getCurrentMarkers().get(uid) == getCurrentMarkers().get(id))
					i++;

			if (i > 1) {
				Marker marker = getCurrentMarkers().get(id);
				// Removals are gathered first so the map is not changed during iteration.
				List<UUID> toRemove = new ArrayList<>();
				if (includeOwner) {
					for (UUID uid : getCurrentMarkers().keySet())
						if (getCurrentMarkers().get(uid).equals(marker))
							toRemove.add(uid);
				}else
					for (UUID uid : getCurrentMarkers().keySet())
						if (getCurrentMarkers().get(uid).equals(marker) && !uid.equals(id))
							toRemove.add(uid);
				
				for (UUID uid : toRemove) {
					getCurrentMarkers().remove(uid);
					// The owner is not told that it was unshared; players who are offline are
					// skipped.
					if (!uid.equals(id) && getServer().getPlayer(uid) != null)
						getServer().getPlayer(uid).sendMessage(Colors.paint(getMessages().getString("got-unshared")));
				}
				return true;
			}else {
				if (includeOwner)
					getCurrentMarkers().remove(id);
				return false;
			}
		}
		return false;
		}
		return false;
	}

	public HashMap<UUID, Marker> getShares() {
		return shares;
	}
}
