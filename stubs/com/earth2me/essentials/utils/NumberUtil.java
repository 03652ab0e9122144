// Working replacement for Essentials: number checks.
package com.earth2me.essentials.utils;

public class NumberUtil {
	public static boolean isInt(String sInt) {
		try {
			Integer.parseInt(sInt);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
