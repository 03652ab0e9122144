// Working replacement for Essentials: thrown for a warp whose world is not loaded.
package net.ess3.api;

public class InvalidWorldException extends Exception {
}
