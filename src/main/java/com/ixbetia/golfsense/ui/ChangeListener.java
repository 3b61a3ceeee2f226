/*
 * Callback that receives the StatisItem that changed, through onChange.
 */
package com.ixbetia.golfsense.ui;

public interface ChangeListener {
	void onChange(StatisItem item);
}
