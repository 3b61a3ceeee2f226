/*
 * Caches the single text view of one TextListAdapter row.
 */
package com.ixbetia.golfsense.ui.activities;

import android.widget.TextView;

class TextHolder {
	TextView textView;
}
