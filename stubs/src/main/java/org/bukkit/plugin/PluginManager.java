// Stand-in for the Bukkit API's PluginManager: enables and disables plugins, and calls every registered
// listener's @EventHandler methods that take the fired event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(true);
	}

	/**
	 * Runs onDisable, then forgets the plugin's listeners.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		if (!plugin.isEnabled())
			return;
		plugin.setEnabled(false);
		listeners.values().removeIf(p -> p == plugin);
	}

	/**
	 * A handler that throws is reported on the console; the others still run.
	 */
	public void callEvent(Object event) {
		for (Map.Entry<Listener, JavaPlugin> e : new ArrayList<>(listeners.entrySet()))
			for (Method method : e.getKey().getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event))
					try {
						method.invoke(e.getKey(), event);
					} catch (InvocationTargetException | IllegalAccessException ex) {
						Bukkit.getConsoleSender().sendMessage("Could not pass event " + event.getClass().getSimpleName() + " to " + e.getValue().getName() + ": " + ex.getCause());
						(ex.getCause() == null ? ex : ex.getCause()).printStackTrace(System.out);
					}
	}
}
