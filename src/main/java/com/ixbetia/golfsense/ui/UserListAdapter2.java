/*
 * Adapter for the user list in DashboardFragment. Each user is drawn with a cached profile
 * picture, or a default portrait when none is cached, and the current user is shown in blue with
 * its own state text. The last two positions are drawn as sign-in and add rows instead of users.
 * Text colors for the other users come from a color state list read from an XML resource.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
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
import com.ixbetia.golfsense.util.Logger;

import java.util.List;

class UserListAdapter2 extends BaseAdapter {
	
	final DashboardFragment fragment;
	Context context;
	List users;
	
	public UserListAdapter2(DashboardFragment f, Context c,List u){
		fragment = f;
		context = c;
		users = u;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the user object at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// A fresh row is inflated on every call, so a passed-in convertView is never reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.fragment_userlist_item, null);
		
		ZGUsersBean data = (ZGUsersBean) users.get(position);
		
		TextView nameView = (TextView) convertView.findViewById(R.id.user_name);
		TextView stateView = (TextView) convertView.findViewById(R.id.user_state);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.user_img);
		
		
		// Position count-2 gets the sign-in icon and count-1 the add icon; with 5 entries,
		// positions 3 and 4 are these rows. Their name text still comes from the list element at
		// that position, so the list must hold an entry there.
		if(position==(getCount()-2)) {
			imageView.setBackgroundResource(android.R.color.transparent);
			imageView.setImageResource(R.drawable.ct_2_sign_in_btn_icon);
			stateView.setVisibility(View.GONE);
		}else if(position == (getCount()-1)){
			imageView.setBackgroundResource(android.R.color.transparent);
			imageView.setImageResource(R.drawable.ct_2_add_btn_icon);
			stateView.setVisibility(View.GONE);
		}else{
			stateView.setVisibility(View.VISIBLE);
			Bitmap profileImage;
			// The cache is keyed by the user's id as a string.
			profileImage=BitmapFileCache.loadBitmap(String.valueOf(data.get__id()));
			if(profileImage!=null)
				imageView.setImageBitmap(profileImage);
			else
				imageView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(),R.drawable.ct_0_default_portrait_mid));
				
			// Only ordinary user rows reach this comparison, and it needs GlobalVar to hold a
			// current user.
			if (data.get__id()==GlobalVar.getInstance().getCurrentUser().get__id()) {
				nameView.setTextColor(context.getResources().getColor(R.color.user_list_text_blue));
				stateView.setTextColor(context.getResources().getColor(R.color.user_list_text_blue));
				stateView.setText(context.getString(R.string.str15_21));
			}else{
				XmlResourceParser csl=context.getResources().getXml(R.drawable.user_list_tv_color);
				ColorStateList csl2;
				try {
					csl2 = ColorStateList.createFromXml(fragment.getResources(), csl);
					nameView.setTextColor(csl2);
					stateView.setTextColor(csl2);
					stateView.setText(context.getString(R.string.str15_22));
				} catch (Exception e) {
					// on failure the row keeps its default colors and state text
				}
			}
		}
		Logger.logInfo(DashboardFragment.TAG,"[MyUserListAdapter] name="+data.getFname()+","+data.getLname());
		nameView.setText(data.getFname()+" "+data.getLname());
		return convertView;
	}
}
