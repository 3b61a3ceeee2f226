/*
 * Adapter that builds one row per ZGUsersBean in the list it was given, reading that list on every
 * call, so changes show on the next refresh. Each row takes its portrait from the bitmap file
 * cache, falling back to the bundled default portrait. It picks its text colours and state string
 * by whether the user is the current one.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.util.BitmapFileCache;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.List;

/**
 * The history pane's user list: one row per user (portrait, name, state), the current user in
 * blue.
 */
class UserListAdapter extends BaseAdapter {

	Context context;
	List users;

	public UserListAdapter(UserHistoryFragment f, Context c, List u) {
		context = c;
		users = u;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.fragment_userlist_item, null);
		ZGUsersBean data = (ZGUsersBean) users.get(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.user_name);
		TextView stateView = (TextView) convertView.findViewById(R.id.user_state);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.user_img);

		// Keyed by the decimal form of the user's local id; a null result means no cached
		// portrait.
		Bitmap profileImage = BitmapFileCache.loadBitmap(String.valueOf(data.get__id()));
		if (profileImage != null)
			imageView.setImageBitmap(profileImage);
		else
			imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ct_0_default_portrait_mid));

		// Compared by local id, so a different bean for the current user still matches.
		if (data.get__id() == GlobalVar.getInstance().getCurrentUser().get__id()) {
			nameView.setTextColor(context.getResources().getColor(R.color.user_list_text_blue));
			stateView.setTextColor(context.getResources().getColor(R.color.user_list_text_blue));
			stateView.setText(context.getString(R.string.str15_21));
		} else {
			try {
				// Other users get the colour list read from the user_list_tv_color XML resource,
				// shared by both texts.
				ColorStateList colors = ColorStateList.createFromXml(context.getResources(), context.getResources().getXml(R.drawable.user_list_tv_color));
				nameView.setTextColor(colors);
				stateView.setTextColor(colors);
			} catch (Exception e) {
				// the row keeps its default colors
			}
			stateView.setText(context.getString(R.string.str15_22));
		}
		// First and last name joined by one space; a null part shows as the text null.
		nameView.setText(data.getFname() + " " + data.getLname());
		return convertView;
	}
}
