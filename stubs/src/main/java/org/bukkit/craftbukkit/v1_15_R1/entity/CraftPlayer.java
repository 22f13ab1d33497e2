// Stand-in for CraftBukkit's player (v1_15_R1): a player of the stand-in server; what the player is
// shown is printed on the server's console.
package org.bukkit.craftbukkit.v1_15_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.minecraft.server.v1_15_R1.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.CraftInventory;
import org.bukkit.craftbukkit.CraftInventoryPlayer;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer implements Player {

	private final CraftServer server;
	private final String name;
	private final UUID id;
	private final EntityPlayer handle = new EntityPlayer(this);
	private final PlayerInventory inventory = new CraftInventoryPlayer();
	private final Set<String> permissions = new HashSet<>();
	private Location location;
	private Block target;
	private Inventory open;
	private boolean op;
	private boolean online;
	private boolean playedBefore;

	/**
	 * The id is the one an offline-mode server gives this name.
	 */
	public CraftPlayer(CraftServer server, String name) {
		this.server = server;
		this.name = name;
		id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		location = server.getWorld("world").getSpawnLocation();
	}

	/**
	 * Prints what this player is shown: "[NAME] text", or "[NAME what] text".
	 */
	public void show(String what, String text) {
		server.print("[" + name + (what == null ? "" : " " + what) + "] " + text);
	}

	public void setOnline(boolean online) {
		this.online = online;
		playedBefore = true;
		if (!online)
			open = null;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void setTargetBlock(Block block) {
		target = block;
	}

	/**
	 * Returns the opened Inventory, or null when none is open; the real method returns an
	 * InventoryView and never null.
	 */
	public Inventory getOpenInventory() {
		return open;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public void sendMessage(String message) {
		show(null, message);
	}

	@Override
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * The block set with setTargetBlock, else the block the player stands in.
	 */
	@Override
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// Ignores both arguments and traces no line of sight, unlike the real method, which walks
		// blocks up to maxDistance and passes over the transparent materials.
		if (target != null)
			return target;
		return new Block(getWorld(), (int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ()));
	}

	@Override
	public void setCompassTarget(Location location) {
		// Only prints the coordinates; the real player sends the new compass target to the client.
		show("compass", location.getX() + " " + location.getY() + " " + location.getZ());
	}

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void sendMessage(ChatMessageType position, BaseComponent... components) {
				// Prints plain text and labels only the action bar; the real Spigot sends the
				// components to the client.
				show(position == ChatMessageType.ACTION_BAR ? "action bar" : null, BaseComponent.toPlainText(components));
			}
		};
	}

	/**
	 * Closes the inventory open before, then prints the title and each filled slot.
	 */
	@Override
	public void openInventory(Inventory inventory) {
		closeInventory();
		open = inventory;
		inventory.getViewers().add(this);
		show("inventory", ((CraftInventory) inventory).getTitle() + " (" + inventory.getSize() + " slots)");
		for (int i = 0; i < inventory.getSize(); i++)
			if (inventory.getItem(i) != null)
				show("inventory", i + ": " + CraftInventory.describe(inventory.getItem(i)));
	}

	@Override
	public void closeInventory() {
		if (open == null)
			return;
		open.getViewers().remove(this);
		open = null;
		server.getPluginManager().callEvent(new InventoryCloseEvent(this));
	}
}
