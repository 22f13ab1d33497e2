/*
 * Handles the /mapmarkers command by choosing a branch from the argument count and then from the
 * first argument. The branches send help or info text, reload plugin data, open the marker list
 * GUI, or toggle the player's action bar. Every outcome replies with a message taken from the
 * plugin's messages configuration and painted through Colors.paint. The only exceptions are the
 * hard-coded help and info text, and the case where nothing is sent. Every path returns true, so
 * Bukkit never prints the command's usage line.
 */
package me.DaltaFen.MapMarkers.Commands;

import java.util.UUID;

import me.DaltaFen.MapMarkers.Main;
import me.DaltaFen.MapMarkers.Utils.ActionBar;
import me.DaltaFen.MapMarkers.Utils.Colors;
import me.DaltaFen.MapMarkers.Utils.MarkersGUI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MapMarkersCommand implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// no arguments: plugin info for admins
		if (args.length==0) {
			// With no arguments and no admin permission, nothing is sent at all.
			if (sender.hasPermission("mapmarkers.admin"))
				throwInfo(sender);
		}
		else if (args.length==1) {		
			// The switch matches case-sensitively, so "Help" falls to the default branch. The
			// two-argument branch below instead uses equalsIgnoreCase for "help".
			switch(args[0]) {	
			
			case "help": 				
				throwHelp(sender); 				
				return true;
			
			case "info":  				
				// In each permission-gated case, the trailing return after the else is
				// unconditional. A refused sender gets no-permission and the case still ends
				// there.
				if (sender.hasPermission("mapmarkers.admin")) {
					throwInfo(sender);
					return true;
				}
				else sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission"))); return true;
			
				
			case "reload": 				
				if (sender.hasPermission("mapmarkers.reload")) { 
					// Config is reloaded and checked before messages are reloaded, and messages
					// before the reply is sent. As a result, the "reloaded" text comes from the
					// freshly loaded messages. Markers are saved first and then refilled.
					Main.getInstance().reloadConfig();
					Main.getInstance().runConfigChecks();
					Main.getInstance().reloadMessages();
					Main.getInstance().saveMarkersToFiles();
					Main.getInstance().fillLoadedMarkers();
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("reloaded")));
					return true;
				}
				else sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission"))); return true;
			
			case "list":
				if (sender instanceof Player) {
					 if (sender.hasPermission("mapmarkers.list")) {
						// The check is against all loaded markers. However, the page count uses
						// only the markers getPlayersMarkers returns for this player, so that
						// count can be smaller. countMaxPages must run before openInventory so the
						// GUI knows how many pages it has.
						if (Main.getInstance().getLoadedMarkers().size() > 0) {
							MarkersGUI gui = new MarkersGUI();
							gui.countMaxPages(gui.getPlayersMarkers((Player) sender).size());
							gui.openInventory((Player) sender);
							return true;
						}
						else sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-markers"))); return true;
					}
					else sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
				}
				else sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("player-only")));
				return true;
			case "actionbar":
				if (sender instanceof Player) {
					// getNoBars holds the UUIDs of players who turned the action bar off. Presence
					// in the set means disabled, so a second call flips the state back.
					UUID id = ((Player) sender).getUniqueId();
					 if (sender.hasPermission("mapmarkers.toggleactionbar")) {
						if (Main.getInstance().getNoBars().contains(id)) {
							Main.getInstance().getNoBars().remove(id);
							sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("actionbar-enabled")));
							return true;
						}
						else {
							Main.getInstance().getNoBars().add(id);
							sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("actionbar-disabled")));
							// Sending an empty action bar right away blanks any text still shown,
							// instead of waiting for it to fade.
							ActionBar.sendActionBar((Player) sender, "");
							return true;
						}
					}
					else sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("no-permission")));
				}
				else sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("player-only")));
				return true;
			
			default: 			
				// Any unrecognised single argument gets the generic "args" message.
				sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("args"))); return true;
			
			}
		}
		else if (args.length==2) {
			// Two arguments whose first is not "help" match nothing here. They drop to the final
			// return with no message.
			if (args[0].equalsIgnoreCase("help")) {
				switch(args[1]) {
				case "global":
					throwGlobalHelp(sender);
					return true;
				case "local":
					throwLocalHelp(sender);
					return true;
				default:
					sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("args")));
					return true;
				}
			}
		}
		else sender.sendMessage(Colors.paint(Main.getInstance().getMessages().getString("args")));
		return true;
	}
	
	/**
	 * Players see the create lines. Admins see commands that act on any global marker. Players
	 * without admin see the same commands worded for their own markers. A non-player without admin
	 * permission gets only the header.
	 */
	private void throwGlobalHelp(CommandSender sender) {
		sender.sendMessage(Colors.paint("&bMapMarkers help page: Global"));
		if (sender instanceof Player) {
			sender.sendMessage(Colors.paint("&f/globalmarker create &d<name> <lore> &e- create global marker on your location with specified lore"));
			sender.sendMessage(Colors.paint("&f/globalmarker create &d<name> &e- create global marker on your location"));			
		}
		
		if (sender.hasPermission("mapmarkers.admin")) {	
			sender.sendMessage(Colors.paint("&f/globalmarker remove &d<name> &e- remove global marker"));
			sender.sendMessage(Colors.paint("&f/globalmarker rename &d<name> <text> &e- rename global marker"));
			sender.sendMessage(Colors.paint("&f/globalmarker changelore &d<name> <lore...> &e- change global marker lore"));
			sender.sendMessage(Colors.paint("&f/globalmarker allow &d<name> <player> &e- allow player to use global marker"));
			sender.sendMessage(Colors.paint("&f/globalmarker disallow &d<name> <player> &e- disallow player to use global marker"));
			// Transfer moves a marker to the sender's position, so it is offered only when the
			// sender is a player.
			if (sender instanceof Player) {
				sender.sendMessage(Colors.paint("&f/globalmarker transfer &d<name> &e- transfer global marker to your position"));
			}
			sender.sendMessage(Colors.paint("&f/globalmarker free &d<name> &e- make marker visible in gui for everybody"));
			sender.sendMessage(Colors.paint("&f/globalmarker lock &d<name> &e- make marker invisible for players who are not permitted"));
		}	
		else {
			if (sender instanceof Player) {
				sender.sendMessage(Colors.paint("&f/globalmarker remove &d<name> &e- remove your global marker"));
				sender.sendMessage(Colors.paint("&f/globalmarker transfer &d<name> &e- transfer your global marker to your position"));
				sender.sendMessage(Colors.paint("&f/globalmarker rename &d<name> <text> &e- rename your global marker"));
				sender.sendMessage(Colors.paint("&f/globalmarker free &d<name> &e- make your global marker available for all"));
				sender.sendMessage(Colors.paint("&f/globalmarker lock &d<name> &e- make your global marker available only for you and specified allowed players"));
				sender.sendMessage(Colors.paint("&f/globalmarker changelore &d<name> <lore...> &e- change your global marker lore"));
				sender.sendMessage(Colors.paint("&f/globalmarker allow &d<name> <player> &e- allow player to use your global marker"));
				sender.sendMessage(Colors.paint("&f/globalmarker disallow &d<name> <player> &e- disallow player to use your global marker"));
			}
		}
	}
	
	/**
	 * Create, unselect, share and unshare act on the sender's own position or current marker, so
	 * they are shown only to players. The admin lines take a target player and are shown to any
	 * sender with the permission.
	 */
	private void throwLocalHelp(CommandSender sender) {
		sender.sendMessage(Colors.paint("&bMapMarkers help page: Local"));
		if (sender instanceof Player) {
			sender.sendMessage(Colors.paint("&f/mapmarker create &d<player> &e- create marker on player"));
			sender.sendMessage(Colors.paint("&f/mapmarker create &d<x> <y> <z> &e- create marker on location"));
			sender.sendMessage(Colors.paint("&f/mapmarker create &e- create marker on block you are watching at"));
			sender.sendMessage(Colors.paint("&f/mapmarker unselect &e- unselect your current marker"));
			sender.sendMessage(Colors.paint("&f/mapmarker share &d<player> &e- share your current marker with other player"));
			sender.sendMessage(Colors.paint("&f/mapmarker unshare &d<player> &e- stop sharing your current marker with player"));
			sender.sendMessage(Colors.paint("&f/mapmarker unshare &e- stop sharing your current marker"));
		}
		if (sender.hasPermission("mapmarkers.admin")) {	
			sender.sendMessage(Colors.paint("&f/mapmarker unselect &d<player> &e- remove player's marker"));
			sender.sendMessage(Colors.paint("&f/mapmarker share &d<player> <player> &e- share one player's marker with another"));
		}
	}
	
	/**
	 * Players get list, actionbar and the alias line, and see reload and info only with admin
	 * permission. Other senders always see reload and info and are not checked for permission.
	 */
	private void throwHelp(CommandSender sender) {
		if (sender instanceof Player) {
			sender.sendMessage(Colors.paint("&bMapMarkers help page:"));
			sender.sendMessage(Colors.paint("&f/mapmarkers help &e- opens this page"));
			sender.sendMessage(Colors.paint("&f/mapmarkers help local &e- opens local marker help page"));
			sender.sendMessage(Colors.paint("&f/mapmarkers help global &e- opens local marker help page"));
			sender.sendMessage(Colors.paint("&f/mapmarkers list &e- list of global markers"));
			sender.sendMessage(Colors.paint("&f/mapmarkers actionbar &e- list of global markers"));
			if (sender.hasPermission("mapmarkers.admin")) {
				sender.sendMessage(Colors.paint("&f/mapmarkers reload &e- reload configuration"));
				sender.sendMessage(Colors.paint("&f/mapmarkers info &e- plugin info"));
			}
			sender.sendMessage(Colors.paint("&eAliases: [&fmmarkers&e, &fmarkers, &fmapmarks, &fmarks]"));
		}
		else {
			sender.sendMessage(Colors.paint("&bMapMarkers help page:"));
			sender.sendMessage(Colors.paint("&f/mapmarkers help &e- opens this page"));
			sender.sendMessage(Colors.paint("&f/mapmarkers help local &e- opens local marker help page"));
			sender.sendMessage(Colors.paint("&f/mapmarkers help global &e- opens local marker help page"));
			sender.sendMessage(Colors.paint("&f/mapmarkers reload &e- reload configuration"));
			sender.sendMessage(Colors.paint("&f/mapmarkers info &e- plugin info"));
		}
	}
	
	/**
	 * Players receive the lines in chat. Other senders are routed through Main.send, and that
	 * variant adds an alias line.
	 */
	private void throwInfo(CommandSender sender) {
		if (sender instanceof Player) {
			sender.sendMessage(Colors.paint("&bMapMarkers v1.0"));
			sender.sendMessage(Colors.paint("&eAuthor: &fExampleDev"));
			sender.sendMessage(Colors.paint("&eCommands: &f/mapmarkers&e, &f/globalmarkers&e, &f/mapmarker"));
			sender.sendMessage(Colors.paint("&eType &f/mapmarkers help&e for help"));
		}	
		else {
			Main.send("&bMapMarkers v1.0");
			Main.send("&eAuthor: &fExampleDev");
			Main.send("&eCommands: &f/mapmarkers&e, &f/globalmarkers&e, &f/mapmarker");
			Main.send("&eType &f/mapmarkers help&e for help");
			Main.send("&eAliases: &f/mmarkers");
		}
	}
}
