// Stand-in for the Bukkit API's PluginCommand: a command of a plugin's plugin.yml and its executor.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name, List<String> aliases) {
		super(name, aliases);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Runs the executor; false when there is none.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
