/*
 * Caches the text and icon views of one IconTextAdapter row.
 */
package com.ixbetia.golfsense.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextHolder {
	TextView textView;
	ImageView iconView;
}
