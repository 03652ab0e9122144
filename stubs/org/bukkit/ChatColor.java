// Stand-in for the Bukkit server API: chat colours, sent as a section sign and a code character.
package org.bukkit;

public enum ChatColor {
	RED('c'), AQUA('b'), BLUE('9'), WHITE('f'), DARK_RED('4');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	/**
	 * Unlike Bukkit, letters keep case.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
