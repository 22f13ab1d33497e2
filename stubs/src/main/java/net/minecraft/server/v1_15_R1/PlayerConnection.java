// Stand-in for the Minecraft server's player connection (v1_15_R1): the action bar packet sent to the
// player is printed as what the player sees.
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;

public class PlayerConnection {

	private final CraftPlayer player;

	PlayerConnection(CraftPlayer player) {
		this.player = player;
	}

	public void sendPacket(PacketPlayOutTitle packet) {
		player.show("action bar", packet.text.getText());
	}
}
