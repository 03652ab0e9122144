// Working replacement for Essentials: users with money and warps with owners, kept in memory.
package com.earth2me.essentials;

import com.earth2me.essentials.api.IWarps;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Essentials implements IEssentials {
	private final Map<UUID, User> users = new HashMap<>();
	private final Warps warps = new Warps();

	public void join(Player player, BigDecimal money) {
		users.put(player.getUniqueId(), new User(player, money));
	}

	@Override
	public IWarps getWarps() {
		return warps;
	}

	@Override
	public User getUser(String name) {
		for (User user : users.values()) {
			if (user.getName().equalsIgnoreCase(name)) {
				return user;
			}
		}
		return null;
	}

	@Override
	public User getUser(UUID uuid) {
		return users.get(uuid);
	}

	@Override
	public User getUser(Player player) {
		return getUser(player.getUniqueId());
	}

	@Override
	public ISettings getSettings() {
		// The currency symbol is fixed at "$" here; Essentials reads it from its config.
		return () -> "$";
	}
}
