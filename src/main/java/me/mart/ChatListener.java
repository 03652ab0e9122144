/*
 * Turns chat from players the plug-in waits on into answers: the line is cancelled, so it is never
 * broadcast, and handed to advanceWaiting; other chat passes untouched.
 */
package me.mart;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
	private WCCustomSetWarp CSW;

	public ChatListener(WCCustomSetWarp plugin) {
		this.CSW = plugin;
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		if (CSW.waitingOn(player)) {
			event.setCancelled(true);
			CSW.advanceWaiting(player, event.getMessage());
		}
	}
}
