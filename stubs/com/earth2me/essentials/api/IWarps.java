// Working replacement for Essentials: its warps, as the plug-in asks for them.
package com.earth2me.essentials.api;

import com.earth2me.essentials.IUser;
import com.earth2me.essentials.commands.WarpNotFoundException;

import java.util.Collection;
import java.util.UUID;

import net.ess3.api.InvalidWorldException;

import org.bukkit.Location;

public interface IWarps {
	Location getWarp(String name) throws WarpNotFoundException, InvalidWorldException;

	void setWarp(IUser user, String name, Location loc) throws Exception;

	UUID getLastOwner(String name) throws WarpNotFoundException;

	Collection<String> getList();
}
