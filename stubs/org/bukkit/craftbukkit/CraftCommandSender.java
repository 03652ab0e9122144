// Stand-in for the Bukkit server: whoever types commands; a message sent to it is printed as "[NAME] MESSAGE".
package org.bukkit.craftbukkit;

import java.util.Set;

import org.bukkit.command.CommandSender;

public class CraftCommandSender implements CommandSender {
	private final CraftServer server;
	private final String name;
	private final boolean op;
	private final Set<String> permissions;

	public CraftCommandSender(CraftServer server, String name, boolean op, Set<String> permissions) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}
}
