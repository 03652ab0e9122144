// Working replacement for Essentials: a player as Essentials knows it.
package com.earth2me.essentials;

import java.util.UUID;

public interface IUser {
	UUID getUUID();
}
