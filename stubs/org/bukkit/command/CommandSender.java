// Stand-in for the Bukkit server API: whoever types commands and is sent messages.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	boolean isOp();

	boolean hasPermission(String permission);

	void sendMessage(String message);
}
