// Stand-in for the Bukkit server: a player who joined, standing somewhere.
package org.bukkit.craftbukkit;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends CraftCommandSender implements Player {
	private final UUID uniqueId;
	private Location location = new Location("world", 0, 64, 0);

	public CraftPlayer(CraftServer server, String name, boolean op, Set<String> permissions) {
		super(server, name, op, permissions);
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public boolean teleport(Location location) {
		// Only stores the location; Bukkit also fires a PlayerTeleportEvent that can cancel it.
		this.location = location;
		return true;
	}
}
