// Working replacement for Essentials: a player who joined, with money.
package com.earth2me.essentials;

import java.math.BigDecimal;
import java.util.UUID;

import org.bukkit.entity.Player;

public class User implements IUser {
	private final Player base;
	/**
	 * Kept in memory only; Essentials saves balances in user files.
	 */
	private BigDecimal money;

	public User(Player base, BigDecimal money) {
		this.base = base;
		this.money = money;
	}

	public String getName() {
		return base.getName();
	}

	@Override
	public UUID getUUID() {
		return base.getUniqueId();
	}

	public BigDecimal getMoney() {
		return money;
	}

	public boolean canAfford(BigDecimal cost) {
		return money.compareTo(cost) >= 0;
	}

	public void takeMoney(BigDecimal value) {
		money = money.subtract(value);
	}
}
