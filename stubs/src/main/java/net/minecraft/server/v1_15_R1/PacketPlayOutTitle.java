// Stand-in for the Minecraft server's title packet (v1_15_R1), for the action bar.
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutTitle {

	final IChatBaseComponent text;

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
		this.text = text;
	}

	public enum EnumTitleAction {
		ACTIONBAR
	}
}
