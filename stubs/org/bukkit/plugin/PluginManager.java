// Stand-in for the Bukkit server API: the loaded plug-ins, as a plug-in sees them.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	Plugin getPlugin(String name);

	void registerEvents(Listener listener, Plugin plugin);
}
