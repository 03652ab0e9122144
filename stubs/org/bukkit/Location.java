// Stand-in for the Bukkit server API: a place in a world.
package org.bukkit;

/**
 * No equals, unlike Bukkit.
 */
public class Location {
	private final String world;
	private final double x;
	private final double y;
	private final double z;

	public Location(String world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
