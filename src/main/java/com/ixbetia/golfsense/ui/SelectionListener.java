/*
 * Callback that receives the StatisItem the user selected, through onSelect.
 */
package com.ixbetia.golfsense.ui;

public interface SelectionListener {
	void onSelect(StatisItem item);
}
