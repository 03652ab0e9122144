// Stand-in for the Bukkit server API: a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final String name;
	private final String permission;
	private final String usage;
	private final JavaPlugin plugin;

	public Command(String name, Map<String, Object> properties, JavaPlugin plugin) {
		this.name = name;
		this.permission = (String) properties.get("permission");
		this.usage = (String) properties.get("usage");
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	public boolean testPermission(CommandSender sender) {
		return permission == null || sender.hasPermission(permission);
	}

	/**
	 * Calls the plug-in without testPermission first, unlike Bukkit's PluginCommand, which checks
	 * it and refuses.
	 */
	public void execute(CommandSender sender, String label, String[] args) {
		if (! plugin.onCommand(sender, this, label, args)) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return plugin.onTabComplete(sender, this, alias, args);
	}
}
