/*
 * Turns '&' color codes, such as "&aHi", into chat colors.
 */
package me.DaltaFen.MapMarkers.Utils;

import org.bukkit.ChatColor;

public class Colors {
	
	public static String paint(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

}
