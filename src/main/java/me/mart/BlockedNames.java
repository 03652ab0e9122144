/*
 * Keeps warp names that may not be bought, loaded once from a file in the plugin's data folder and
 * rewritten there in full after each successful block or unblock.
 */
package me.mart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlockedNames {
	private WCCustomSetWarp CSW;
	private final String filename = "blockedwarpnames.list";
	private List<String> blockednames = new ArrayList<String>();


	public BlockedNames(WCCustomSetWarp plugin) {
		this.CSW = plugin;
		this.blockednames = new ArrayList<String>(Arrays.asList(CSW.initCustomFile(filename)));
	}
	
	private void update() {
		CSW.updateCustomFile(filename, blockednames);
		
	}

	/**
	 * Names are lowercased both here and in isBlocked, so matching ignores case; a name already
	 * present returns false and the file is left unchanged.
	 */
	public boolean blockName(String name) {
		if (! isBlocked(name)) {
			blockednames.add(name.toLowerCase());
			update();
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isBlocked(String name) {
		return blockednames.contains(name.toLowerCase());
	}
	
	public boolean unBlockName(String name) {
		if (isBlocked(name)) {
			blockednames.remove(name.toLowerCase());
			update();
			return true;
		} else {
			return false;
		}
	}
	
	public List<String> getBlockedNames() {
		return blockednames;
	}
}
