// Working replacement for Essentials: its settings.
package com.earth2me.essentials;

public interface ISettings {
	String getCurrencySymbol();
}
