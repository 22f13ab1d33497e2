// Stand-in for the Minecraft server's chat component (v1_15_R1): JSON text read by bungeecord-chat.
package net.minecraft.server.v1_15_R1;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public interface IChatBaseComponent {

	String getText();

	class ChatSerializer {

		/**
		 * Parses a JSON chat component such as {"text":"Hi"}.
		 */
		public static IChatBaseComponent a(String json) {
			String text = BaseComponent.toPlainText(ComponentSerializer.parse(json));
			return () -> text;
		}
	}
}
