/*
 * Stand-in for the early StickyListHeaders library (see StickyListHeadersAdapter): the header
 * click listener (StickyListHeadersListView.OnHeaderClickListener), under its obfuscated name.
 */
package com.emilsjolander.components.stickylistheaders;

import android.view.View;

public interface f {

	void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
}
