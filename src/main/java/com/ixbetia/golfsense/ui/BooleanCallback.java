/*
 * Callback that reports an on/off state through onToggled.
 */
package com.ixbetia.golfsense.ui;

public interface BooleanCallback {
	abstract void onToggled(boolean isOn);
}
