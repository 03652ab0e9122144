// Working replacement for Essentials: warps and their owners, kept in memory; names match in any case.
package com.earth2me.essentials;

import com.earth2me.essentials.api.IWarps;
import com.earth2me.essentials.commands.WarpNotFoundException;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Location;

public class Warps implements IWarps {
	/**
	 * Kept only in memory; Essentials saves each warp to its own file.
	 */
	private final Map<String, Location> locations = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, UUID> owners = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	@Override
	public Location getWarp(String name) throws WarpNotFoundException {
		Location location = locations.get(name);
		if (location == null) {
			throw new WarpNotFoundException();
		}
		return location;
	}

	@Override
	public void setWarp(IUser user, String name, Location loc) {
		locations.put(name, loc);
		owners.put(name, user.getUUID());
	}

	@Override
	public UUID getLastOwner(String name) throws WarpNotFoundException {
		getWarp(name);
		return owners.get(name);
	}

	@Override
	public Collection<String> getList() {
		return locations.keySet();
	}
}
