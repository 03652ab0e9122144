/*
 * Holds one player's place in the warp purchase dialog: a state that rises by one per step toward
 * maxstate 5, the location and name captured along the way, and the time of the last step, used to
 * expire idle entries.
 */
package me.mart;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class WaitingOn {
	private Player player;
	private int state;
	private final int maxstate = 5;
	private Location loc = null;
	private String name = "";
	private long interacttime;
	
	public WaitingOn(Player player, int state) {
		this.player = player;
		this.state = state;
		this.interacttime = System.currentTimeMillis();
	}
	
	public void nextState() {
		state++;		
		this.interacttime = System.currentTimeMillis();
	}
	public void nextState(String n) {
		name = n;
		nextState();
	}
	public void nextState(Location l) {
		loc = l;
		nextState();
	}

	public Player getPlayer() {
		return player;
	}

	public int getState() {
		return state;
	}
	
	/**
	 * Equality uses only the player and the state, so two entries for the same player at the same
	 * step are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof WaitingOn) {
			WaitingOn wo = (WaitingOn) o;
			if ((wo.getPlayer() != null) && (wo.getPlayer().equals(player)) && (wo.getState() == state)) {
				return true;
			}
		}
		return false;
	}
	
	public Location getLocation() {
		return loc;
	}

	public String getWarpName() {
		return name;
	}
	
	public long getInteractTime() {
		return interacttime;
	}
	
	public int getMaxState() {
		return maxstate;
	}
	
}
