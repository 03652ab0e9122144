/*
 * Lets players buy named warps in the Essentials warp store, either at once with "buywarp now
 * <name>" or through a chat dialog tracked by WaitingOn entries and moved forward by
 * advanceWaiting. The dialog runs through states 1 to 5: confirm the price, confirm the current
 * location, give a name, confirm the name, then buy. Entries are never removed while the waiting
 * list is being looped over; they are queued in done_waiting and dropped by clearDone. Each
 * command first purges dialogs idle longer than cleartimer seconds. Admin commands block and
 * unblock names, set or look up warp owners, and reload the config and messages.
 */
package me.mart;

import com.earth2me.essentials.IEssentials;
import com.earth2me.essentials.User;
import com.earth2me.essentials.api.IWarps;
import com.earth2me.essentials.commands.WarpNotFoundException;
import com.earth2me.essentials.utils.NumberUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import net.ess3.api.InvalidWorldException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WCCustomSetWarp extends JavaPlugin {
	private static final Logger LOGGER = Logger.getLogger("CustomSetWarp");
	private MessageHandler msgHandler;
	private BlockedNames blocker;

	private String setwarpstart;
	private String askwarpname;
	private String askwarplocation;
	private String setwarpavail;
	private String setwarptaken;
	private String setwarpnomoney;
	private String setwarpfinal;
	private String setwarpaborted;
	private String alreadywaiting;
	/**
	 * Players with wccustomsetwarp.discount are quoted and charged warpdiscountcost and everyone
	 * else warpcost; movecost is only substituted into messages.
	 */
	private double warpcost;
	private double warpdiscountcost;
	private double movecost;
	/**
	 * Idle limit in seconds; it is compared with millisecond timestamps after being multiplied by
	 * 1000.
	 */
	private long cleartimer;
	/**
	 * Holds at most one dialog per player while entries are added through addWaiting, which checks
	 * waitingOn first.
	 */
	private List<WaitingOn> waiting = new ArrayList<>();
	/**
	 * Removal buffer: removing from waiting inside its own for-each loop would throw
	 * ConcurrentModificationException, so entries are collected here and removed afterwards.
	 */
	private List<WaitingOn> done_waiting = new ArrayList<>();
	private IEssentials ess;

	@Override
	public void onEnable() {
		ess = (IEssentials) getServer().getPluginManager().getPlugin("Essentials");
		loadConfiguration();
		this.blocker = new BlockedNames(this);
		getServer().getPluginManager().registerEvents(new ChatListener(this), this);
	}

	/**
	 * copyDefaults(true) followed by saveConfig writes any keys missing from config.yml with their
	 * bundled defaults. The messages are cached here as already-translated strings.
	 */
	private void loadConfiguration() {
		getConfig().options().copyDefaults(true);
		this.msgHandler = new MessageHandler(this);
		setwarpstart = msgHandler.getStartMsg();
		askwarplocation = msgHandler.getLocMsg();
		setwarpavail = msgHandler.getAvailMsg();
		setwarptaken = msgHandler.getTakenMsg();
		setwarpnomoney = msgHandler.getNoMoneyMsg();
		setwarpfinal = msgHandler.getFinalMsg();
		askwarpname = msgHandler.getNameMsg();
		alreadywaiting = msgHandler.getWaitingMsg();
		setwarpaborted = msgHandler.getAbortedMsg();
		warpcost = getConfig().getDouble("setwarpcost");
		warpdiscountcost = getConfig().getDouble("setwarpdiscount");
		movecost = getConfig().getDouble("movecost");
		cleartimer = getConfig().getLong("cleartimer");
		saveConfig();
	}

	/**
	 * An entry expires when now minus its last step is more than cleartimer*1000 ms. For example,
	 * with cleartimer 60, a last reply 61000 ms ago is removed without any message.
	 */
	private void cleanOldWaiters() {
		for (WaitingOn w : waiting ) {
			if ((System.currentTimeMillis() - w.getInteractTime() ) > cleartimer * 1000) {
				done_waiting.add(w);
			}
		}
		clearDone();
	}
	/**
	 * removeAll matches entries through WaitingOn.equals, that is by player and state. The buffer
	 * is replaced with a new empty list so it starts empty next time.
	 */
	private void clearDone() {
		if (! done_waiting.isEmpty()) {
			waiting.removeAll(done_waiting);
			done_waiting = new ArrayList<>();
		}
	}
	/**
	 * Ops and the console pass even when the command's own permission test fails.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		cleanOldWaiters();
		if (! command.testPermission(sender) && ! sender.isOp() && ! (sender instanceof ConsoleCommandSender)) {
			sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
			return true;
		} else {
			return canCommand(sender, command, label, args);
		}
	}

	/**
	 * Returning false makes Bukkit show the command's usage text. It is returned only for wrong
	 * argument counts and unknown command names.
	 */
	private boolean canCommand(CommandSender sender, Command command, String label, String[] args) {

		if (command.getName().equalsIgnoreCase("buywarp")) {
			if (sender instanceof ConsoleCommandSender) {
				sender.sendMessage(ChatColor.RED + "A player needs to issue this command.");
				return true;
			} else if ((args.length == 2) && (args[0].equalsIgnoreCase("now"))) {
				String name = args[1];
				Player player = (Player) sender;
				if (! isAvailable(name)) {
					player.sendMessage(replaceStuff(player, setwarptaken, name));
				} else if (! hasMoney(player)) {
					player.sendMessage(replaceStuff(player, setwarpnomoney, name));
				} else {
					player.sendMessage(replaceStuff(player, setwarpfinal, name));
					addWarp(player, name, player.getLocation());
				}
				return true;
			} else {
				// Any other buywarp form starts a dialog at state 1 and sends the start message,
				// filled with the price this player pays.
				Player player = (Player) sender;
				if (waitingOn(player)) {
					player.sendMessage(replaceStuff(player, alreadywaiting, ""));
				} else {
					player.sendMessage(replaceStuff(player, getSW(1)));
					addWaiting(player);
				}
				return true;
			}
		} else if (command.getName().equalsIgnoreCase("blockwarp")) {
			if (args.length != 1) {
				return false;
			}
			String name = args[0];
			boolean success = blocker.blockName(name);
			if (success) {
				LOGGER.info("Succesfully blocked the warp name: " + name);
				sender.sendMessage(ChatColor.RED + "Successfully blocked the warp name " + ChatColor.AQUA + name + ChatColor.RED + ".");
			} else {
				sender.sendMessage(ChatColor.RED + "The warp " + ChatColor.AQUA + name + ChatColor.RED + " was already blocked.");
			}
			return true;
		} else if (command.getName().equalsIgnoreCase("unblockwarp")) {
			if (args.length != 1) {
				return false;
			}
			String name = args[0];
			boolean success = blocker.unBlockName(name);
			if (success) {
				LOGGER.info("Succesfully unblocked the warp name: " + name);
				sender.sendMessage(ChatColor.RED + "Successfully unblocked the warp name " + ChatColor.AQUA + name + ChatColor.RED + ".");
			} else {
				sender.sendMessage(ChatColor.RED + "The warp " + ChatColor.AQUA + name + ChatColor.RED + " was not blocked.");
			}
			return true;
		} else if (command.getName().equalsIgnoreCase("seeblockedwarps")) {
			// Sends the blocked names joined by ", " as stored; an empty list sends an empty line.
			sender.sendMessage(String.join(", ", blocker.getBlockedNames()));
			return true;
		} else if (command.getName().equalsIgnoreCase("wccustomsetwarp")) {
			sender.sendMessage(ChatColor.AQUA + "WCCustomSetWarp version: " + this.getDescription().getVersion());
			return true;
		} else if (command.getName().equalsIgnoreCase("setwarpowner")) {
			// Arguments after the second are ignored.
			if (args.length < 2) {
				return false;
			}
			String warpname = args[0];
			String ownername = args[1];
			Location warpLoc = null;
			// getWarp throws for an unknown warp or one whose world is invalid; either case ends
			// the command with a message.
			try {
				warpLoc = ess.getWarps().getWarp(warpname);
			} catch (WarpNotFoundException e) {
				sender.sendMessage(ChatColor.RED + "Warp not found!");
				return true;
			} catch (InvalidWorldException e) {
				sender.sendMessage(ChatColor.RED + "Warp not found! (Invalid world)");
				return true;
			}
			if (warpLoc ==null) {
				sender.sendMessage(ChatColor.RED + "Warp not found! (Location null)");
				return true;
			}
			User owner = ess.getUser(ownername);
			if (owner == null) {
				sender.sendMessage(ChatColor.RED + "Player not found!");
				return true;
			}
			// setWarp rewrites the warp with the same name and location under the new owner. If it
			// fails, the error is only logged and the success message below is still sent.
			try {
				ess.getWarps().setWarp(owner, warpname, warpLoc);
			} catch (Exception e) {
				LOGGER.severe("Should NOT be getting this error - trying to reset existing warp's owner");
			}
			sender.sendMessage(ChatColor.BLUE + "The warp " + ChatColor.AQUA + warpname + ChatColor.BLUE + " is now owned by " + ChatColor.WHITE + ownername);
			return true;
		} else if (command.getName().equalsIgnoreCase("checkwarpowner")) {

			if (args.length < 1) {
				return false;
			}
			String warpname = args[0];
			String owner;
			try {
				// getLastOwner gives the UUID recorded for the warp. A null UUID and an unknown
				// user both print "N/A".
				UUID lowner = ess.getWarps().getLastOwner(warpname);
				if (lowner != null) {
					User user = ess.getUser(lowner);
					if (user == null)
					{
						owner = "N/A";
					} else {
						owner = user.getName();
					}
				} else {
					owner = "N/A";
				}
			} catch (WarpNotFoundException e) {
				sender.sendMessage(ChatColor.RED + "Warp not found!");
				return true;
			}
			sender.sendMessage(ChatColor.BLUE + "The warp " + ChatColor.AQUA + warpname + ChatColor.BLUE + " is owned by " + ChatColor.WHITE + owner);
			return true;

		} else if (command.getName().equalsIgnoreCase("mywarps")) {

			// The target defaults to the sender when the sender is a player. With
			// wccustomsetwarp.otherswarps, the first argument can name another user; an unknown
			// name falls back to the sender.
			User me = null;
			if (sender instanceof Player) {
				me = ess.getUser((Player) sender);
			}

			if (sender.hasPermission("wccustomsetwarp.otherswarps") && args.length > 0) {
				String myname = args[0];
				User newme = ess.getUser(myname);
				if (newme != null) {
					me = newme;
				}
			}

			if (me == null) {
				sender.sendMessage(ChatColor.RED + "Console users need to specify owner to look up");
				return true;
			}
			List<String> mywarps = new ArrayList<String>();
			// Checks the owner of every warp in the store, keeping those whose last owner equals
			// the target. A lookup that throws is logged and that warp is skipped.
			for (String warpname : ess.getWarps().getList()) {
				User cowner = null;
				try {
					UUID lowner = ess.getWarps().getLastOwner(warpname);
					if (lowner != null) {
						cowner = ess.getUser(lowner);
					}
				} catch (WarpNotFoundException e) {
					LOGGER.severe("Should NOT be getting this error - trying to find warp within warplist");
				}
				if ((cowner != null) && (me.equals(cowner))) {
					mywarps.add(warpname);
				}
			}

			if (mywarps.isEmpty()) {
				sender.sendMessage(ChatColor.BLUE + "No owned warps found!");
			} else {
				sender.sendMessage(ChatColor.BLUE + "Warps owned: " + ChatColor.AQUA + String.join(", ", mywarps));
			}
			return true;
		} else if (command.getName().equalsIgnoreCase("wccustomsetwarpreload")) {
			// reloadConfig rereads config.yml, then loadConfiguration rebuilds the message handler
			// and prices. The blocked-name list is not reread.
			reloadConfig();
			loadConfiguration();
			sender.sendMessage(ChatColor.DARK_RED + "Reloaded CustomSetWarp config!");
			LOGGER.info("Reloaded config");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For setwarpowner and checkwarpowner, the first argument completes to warp names that start
	 * with the typed text, ignoring case; for example "sp" offers both "Spawn" and "spire".
	 * Anything else falls back to the default completion.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args)
	{
		if ((command.getName().equalsIgnoreCase("setwarpowner")) || (command.getName().equalsIgnoreCase("checkwarpowner"))) {
			if (args.length == 1) {
				List<String> warps = new ArrayList<String>(ess.getWarps().getList());
				List<String> swarps = new ArrayList<String>();
				for (String warp : warps) {
					if (warp.toLowerCase().startsWith(args[args.length-1].toLowerCase())) {
						swarps.add(warp);
					}
				}
				return swarps;
			}
		}
		return super.onTabComplete(sender, command, alias, args);
	}
	
	private String replaceStuff(Player sender, String message) {
		return replaceStuff(sender, message, "");
	}
	
	public String getSW(int state) {
		return getSW(state, "");
	}

	/**
	 * A name is free only if it is non-empty, not an integer by NumberUtil.isInt, not blocked, and
	 * not an existing warp. For example "123" gives false, and "Shop" with no such warp gives
	 * true. If getWarp throws, warpLoc stays null and the name counts as free.
	 */
	private boolean isAvailable(String name) {
		if (! NumberUtil.isInt(name) && ! name.isEmpty()) {
			if (blocker.isBlocked(name)) {
				return false;
			} else {
				IWarps warps = ess.getWarps();
				Location warpLoc = null;
				try {
					warpLoc = warps.getWarp(name);
				} catch (WarpNotFoundException | InvalidWorldException e) {
				}
				if (warpLoc == null) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	public String translate(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/**
	 * Translates each line and joins them with "\n", dropping the trailing newline; ["&aHi","Bye"]
	 * becomes "§aHi\nBye".
	 */
	public String translate(String[] arr) {
		String res = "";
		for (String line : arr) {
			res += translate(line) + "\n";
		}
		return res.substring(0, res.length() - 1);
	}
	
	/**
	 * {amount} becomes the currency symbol plus this player's price, built by string concatenation
	 * of a double; with "$" and 100 that gives "$100.0". {amount_move} becomes the move cost, and
	 * {name} the given warp name.
	 */
	private String replaceStuff(Player player, String message, String warpname) {
		double money = player.hasPermission("wccustomsetwarp.discount") ? warpdiscountcost : warpcost;
		message = message.replace("{amount}", ess.getSettings().getCurrencySymbol() + money);
		message = message.replace("{amount_move}", ess.getSettings().getCurrencySymbol() + movecost);
		message = message.replace("{name}", warpname);
		return message;
	}

	/**
	 * Maps a dialog state to its template. State 4 checks the name again to choose between the
	 * available and taken messages, and any state outside 1 to 5 gives "".
	 */
	public String getSW(int state, String name) {
		String retval;
		if (state == 1) {
			retval = setwarpstart;
		} else if (state == 2) {
			retval = askwarplocation;
		} else if (state == 3) {
			retval = askwarpname;
		} else if (state == 4) {
			if( isAvailable(name)) {
				retval = setwarpavail;
			} else {
				retval = setwarptaken;
			}
		} else if (state == 5) {
			retval = setwarpfinal;
		} else {
			retval = "";
		}
		return retval;
	}

	
	/**
	 * New entries start at state 1, with the current time as their last interaction.
	 */
	public void addWaiting(Player player) {
		if (! waitingOn(player)) {
			waiting.add(new WaitingOn(player, 1));
		} else {
			player.sendMessage(replaceStuff(player, alreadywaiting, ""));
		}
	}

	/**
	 * The availability and funds checks are repeated here; if either now fails, nothing happens
	 * and no message is sent. The warp is set before the money is taken, and an exception from
	 * either step is printed and logged.
	 */
	private void addWarp(Player player, String name, Location loc) {
		if (isAvailable(name) && hasMoney(player)) {
			IWarps warps = this.ess.getWarps();
			double money = player.hasPermission("wccustomsetwarp.discount") ? warpdiscountcost : warpcost;
			try {
				User user = this.ess.getUser(player);
				warps.setWarp(user, name,loc);
				user.takeMoney(new BigDecimal(money));
				LOGGER.info(user.getName() + " set the warp " + name + " and was charged " + money);
			} catch (Exception e) {
				e.printStackTrace();
				LOGGER.warning("Something went wrong when " + player.getName() + " tried to set the warp " + name);
			}
		}
	}

	/**
	 * Uses the same discount rule as replaceStuff to pick the amount, then asks Essentials whether
	 * the user can afford it.
	 */
	private boolean hasMoney(Player player) {
		BigDecimal required = new BigDecimal(player.hasPermission("wccustomsetwarp.discount") ? warpdiscountcost : warpcost);
		if (ess.getUser(player).canAfford(required)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Handles the sender's entry by state. State 1 needs "yes" and enough money; state 2 needs
	 * "yes" and records the current location; state 3 checks money and takes the first
	 * space-separated word as the name; state 4 needs "yes" and money. "yes" is a case-sensitive
	 * substring test, so "yesterday" passes and "Yes" does not. An abort or lack of money queues
	 * the entry for removal and breaks out before any prompt is sent.
	 */
	public void advanceWaiting(Player player, String message) {
		for (WaitingOn w : waiting) {
			if ((w.getPlayer() != null) && (w.getPlayer().equals(player))) {
				if (w.getState() == 1) {
					if (! message.contains("yes")) {
						done_waiting.add(w);
						player.sendMessage(replaceStuff(player, setwarpaborted, w.getWarpName()));
						break;
					} else if (! hasMoney(player)) {
						player.sendMessage(replaceStuff(player, setwarpnomoney, w.getWarpName()));
						done_waiting.add(w);
						break;
					} else {
						w.nextState();
					}
				} else if (w.getState() == 2) {
					if (! message.contains("yes")) {
						done_waiting.add(w);
						player.sendMessage(replaceStuff(player, setwarpaborted, w.getWarpName()));
						break;
					} else {
						w.nextState(player.getLocation());
					}
				} else if (w.getState() == 3) {
					if (! hasMoney(player)) {
						player.sendMessage(replaceStuff(player, setwarpnomoney, w.getWarpName()));
						done_waiting.add(w);
						break;
					} else {
						w.nextState(message.split(" ")[0]);
					}
				} else if (w.getState() == 4) {
					if (! message.contains("yes")) {
						done_waiting.add(w);
						player.sendMessage(replaceStuff(player, setwarpaborted, w.getWarpName()));
						break;
					} else if (! hasMoney(player)) {
						player.sendMessage(replaceStuff(player, setwarpnomoney, w.getWarpName()));
						done_waiting.add(w);
						break;
					} else {
						w.nextState();
					}
				}
				// Sends the prompt for the state just reached; for example, a reply at state 3
				// moves to state 4 and sends the available or taken text for that name.
				player.sendMessage(replaceStuff(player, getSW(w.getState(), w.getWarpName()), w.getWarpName()));
				// A name that is blocked or already a warp ends the dialog right after the taken
				// message.
				if ((! w.getWarpName().isEmpty()) && ! isAvailable(w.getWarpName())) {
					done_waiting.add(w);
				}
				// Reaching maxstate (5) sends the final message on the line above, buys the warp
				// at the location saved in state 2, and ends the dialog.
				if (w.getState() >= w.getMaxState()) {
					addWarp(player, w.getWarpName(), w.getLocation());
					done_waiting.add(w);
				}
				// Only the sender's first matching entry is handled.
				break;
			}
		}
		clearDone();
	}

	/**
	 * Matches by player only, whatever the state.
	 */
	public boolean waitingOn(Player player) {
		if (player == null) {
			return false;
		} else {
			for (WaitingOn w : waiting) {
				if ((w.getPlayer() != null) && (w.getPlayer().equals(player))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * On first use, saveResource copies the bundled resource of the same name into the data folder
	 * without replacing anything, after mkdirs creates the folder. The file is then read as UTF-8
	 * lines; a read error is printed and returns an empty array.
	 */
	public String[] initCustomFile(String name) {	
		File file = new File(getDataFolder(), name);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		    saveResource(name, false);
		}

		Path path = Paths.get(file.getAbsolutePath());
		try {
			return Files.readAllLines(path, StandardCharsets.UTF_8).toArray(new String[0]);
		} catch (IOException e) {
			e.printStackTrace();
			return new String[0];
		}
	}
	
	/**
	 * Files.write with no options creates or truncates the file, so the whole list replaces its
	 * contents. On failure the error is logged, while the list in memory keeps the change.
	 */
	public void updateCustomFile(String filename, List<String> lines) {
		File file = new File(getDataFolder(), filename);
		Path path = Paths.get(file.getAbsolutePath());
		try {
			Files.write(path, lines, StandardCharsets.UTF_8);
			LOGGER.info("Updated the file:" + filename);
		} catch (IOException e) {
			e.printStackTrace();
			LOGGER.severe("Unable to update file:" + filename);

		}
	}
}
