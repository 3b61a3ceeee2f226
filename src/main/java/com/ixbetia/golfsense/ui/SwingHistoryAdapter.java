/*
 * Binds a list of swing beans to list rows. Each row shows the score, a favourite star, an impact
 * icon, the club image and sub-type name, the impact speed in the user's unit, and the date and
 * time. Each row gets a SwingItemTouchListener holding the row's position, and all those listeners
 * share the downX and downY fields. setSwings swaps the list, and the caller must then call
 * notifyDataSetChanged.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.DateFormatter;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.List;

class SwingHistoryAdapter extends BaseAdapter {
	List swings;
	Context context;
	final DashboardListFragment outer;
	public SwingHistoryAdapter(DashboardListFragment parent, Context context, List arr) {
		super();
		this.outer = parent;
		this.context = context;
		this.swings = arr;
	}
	public void setSwings(List swings) {
		this.swings = swings;
	}
	/**
	 * The list must be non-null; DashboardLoadTask creates the adapter only when it is.
	 */
	public int getCount() {
		return swings.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Shared by every row's touch listener: the coordinates of the last ACTION_DOWN on any row.
	 */
	float downX;
	float downY;

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and a new holder; convertView is ignored, so nothing is
		// reused between rows.
		SwingItemHolder holder = new SwingItemHolder(outer);
		View view = LayoutInflater.from(context).inflate(R.layout.history_time_swing_list_item, null);
		holder.itemLayout = (RelativeLayout) view.findViewById(R.id.history_swing_item_view);
		holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
		holder.starIcon = (ImageView) view.findViewById(R.id.club_star_img);
		holder.nameView = (TextView) view.findViewById(R.id.club_list_item_name);
		holder.nameView.setTextColor(Color.argb(255, 200, 200, 200));
		holder.materialView = (TextView) view.findViewById(R.id.club_list_item_material);
		holder.materialView.setTextColor(Color.argb(255, 79, 79, 79));
		holder.dateView = (TextView) view.findViewById(R.id.club_list_item_date);
		holder.timeView = (TextView) view.findViewById(R.id.club_list_item_time);
		holder.dateView.setTextColor(Color.argb(255, 79, 79, 79));
		holder.timeView.setTextColor(Color.argb(255, 79, 79, 79));
		holder.emptyIcon = (ImageView) view.findViewById(R.id.club_empty_img);
		holder.clubImageContainer = (LinearLayout) view.findViewById(R.id.club_img);
		holder.scoreView = (SwingScoreProView) view.findViewById(R.id.club_score);

		ZGSwingsBean swing = (ZGSwingsBean) swings.get(position);
		holder.scoreView.setScoreWithStyle((int)swing.getScore(), Color.argb(255, 126, 126, 126), Color.argb(32, 126, 126, 126), Color.argb(255, 200, 200, 200), 20f, 20f, 17f, 15f, 4f);
		// The star shows for any non-zero favourite flag.
		if (swing.getIs_favorite() == 0) {
			holder.starIcon.setVisibility(View.GONE);
		} else {
			holder.starIcon.setVisibility(View.VISIBLE);
		}

		// The empty-impact icon is hidden only when impact_detect is exactly 1.
		if (swing.getImpact_detect() == 1) {
			holder.emptyIcon.setVisibility(View.GONE);
		} else {
			holder.emptyIcon.setVisibility(View.VISIBLE);
		}

		holder.clubImageContainer.setBackgroundResource(ClubImageResolver.getInstance().getDrawableId(swing.getClub_type_1(),swing.getClub_type_2(),swing.getMaker_id(),swing.getModel_id(),"144_144"));

		String clubName = String.format("%d%d", swing.getClub_type_1(), swing.getClub_type_2());
		// The sub-type name replaces the formatted type pair, so the row shows only the name.
		clubName = ClubSubTypeManager.getInstance().getSubTypeName2(swing.getClub_type_1(), swing.getClub_type_2());

		holder.nameView.setText(clubName);

		double cSpeed = swing.getImpact_speed();;
		String speed = "";
		// Unit 1 converts the impact speed from mph to km/h
		speed =	String.format("%.0f", (GlobalVar.getInstance().getCurrentUser().getUnit() == 1 ? cSpeed * 1.609344 : cSpeed));
		// The unit is read again to pick the matching label. A speed of 100 with unit 1 becomes
		// 160.9344 and shows as 161 followed by str1_36; any other unit shows 100 followed by
		// str1_35.
		speed = GlobalVar.getInstance().getCurrentUser().getUnit() == 1 ?
				new StringBuilder(speed).append(" ").append(outer.getString(R.string.str1_36)).toString() :
				new StringBuilder(speed).append(" ").append(outer.getString(R.string.str1_35)).toString();
		holder.materialView.setText(speed);
		holder.dateView.setText(DateFormatter.formatShortDate(swing.getClient_created()));
		holder.timeView.setText(DateFormatter.formatTimeOfDay(swing.getClient_created()));
		// The touch listener uses this position to index the fragment's recentFavorites list.
		holder.position = position;

		view.setOnTouchListener(new SwingItemTouchListener(this, holder));

		return view;
	}
}
