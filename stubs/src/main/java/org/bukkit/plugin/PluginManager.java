// Stand-in for the Bukkit API's PluginManager: enables and disables plugins, and calls every registered
// listener's @EventHandler methods that take the fired event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final List<Object[]> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
				handlers.add(new Object[] {plugin, listener, method});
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
		handlers.removeIf(h -> h[0] == plugin);
	}

	/**
	 * A handler that throws is reported on the console; the others still run.
	 */
	public void callEvent(Object event) {
		for (Object[] h : new ArrayList<>(handlers)) {
			Method method = (Method) h[2];
			if (!method.getParameterTypes()[0].isInstance(event))
				continue;
			try {
				method.invoke(h[1], event);
			} catch (InvocationTargetException | IllegalAccessException ex) {
				Bukkit.getConsoleSender().sendMessage("Could not pass event " + event.getClass().getSimpleName() + " to " + ((JavaPlugin) h[0]).getName() + ": " + ex.getCause());
				(ex.getCause() == null ? ex : ex.getCause()).printStackTrace(System.out);
			}
		}
	}
}
