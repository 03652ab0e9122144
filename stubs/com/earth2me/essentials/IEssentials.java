// Working replacement for Essentials: what the plug-in asks of it.
package com.earth2me.essentials;

import com.earth2me.essentials.api.IWarps;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface IEssentials extends Plugin {
	IWarps getWarps();

	User getUser(String name);

	User getUser(UUID uuid);

	User getUser(Player player);

	ISettings getSettings();
}
