// Stand-in for the Bukkit server: its console, an operator with every permission.
package org.bukkit.craftbukkit;

import java.util.Set;

import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleCommandSender extends CraftCommandSender implements ConsoleCommandSender {
	public CraftConsoleCommandSender(CraftServer server) {
		super(server, "console", true, Set.of());
	}
}
