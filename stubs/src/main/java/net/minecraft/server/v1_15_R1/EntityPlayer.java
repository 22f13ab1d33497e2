// Stand-in for the Minecraft server's player entity (v1_15_R1): holds the player's connection.
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;

public class EntityPlayer {

	public final PlayerConnection playerConnection;

	public EntityPlayer(CraftPlayer player) {
		playerConnection = new PlayerConnection(player);
	}
}
