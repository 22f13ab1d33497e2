// Stand-in server's console program: loads the plugin jars in plugins/, then runs each typed line,
// either as a player's doing or as a console command. README.md lists the lines.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {

	private final CraftServer server;

	public Console(File folder, PrintStream out) {
		server = new CraftServer(folder, out);
	}

	public CraftServer getServer() {
		return server;
	}

	/**
	 * Started in the folder that holds plugins/; stops on "stop" or at the end of input.
	 */
	public static void main(String[] args) throws IOException {
		Console console = new Console(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		console.server.loadPlugins();
		console.server.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && console.run(line))
			;
		console.server.disablePlugins();
	}

	/**
	 * Runs one typed line; false when it is "stop". A line that can't be read is answered so.
	 */
	public boolean run(String line) {
		String[] w = line.trim().split(" +");
		try {
			switch (w[0]) {
			case "":
				break;
			case "stop":
				return false;
			case "join":
				// No login or join event fires here, unlike a real server, which fires
				// PlayerJoinEvent.
				server.join(w[1]);
				server.print(w[1] + " joined the game");
				break;
			case "op":
				player(w[1]).setOp(true);
				break;
			case "perm":
				player(w[1]).addPermission(w[2]);
				break;
			case "as":
				server.dispatch(player(w[1]), line.trim().split(" +", 3)[2]);
				break;
			case "tp":
				player(w[1]).teleport(new Location(player(w[1]).getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
				// A real server fires PlayerTeleportEvent for a teleport, but here a plain
				// PlayerMoveEvent is called after the player has already moved.
				server.getPluginManager().callEvent(new PlayerMoveEvent(player(w[1])));
				break;
			case "look":
				player(w[1]).setTargetBlock(block(w, 2));
				break;
			case "hold":
				player(w[1]).getInventory().setItemInMainHand(item(line));
				break;
			case "give":
				player(w[1]).getInventory().addItem(item(line));
				break;
			case "hand":
				ItemStack hand = player(w[1]).getInventory().getItemInMainHand();
				player(w[1]).show("hand", hand.getType() == Material.AIR ? "empty" : CraftInventory.describe(hand));
				break;
			case "rightclick":
				// the server fires the event once for each hand
				for (EquipmentSlot slot : EquipmentSlot.values())
					if (w.length == 5)
						server.getPluginManager().callEvent(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, block(w, 2), slot));
					else
						server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(player(w[1]), player(w[2]), slot));
				break;
			case "click":
				// slots past the open inventory are the player's own
				int slot = Integer.parseInt(w[2]);
				Inventory top = open(w[1]);
				// The raw slot top.getSize() maps straight to player slot 0 here, while on a real
				// server the player's main rows come first and the hotbar slots 0 to 8 come last.
				server.getPluginManager().callEvent(slot < top.getSize() ? new InventoryClickEvent(player(w[1]), top, slot)
						: new InventoryClickEvent(player(w[1]), player(w[1]).getInventory(), slot - top.getSize()));
				break;
			case "hopper":
				hopper(open(w[1]));
				break;
			case "close":
				player(w[1]).closeInventory();
				break;
			case "quit":
				server.getPluginManager().callEvent(new PlayerQuitEvent(player(w[1])));
				player(w[1]).setOnline(false);
				server.print(w[1] + " left the game");
				break;
			case "kick":
				// Only the kick event fires here, while a real server also fires PlayerQuitEvent
				// when the kicked player leaves.
				server.getPluginManager().callEvent(new PlayerKickEvent(player(w[1])));
				player(w[1]).setOnline(false);
				server.print(w[1] + " was kicked");
				break;
			case "region":
				WorldGuard.getInstance().getPlatform().getRegionContainer().getRegions().add(new ProtectedRegion("world",
						new int[] {Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5])},
						new int[] {Integer.parseInt(w[6]), Integer.parseInt(w[7]), Integer.parseInt(w[8])},
						server.getOfflinePlayer(w[2]).getUniqueId()));
				break;
			default:
				server.dispatch(server.getConsoleSender(), line.trim());
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
			server.print("Not understood: " + line + " (" + ex.getMessage() + ")");
		}
		return true;
	}

	private CraftPlayer player(String name) {
		CraftPlayer player = server.getPlayer(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name + " is online");
		return player;
	}

	private Inventory open(String name) {
		Inventory open = player(name).getOpenInventory();
		if (open == null)
			throw new IllegalArgumentException(name + " has no inventory open");
		return open;
	}

	private Block block(String[] w, int from) {
		return new Block(server.getWorld("world"), Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
	}

	/**
	 * The stack of a "hold" or "give" line: MATERIAL AMOUNT, then the display name as typed.
	 */
	private ItemStack item(String line) {
		String[] w = line.trim().split(" +", 5);
		ItemStack item = new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3]));
		if (w.length == 5) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(w[4]);
			item.setItemMeta(meta);
		}
		return item;
	}

	/**
	 * A hopper under the inventory pulls one item of its first stack, unless the event is cancelled.
	 */
	private void hopper(Inventory source) {
		// The event carries only the source here, while Bukkit's also names the item, the
		// destination and whether the source started the move.
		InventoryMoveItemEvent event = new InventoryMoveItemEvent(source);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			server.print("[hopper] cancelled");
			return;
		}
		for (ItemStack item : source)
			if (item != null) {
				ItemStack one = item.clone();
				one.setAmount(1);
				source.removeItem(one);
				server.print("[hopper] pulled " + CraftInventory.describe(one));
				return;
			}
		server.print("[hopper] nothing to pull");
	}
}
