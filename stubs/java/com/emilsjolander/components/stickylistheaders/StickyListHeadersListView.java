/*
 * Stand-in for the early StickyListHeaders library (see StickyListHeadersAdapter): a ListView that
 * shows a header row before each run of rows sharing a header id. Only the members the app calls.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class StickyListHeadersListView extends ListView {

	/** The header click listener. */
	public interface OnHeaderClickListener {

		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
	}

	private OnHeaderClickListener headerClickListener;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		headerClickListener = listener;
	}

	/** Rows of the wrapped adapter, with a header row (position -1 - item) where the id changes. */
	private class HeaderAdapter extends BaseAdapter {
		final StickyListHeadersAdapter inner;
		final List<Integer> rows = new ArrayList<Integer>();

		HeaderAdapter(StickyListHeadersAdapter inner) {
			this.inner = inner;
			mapRows();
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					mapRows();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					mapRows();
					notifyDataSetInvalidated();
				}
			});
		}

		void mapRows() {
			rows.clear();
			for (int i = 0; i < inner.getCount(); i++) {
				if (i == 0 || inner.getHeaderId(i) != inner.getHeaderId(i - 1))
					rows.add(-1 - i);
				rows.add(i);
			}
		}

		public int getCount() {
			return rows.size();
		}

		public Object getItem(int position) {
			int row = rows.get(position);
			return row < 0 ? null : inner.getItem(row);
		}

		public long getItemId(int position) {
			int row = rows.get(position);
			return row < 0 ? inner.getHeaderId(-1 - row) : inner.getItemId(row);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int row = rows.get(position);
			return row < 0 ? inner.getViewTypeCount() : inner.getItemViewType(row);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final int row = rows.get(position);
			if (row >= 0)
				return inner.getView(row, convertView, parent);
			View header = inner.getHeaderView(-1 - row, convertView, parent);
			// Headers here are plain rows that scroll away, whereas the library pins the current
			// header at the top; so currentlySticky is always false in this stub, though it can be
			// true there.
			header.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (headerClickListener != null)
						headerClickListener.onHeaderClick(StickyListHeadersListView.this, v, -1 - row, inner.getHeaderId(-1 - row), false);
				}
			});
			return header;
		}
	}
}
