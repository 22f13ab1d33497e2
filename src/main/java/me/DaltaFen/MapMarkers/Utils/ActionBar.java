/*
 * Shows text in a player's action bar by one of two paths, chosen on each call by the "spigot"
 * config flag. If the flag is false, a raw server title packet is built and written to the
 * player's connection. If it is true, the Spigot chat API sends it. The packet path depends on the
 * v1_15_R1 server classes.
 */
package me.DaltaFen.MapMarkers.Utils;

import me.DaltaFen.MapMarkers.Main;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.server.v1_15_R1.IChatBaseComponent;
import net.minecraft.server.v1_15_R1.PacketPlayOutTitle;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ActionBar {
	
	public static void sendActionBar(Player player, String text) {
	      // This cast and the packet classes only work on a CraftBukkit server of that exact
	      // internal version.
	      if (! Main.getInstance().getConfig().getBoolean("spigot")) {
	    	  CraftPlayer p = (CraftPlayer)player;
	    	  // escape the text so it stays a single JSON string value
	    	  String escaped = text.replace("\\", "\\\\").replace("\"", "\\\"");
	    	  // The escaped text is put inside a {"text":"..."} object, handed to the serializer,
	    	  // and sent as an ACTIONBAR title action.
	    	  PacketPlayOutTitle sendactionbar = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + escaped + "\"}"));
	    	  p.getHandle().playerConnection.sendPacket(sendactionbar);
	      } else {
	    	  // Plain text is sent as a single component, so & codes must already be translated by
	    	  // the caller.
	    	  player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(text));
	      }
	}

}
