// Working replacement for Essentials: thrown for a warp that does not exist.
package com.earth2me.essentials.commands;

public class WarpNotFoundException extends Exception {
}
