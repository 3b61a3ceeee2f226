/*
 * Stand-in for the early StickyListHeaders library (emilsjolander, package
 * com.emilsjolander.components.stickylistheaders), which Maven Central serves only as an AAR under
 * another package. The adapter side: each row names its header id and header view.
 */
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
