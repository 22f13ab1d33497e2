/*
 * Handles the /globalmarker command by using the first argument to pick an action and then running
 * a chain of checks before calling a private helper. With exactly two arguments the actions are
 * create, remove, free, lock and transfer; with three or more they are disallow, allow,
 * changelore, create and rename. The checks cover whether the sender is a player, whether the
 * marker's file is in the globalmarkers data folder, and whether the sender holds the base
 * permission or owns the marker. The helpers change GlobalMarker objects in Main's loaded-marker
 * list and close GUIs in Main's opened-GUI map whose marker lists are now stale. Only create
 * writes YAML keys; remove deletes the marker file and rename renames it.
 */
package me.DaltaFen.MapMarkers.Commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.DaltaFen.MapMarkers.Main;
import me.DaltaFen.MapMarkers.Markers.GlobalMarker;
import me.DaltaFen.MapMarkers.Utils.Colors;
import me.DaltaFen.MapMarkers.WG.IWorldGuard;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Its one field is the worldguard flag; all marker, selection and GUI state is read from and
 * written to Main's singleton.
 */
public class GlobalMarkerCommand implements CommandExecutor{

	/**
	 * Read once when the executor is built, so Main's instance and config must already be loaded
	 * then, and a later change to the key affects only a new instance.
	 */
	private boolean worldGuard = Main.getInstance().getConfig().getBoolean("worldguard");
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Two arguments mean action plus marker name; three or more add a player name or free
		// text. Fewer than two arguments, or an unknown action, only send the args message.
		if (args.length == 2){
			
			// The switch compares the action word exactly, so "Create" reaches default and gets
			// the args message.
			switch (args[0]) {
			
			// /globalmarker create <name>
			case "create":
				
				// Creation needs the sender's location and held item, so a non-player sender such
				// as the console is refused here.
				if (!(sender instanceof Player)){
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("player-only")));
					
				}else if (!fileExists(args[1])){
					
					// Create the marker if the player is standing in his/her region
					
					File f = new File(Main.getInstance().getDataFolder()+File.separator+"globalmarkers", args[1]+".yml");
					
					// For a name with no file, isPermitted rarely finds an owned loaded marker, so
					// for a player this mostly comes down to holding mapmarkers.create.
					if (isPermitted(args[1], sender, "mapmarkers.create")){
						
						// With WorldGuard on, a player outside every region may create freely.
						// Inside a region, the player must be in their own region or hold
						// mapmarkers.worldguard-bypass.
						if (worldGuard) {
							
							IWorldGuard wg = new IWorldGuard();
							
							if (wg.isInRegion((Player) sender)) {
								
								if (wg.isInHisRegion((Player) sender)) {
									
									createMarker((Player) sender, f, Main.getInstance().getConfig().getString("default-lore"));
									
								}else {
									
									if (sender.hasPermission("mapmarkers.worldguard-bypass")) {
										
										createMarker((Player) sender, f, Main.getInstance().getConfig().getString("default-lore"));
										
									}else {
										
										sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("in-region")));
										
									}
									
								}
								
							}else {
								
								createMarker((Player) sender, f, Main.getInstance().getConfig().getString("default-lore"));
									
							}
							
						}else {
							
							// With WorldGuard off, this branch passes a fixed lore text instead of
							// the default-lore config value.
							createMarker((Player) sender, f, "A cool marker!");
							
						}
						
					}else {
						
						sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
						
					}
					
				}else {
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-already-exists")));
					
				}
				
				break;
				
			// /globalmarker remove <name>
			case "remove":
				
				// fileExists compares names ignoring case, so "remove HOME" finds home.yml.
				if (fileExists(args[1])){
					
					// Remove all the selected markers and close the GUIs of all the players who were using this marker.
					// Delete the file as well.
					
					File f = new File(Main.getInstance().getDataFolder()+File.separator+"globalmarkers", Main.getInstance().getMarker(args[1]).getName()+".yml");
					
					// isPermitted always grants a non-player sender, so the console is gated only
					// by the .others permission below.
					if (isPermitted(args[1], sender, "mapmarkers.remove")){
						
						// The owner needs only the base permission checked above. Anyone else,
						// including the console, which is no Player, also needs
						// mapmarkers.remove.others.
						if (sender instanceof Player && Main.getInstance().getMarker(args[1]).getOwner().equals(((Player) sender).getUniqueId())){
							
							removeMarker(f, sender, args[1]);
							
						}else{
							
							if (sender.hasPermission("mapmarkers.remove.others")){
								
								removeMarker(f, sender, args[1]);
								
							}else{
								
								sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
								
							}
							
						}
						
					}else{
						
						sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
						
					}
						
				}else{
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-does-not-exist")));
					
				}
				
				break;
				
			// /globalmarker free <name>
			case "free":

				// Same gate as remove: file exists, base permission or ownership, then ownership
				// or mapmarkers.free.others.
				if (fileExists(args[1])){
					
					if (isPermitted(args[1], sender, "mapmarkers.free")){
						
						if (sender instanceof Player && Main.getInstance().getMarker(args[1]).getOwner().equals(((Player) sender).getUniqueId())){
							
							freeMarker(args[1], sender);
							
						}else{
							
							if (sender.hasPermission("mapmarkers.free.others")){
								
								freeMarker(args[1], sender);
								
							}else{
								
								sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
								
							}
							
						}
						
					}else{
						
						sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
						
					}
					
				}else{
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-does-not-exist")));
					
				}
				
				break;
				
			// /globalmarker lock <name>
			case "lock":

				// Same gate as free, using the lock permissions.
				if (fileExists(args[1])){
					
					if (isPermitted(args[1], sender, "mapmarkers.lock")){
						
						if (sender instanceof Player && Main.getInstance().getMarker(args[1]).getOwner().equals(((Player) sender).getUniqueId())){
							
							lockMarker(args[1], sender);
							
						}else{
							
							if (sender.hasPermission("mapmarkers.lock.others")){
								
								lockMarker(args[1], sender);
								
							}else{
								
								sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
								
							}
							
						}
						
					}else{
						
						sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
						
					}
					
				}else{
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-does-not-exist")));
					
				}
			
				break;
				
			// /globalmarker transfer <name>
			case "transfer":
				
				// Transfer moves the marker to the sender's own location, so only players may use
				// it.
				if (sender instanceof Player){
					
					if (fileExists(args[1])){
						
						if (isPermitted(args[1], sender, "mapmarkers.transfer")){
							
							// The sender is already known to be a Player here, so no instanceof
							// check is needed before the cast.
							if (Main.getInstance().getMarker(args[1]).getOwner().equals(((Player) sender).getUniqueId())){
								
								transferMarker(args[1], (Player) sender);
								
							}else{
								
								if (sender.hasPermission("mapmarkers.transfer.others")){
									
									transferMarker(args[1], (Player) sender);
									
								}else{
									
									sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));									
									
								}
								
							}
							
						}else{
							
							sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
							
						}
						
					}else{
						
						sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-does-not-exist")));
						
					}
					
				}else{
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("player-only")));
					
				}
									
				break;
				
			default:
				
				sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("args")));
				
				break;
				
			}
			
		}else if (args.length >= 3){
			
			switch (args[0]) {
			
			// /globalmarker disallow <name> <player>
			case "disallow": 
				
				if (fileExists(args[1])){
					
					// Disallow player to use this marker if he/she is the creator of the marker, or has the admin permission.
					if (isPermitted(args[1], sender, "mapmarkers.disallow")){
						
						// getOfflinePlayer takes a name, and hasPlayedBefore is false for one who
						// never joined, which sends player-not-found before any permission
						// outcome.
						if (Bukkit.getOfflinePlayer(args[2]).hasPlayedBefore()){
							
							if (sender instanceof Player && Main.getInstance().getMarker(args[1]).getOwner().equals(((Player) sender).getUniqueId())){
								
								disallowMarker(args[1], sender, Bukkit.getOfflinePlayer(args[2]).getUniqueId());
								
							}else{
								
								if (sender.hasPermission("mapmarkers.disallow.others")){
									
									disallowMarker(args[1], sender, Bukkit.getOfflinePlayer(args[2]).getUniqueId());
									
								}else{
									
									sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));									
									
								}
								
							}
							
						}else{
							
							sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("player-not-found")));
							
						}
						
					}else{
						
						sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
						
					}
					
				}else{
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-does-not-exist")));
					
				}
				
				break;
				
			// /globalmarker allow <name> <player>
			case "allow":
				
				if (fileExists(args[1])){
					
					// Allow player to use this marker if he/she is the creator of the marker, or has the admin permission.
					if (isPermitted(args[1], sender, "mapmarkers.allow")){
						
						if (Bukkit.getOfflinePlayer(args[2]).hasPlayedBefore()){
							
							if (sender instanceof Player && Main.getInstance().getMarker(args[1]).getOwner().equals(((Player) sender).getUniqueId())){
								
								allowMarker(args[1], sender, Bukkit.getOfflinePlayer(args[2]).getUniqueId());
								
							}else{
								
								if (sender.hasPermission("mapmarkers.allow.others")){
									
									allowMarker(args[1], sender, Bukkit.getOfflinePlayer(args[2]).getUniqueId());
									
								}else{
									
									sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));									
									
								}
								
							}
							
						}else{
							
							sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("player-not-found")));
							
						}
						
					}else{
						
						sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
						
					}
					
				}else{
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-does-not-exist")));
					
				}
				
				break;
				
			// /globalmarker changelore <name> <text>
			case "changelore":
				
				if (fileExists(args[1])){
					
					if (isPermitted(args[1], sender, "mapmarkers.changelore")){
						
						if (sender instanceof Player && Main.getInstance().getMarker(args[1]).getOwner().equals(((Player) sender).getUniqueId())){
							
							// The words after the marker name are joined with ";". For args
							// create/home/My/base the builder holds ";My;base", and replaceFirst
							// strips the leading ";" to give "My;base".
							StringBuilder sb = new StringBuilder();
							for (int i = 2; i < args.length; i++){
								sb.append(";"+args[i]);
							}
							reloreMarker(args[1], sender, sb.toString().replaceFirst(";", ""));
							
						}else{
							
							if (sender.hasPermission("mapmarkers.changelore.others")){
								
								StringBuilder sb = new StringBuilder();
								for (int i = 2; i < args.length; i++){
									sb.append(";"+args[i]);
								}
								reloreMarker(args[1], sender, sb.toString().replaceFirst(";", ""));
									
							}else{
								
								sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
									
							}
							
						}
						
					}else{
						
						sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
						
					}
					
				}else{
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-does-not-exist")));
					
				}
				
				break;
				
			// /globalmarker create <name> <text>
			case "create":
				
				if (!(sender instanceof Player)){
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("player-only")));
					
				}else if (!fileExists(args[1])){
					
					// Create the marker if the player is standing in his/her region
					
					File f = new File(Main.getInstance().getDataFolder()+File.separator+"globalmarkers", args[1]+".yml");
					
					// As in the two-argument create, a new name seldom matches an owned loaded
					// marker, so mapmarkers.create mostly decides this.
					if (isPermitted(args[1], sender, "mapmarkers.create")){
						
						// As in the two-argument create, regions are checked only with WorldGuard on.
						IWorldGuard wg = new IWorldGuard();
						
						// The && stops isInRegion from being called when WorldGuard is off, so a
						// disabled WorldGuard or standing outside any region both lead to the
						// plain create in the else branch.
						if (worldGuard && wg.isInRegion((Player) sender)) {
							
							if (wg.isInHisRegion((Player) sender)) {
								
								StringBuilder sb = new StringBuilder();
								for (int i = 2; i < args.length; i++){
									sb.append(";"+args[i]);
								}
								createMarker((Player) sender, f, sb.toString().replaceFirst(";", ""));
								
							}else {
								
								if (sender.hasPermission("mapmarkers.worldguard-bypass")) {
									
									StringBuilder sb = new StringBuilder();
									for (int i = 2; i < args.length; i++){
										sb.append(";"+args[i]);
									}
									createMarker((Player) sender, f, sb.toString().replaceFirst(";", ""));
									
								}else {
									
									sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("in-region")));
									
								}
								
							}
							
						}else {
							
							StringBuilder sb = new StringBuilder();
							for (int i = 2; i < args.length; i++){
								sb.append(";"+args[i]);
							}
							createMarker((Player) sender, f, sb.toString().replaceFirst(";", ""));
								
						}
						
						
					}else{
						
						sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
						
					}
					
				}else{
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-already-exists")));
					
				}
				
				break;
				
			// /globalmarker rename <name> <newname>
			case "rename":

				if (fileExists(args[1])){
					
					// The path is built from the name held by the marker that Main returns, not
					// from the typed argument, so it can differ in letter case from args[1].
					File f = new File(Main.getInstance().getDataFolder()+File.separator+"globalmarkers", Main.getInstance().getMarker(args[1]).getName()+".yml");
					
					if (isPermitted(args[1], sender, "mapmarkers.rename")){
						
						if (sender instanceof Player && Main.getInstance().getMarker(args[1]).getOwner().equals(((Player) sender).getUniqueId())){
							
							// Only args[2] becomes the new name; any further words are ignored.
							renameMarker(f, sender, args[2]);
							
						}else{
							
							if (sender.hasPermission("mapmarkers.rename.others")){
								
								renameMarker(f, sender, args[2]);
								
							}else{
								
								sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
								
							}
							
						}
						
					}else{
						
						sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
						
					}
					
				}else{
					
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-does-not-exist")));
					
				}
				
				break;
				
			default:
				
				sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("args")));
				
				break;
				
			}
			
		}else{
			
			sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("args")));			
						
		}
		
		// Returning true on every path stops Bukkit from also printing the command's usage text,
		// since each error already sends its own message.
		return true;
	
	}
	
	/**
	 * Any non-player sender is granted. A player is granted if they hold the permission or own the
	 * first loaded marker whose name matches ignoring case.
	 */
	private boolean isPermitted(String name, CommandSender sender, String permission){
		
		if (sender instanceof Player){
			
			if (sender.hasPermission(permission)){
				
				return true;
				
			}else{
				
				// The first name match settles the answer: the owner gets true, anyone else gets
				// false. If nothing matches, control falls through to the final false.
				for (GlobalMarker m : Main.getInstance().getLoadedMarkers()){
					
					if (m.getName().equalsIgnoreCase(name)){
						
						if (m.getOwner().equals(((Player) sender).getUniqueId())){
							
							return true;
							
						}else{
							
							return false;
							
						}
						
					}
					
				}
				
			}
			
		}else{
			
			return true;
			
		}
		
		return false;
		
	}
	
	/**
	 * Marks the first loaded marker with this name as not free. It then closes the open GUI of
	 * each player whose UUID string is not in that marker's allowed list, and sends the locked
	 * message.
	 */
	private void lockMarker(String name, CommandSender sender){
		
		for (GlobalMarker m: Main.getInstance().getLoadedMarkers()){
			
			if (m.getName().equalsIgnoreCase(name)){
				
				m.setFree(false);
				
				List<UUID> toRemove = new ArrayList<>();
				
				// The keys are copied and the doomed ids are collected in toRemove, so the map is
				// only changed after the walk over its keys is done.
				for (UUID id : new ArrayList<>(Main.getInstance().getOpenedGUIs().keySet())){
					
					// Allowed players are stored as UUID strings, which is why the id is turned
					// into a string before the contains test.
					if (!m.getAllowedPlayers().contains(id.toString())){
						
						Bukkit.getPlayer(id).closeInventory();
						Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
						toRemove.add(id);
						
					}
					
				}
				
				for (UUID id: toRemove){
					
					Main.getInstance().getOpenedGUIs().remove(id);
					
				}
				
				sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("locked")));
				
				break;
				
			}
			
		}
		
	}
	
	/**
	 * Sets the first name-matching loaded marker's location to the player's current position and
	 * confirms; no file is written in this method.
	 */
	private void transferMarker(String name, Player player){
		
		for (GlobalMarker marker : Main.getInstance().getLoadedMarkers()){
			
			if (marker.getName().equalsIgnoreCase(name)){
				
				marker.setLocation(player.getLocation());
				player.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("transfered")));
				
				break;
			
			}
			
		}
		
	}
	
	/**
	 * Works in three steps. It clears every player's selection of this marker in Main's
	 * current-marker map, deletes the file, and then closes GUIs that could list the marker before
	 * dropping it from the loaded list.
	 */
	private void removeMarker(File file, CommandSender sender, String markerName){

		for (UUID id : new ArrayList<>(Main.getInstance().getCurrentMarkers().keySet())){
			
			// Entries whose marker has a null name are skipped, so equalsIgnoreCase is never
			// called on null.
			if (Main.getInstance().getCurrentMarkers().get(id).getName() != null){
				
				if (Main.getInstance().getCurrentMarkers().get(id).getName().equalsIgnoreCase(markerName)){
					
					Main.getInstance().getCurrentMarkers().remove(id);
					// An offline player still loses the selection, but only an online one gets the
					// force-unselected message.
					if (Bukkit.getPlayer(id) != null)
						Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("force-unselected")));
					
				}
				
			}
			
		}
		
		// The boolean result of delete is not checked, so the removed message is sent whether or
		// not the file was deleted.
		file.delete();
		
		for (GlobalMarker m : Main.getInstance().getLoadedMarkers()){
			
			if (!m.getName().equalsIgnoreCase(markerName)) continue;
			
			// A free marker is taken to appear in everyone's list, so every open GUI is closed and
			// the map is cleared.
			if (m.isFree()){
				
				for (UUID id : new ArrayList<>(Main.getInstance().getOpenedGUIs().keySet())){
					
					Bukkit.getPlayer(id).closeInventory();
					Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
					
				}
				
				Main.getInstance().getOpenedGUIs().clear();
				
			}else{
				
				// For a locked marker only its allowed players have their GUIs closed here, and
				// ops or holders of mapmarkers.admin are handled below.
				for (String uid : m.getAllowedPlayers()){
					
					UUID id = UUID.fromString(uid);
					
					if (Main.getInstance().getOpenedGUIs().containsKey(id)){
						
						Bukkit.getPlayer(id).closeInventory();
						Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
						Main.getInstance().getOpenedGUIs().remove(id);
						
					}
					
				}
				
				// Ops and mapmarkers.admin holders have their GUIs closed too, as createMarker
				// also does, and are removed only after the walk over the copied keys.
				List<UUID> adms = new ArrayList<>();
				
				for (UUID id : new ArrayList<>(Main.getInstance().getOpenedGUIs().keySet())){
					
					if (Bukkit.getPlayer(id).isOp() || Bukkit.getPlayer(id).hasPermission("mapmarkers.admin")){
						
						Bukkit.getPlayer(id).closeInventory();
						Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
						adms.add(id);
						
					}
					
				}
				
				for (UUID adm : adms){
					
					Main.getInstance().getOpenedGUIs().remove(adm);
					
				}
				
			}
			
			// The break that follows stops the for-each right after the list is changed, so its
			// iterator never advances over the modified list.
			Main.getInstance().getLoadedMarkers().remove(m);
			break;
			
		}
		
		// Sent even when no loaded marker had this name and only the file step ran.
		sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("removed")));
		
	}
	
	/**
	 * Marks the first loaded marker with this name as free. It closes the GUIs of players not on
	 * its allowed list, using the same collect-then-remove pattern as lockMarker, and sends the
	 * freed message.
	 */
	private void freeMarker(String name, CommandSender sender){
		
		for (GlobalMarker m : Main.getInstance().getLoadedMarkers()){
			
			if (m.getName().equalsIgnoreCase(name)){
				
				m.setFree(true);
				List<UUID> toRemove = new ArrayList<>();
				
				for (UUID id : new ArrayList<>(Main.getInstance().getOpenedGUIs().keySet())){
					
					if (!m.getAllowedPlayers().contains(id.toString())){
						
						Bukkit.getPlayer(id).closeInventory();
						Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
						toRemove.add(id);
						
					}
					
				}
				
				for (UUID id : toRemove){
					
					Main.getInstance().getOpenedGUIs().remove(id);
					
				}
				
				sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("freed")));
				
				break;
				
			}
			
		}
		
	}
	
	/**
	 * Writes the new marker's file and registers it in memory. The marker's name is the file name
	 * without its ".yml" ending, so Home.yml gives "Home". Main's unsharePrevious is called for
	 * the player before anything is built.
	 */
	private void createMarker(Player player, File file, String lore){
		
		// The name comes straight from the command, so a path that resolves outside globalmarkers
		// is refused with the args message before any file is touched.
		if (!isInMarkerFolder(file)){
			
			player.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("args")));
			return;
			
		}
		
		try {
			
			Main.getInstance().unsharePrevious(player.getUniqueId(), true);

			GlobalMarker marker = new GlobalMarker(player.getLocation(), player.getUniqueId(),
					file.getName().replaceAll("\\.yml$", ""), lore, null, player.getInventory().getItemInMainHand(), false);
			
			// Rebuilds the path from the file name alone in globalmarkers. loadConfiguration on a
			// file that does not exist yet gives an empty config to fill.
			File f = new File(Main.getInstance().getDataFolder()+File.separator+"globalmarkers", file.getName());
			FileConfiguration conf = YamlConfiguration.loadConfiguration(f);
			
			conf.set("owner", marker.getOwner().toString());
			conf.set("lore", lore);
			conf.set("item", marker.getItem());
			conf.set("allowed-players", marker.getAllowedPlayers());
			// New markers start locked: the free key is written as false.
			conf.set("free", false);
			conf.set("location", marker.getLoc());
			// If save throws, the catch sends create-failed and the marker is never added to the
			// loaded list, though unsharePrevious has already run.
			conf.save(f);
			
			Main.getInstance().getLoadedMarkers().add(marker);
			
			// Ops and mapmarkers.admin holders have their open GUIs closed so their list shows the
			// new marker when reopened. The ids are collected first and removed after the loop.
			List<UUID> adms = new ArrayList<>();
			
			for (UUID id: new ArrayList<>(Main.getInstance().getOpenedGUIs().keySet())){
				
				if (Bukkit.getPlayer(id).isOp() || Bukkit.getPlayer(id).hasPermission("mapmarkers.admin")){
					
					Bukkit.getPlayer(id).closeInventory();
					Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
					adms.add(id);
					
				}
				
			}
			
			for (UUID id : adms){
				
				Main.getInstance().getOpenedGUIs().remove(id);
				
			}
			
			player.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("created")));
			
		} catch (IOException e) {
			player.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("create-failed")));
		}
		
	}
	
	/**
	 * For the first loaded marker with this name, removes the player's UUID string from its
	 * allowed list, or sends not-allowed if the string is absent. If no loaded marker matches,
	 * nothing is sent.
	 */
	private void disallowMarker(String name, CommandSender sender, UUID id){
		
		for (GlobalMarker m : Main.getInstance().getLoadedMarkers()){
			
			if (!m.getName().equalsIgnoreCase(name)) continue;
			
			if (m.getAllowedPlayers().contains(id.toString())){
				
				m.getAllowedPlayers().remove(id.toString());
				
				// The GUI is closed only for a locked marker, since a free marker is handled as
				// open to everyone whatever its allowed list says.
				if (Main.getInstance().getOpenedGUIs().containsKey(id) && !m.isFree()){
					
					Bukkit.getPlayer(id).closeInventory();
					Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
					Main.getInstance().getOpenedGUIs().remove(id);
					
				}
				
				sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("disallowed")));
				
			}else{
				
				sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("not-allowed")));
				
			}
			
			break;
			
		}
		
	}
	
	/**
	 * Adds the player's UUID string to the first matching loaded marker's allowed list and always
	 * sends the allowed message for that marker.
	 */
	private void allowMarker(String name, CommandSender sender, UUID id){
		
		for (GlobalMarker m : Main.getInstance().getLoadedMarkers()){
			
			if (!m.getName().equalsIgnoreCase(name)) continue;
			
			m.getAllowedPlayers().add(id.toString());
			
			// As in disallowMarker, an open GUI is closed only when the marker is locked, so the
			// newly allowed player sees it after reopening.
			if (Main.getInstance().getOpenedGUIs().containsKey(id) && !m.isFree()){
				
				Bukkit.getPlayer(id).closeInventory();
				Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
				Main.getInstance().getOpenedGUIs().remove(id);
				
			}
			
			sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("allowed")));
			
			break;
			
		}
		
	}
	
	/**
	 * Replaces the lore on the first loaded marker whose name matches ignoring case. If none
	 * matches, no message is sent.
	 */
	private void reloreMarker(String name, CommandSender sender, String lore){
		
		for (GlobalMarker m : Main.getInstance().getLoadedMarkers()){
			
			if (m.getName().equalsIgnoreCase(name)){
				
				m.setLore(lore);
				
				sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("lore-changed")));
				
				break;
				
			}
			
		}
		
	}
	
	/**
	 * Moves the marker's file to newname.yml, renames the loaded marker, and closes GUIs that
	 * could list it, using the same free or locked split as removeMarker.
	 */
	private void renameMarker(File file, CommandSender sender, String newname){
		
		File target = new File(Main.getInstance().getDataFolder()+File.separator+"globalmarkers", newname+".yml");
		
		// Like createMarker, a new name that resolves outside globalmarkers is refused with the
		// args message.
		if (!isInMarkerFolder(target)){
			
			sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("args")));
			return;
			
		}
		
		// Another marker's name is refused, but the same name in other letters is a rename.
		if (fileExists(newname) && !target.getName().equalsIgnoreCase(file.getName())){
			
			sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("marker-already-exists")));
			return;
			
		}
		
		// If renameTo fails, create-failed is sent and the loaded marker keeps its old name,
		// because the loop below is never reached.
		if (!file.renameTo(target)){
			
			sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("create-failed")));
			return;
			
		}
		for (GlobalMarker m : Main.getInstance().getLoadedMarkers()){
			
			// The loaded marker is found by the old file's name without ".yml", which the earlier
			// file step does not change.
			if (!m.getName().equalsIgnoreCase(file.getName().replaceAll("\\.yml$", ""))) continue;
			
			m.setName(newname);
			
			// A free marker can be in any list, so every open GUI is closed. For a locked one only
			// allowed players, ops and mapmarkers.admin holders are closed.
			if (m.isFree()){
				
				List<UUID> toRemove = new ArrayList<>();
				
				for (UUID id : new ArrayList<>(Main.getInstance().getOpenedGUIs().keySet())){
					
					Bukkit.getPlayer(id).closeInventory();
					Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
					toRemove.add(id);
					
				}
				
				for (UUID id : toRemove){
					
					Main.getInstance().getOpenedGUIs().remove(id);
					
				}
				
			}else{
				
				List<UUID> toRemove = new ArrayList<>();
				
				for (String uid : m.getAllowedPlayers()){
					
					UUID id = UUID.fromString(uid);
					
					if (Main.getInstance().getOpenedGUIs().containsKey(id)){
						
						Bukkit.getPlayer(id).closeInventory();
						Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
						toRemove.add(id);
						
					}
					
				}
				
				for (UUID id : toRemove){
					
					Main.getInstance().getOpenedGUIs().remove(id);
					
				}
				
				List<UUID> adms = new ArrayList<>();
				
				for (UUID id : new ArrayList<>(Main.getInstance().getOpenedGUIs().keySet())){
					
					if (Bukkit.getPlayer(id).isOp() || Bukkit.getPlayer(id).hasPermission("mapmarkers.admin")){
						
						Bukkit.getPlayer(id).closeInventory();
						Bukkit.getPlayer(id).sendMessage(Colors.paint(Main.getInstance().getMessages().getString("list-changed")));
						adms.add(id);
						
					}
					
				}
				
				for (UUID adm : adms){
					
					Main.getInstance().getOpenedGUIs().remove(adm);
					
				}
				
			}
			
			sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("renamed")));
			
			break;
			
		}
		
	}
	
	/**
	 * Compares canonical paths so ".." and links are resolved first. For "../config" the file
	 * resolves to the data folder's config.yml, whose parent is not globalmarkers, so it returns
	 * false; "a/b" fails as well, since its parent is globalmarkers/a.
	 */
	private boolean isInMarkerFolder(File file){
		
		File folder = new File(Main.getInstance().getDataFolder()+File.separator+"globalmarkers");
		
		try {
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(folder.getCanonicalFile());
		} catch (IOException e) {
			// A path that cannot be made canonical counts as outside the folder.
			return false;
		}
		
	}
	
	/**
	 * Tells whether globalmarkers holds a file whose name, minus a trailing ".yml", equals the
	 * given name ignoring case, so home.yml matches "HOME".
	 */
	public boolean fileExists(String name){
		
		File folder = new File(Main.getInstance().getDataFolder()+File.separator+"globalmarkers");
		
		// The folder must exist, since listFiles returns null for a missing directory.
		for (File f : folder.listFiles()){
			
			// The "$" anchor strips ".yml" only at the end, so "a.yml.bak" stays whole and cannot
			// match "a".
			if (f.getName().replaceAll("\\.yml$", "").equalsIgnoreCase(name)){
				
				return true;
				
			}
			
		}
		
		return false;
		
	}

}
