// The console that plays the Bukkit server: loads Essentials and WCCustomSetWarp, then takes lines from standard input.
package console;

import com.earth2me.essentials.Essentials;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.CraftPlayer;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;

public class Console {
	public final Essentials essentials = new Essentials();
	public final Map<String, CraftPlayer> players = new HashMap<>();
	private final CraftServer server;
	private final CraftConsoleCommandSender console;

	public Console(File folder, PrintStream out) throws ReflectiveOperationException {
		server = new CraftServer(folder, out);
		console = new CraftConsoleCommandSender(server);
		server.getPluginManager().plugins.put("Essentials", essentials);
		server.loadPlugin("plugin.yml");
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			console.handle(line);
		}
	}

	// join PLAYER BALANCE [op | PERMISSION]... / PLAYER /COMMAND / console /COMMAND / PLAYER TEXT; a tab at the end completes
	public void handle(String line) {
		String[] words = line.split(" ");
		if (words[0].equals("join") && words.length > 2) {
			Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(3, words.length));
			CraftPlayer player = new CraftPlayer(server, words[1], permissions.remove("op"), permissions);
			players.put(words[1], player);
			essentials.join(player, new BigDecimal(words[2]));
			return;
		}
		CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
		String text = line.substring(Math.min(line.length(), words[0].length() + 1));
		if (sender == null) {
			server.out.println("No one named " + words[0] + " has joined.");
		} else if (text.startsWith("/") && text.endsWith("\t")) {
			server.out.println(String.join(", ", server.tabComplete(sender, text.substring(1, text.length() - 1))));
		} else if (text.startsWith("/")) {
			server.dispatchCommand(sender, text.substring(1));
		} else if (sender instanceof Player) {
			server.chat((Player) sender, text);
		}
	}
}
