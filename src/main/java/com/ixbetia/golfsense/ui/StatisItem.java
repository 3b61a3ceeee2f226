package com.ixbetia.golfsense.ui;

/**
 * An item of the statistics pages, as handed to ChangeListener and SelectionListener.
 */
public interface StatisItem {
}
