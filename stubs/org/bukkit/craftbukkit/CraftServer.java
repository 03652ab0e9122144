// Stand-in for the Bukkit server: loads a plug-in from its plugin.yml, runs its commands and passes chat to its listeners.
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftServer implements Server {
	public final PrintStream out;
	private final File folder;
	private final SimplePluginManager pluginManager = new SimplePluginManager();
	private final Map<String, Command> commands = new HashMap<>();

	public CraftServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	@Override
	public SimplePluginManager getPluginManager() {
		return pluginManager;
	}

	public void loadPlugin(String pluginYml) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream(pluginYml));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		description.getCommands().forEach((name, properties) -> commands.put(name, new Command(name, properties, plugin)));
		pluginManager.plugins.put(description.getName(), plugin);
		plugin.onEnable();
	}

	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public List<String> tabComplete(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ", -1);
		Command command = commands.get(words[0].toLowerCase());
		List<String> completions = command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		// An empty list, where Bukkit, on a null from the plug-in, offers the names of online
		// players.
		return completions == null ? List.of() : completions;
	}

	/**
	 * Fires the event on the calling thread and prints one line, while Bukkit fires it
	 * asynchronously and sends the line to each recipient.
	 */
	public void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(event);
		if (! event.isCancelled()) {
			out.println("<" + player.getName() + "> " + message);
		}
	}
}
