/*
 * Shows a flat list of clubs as rows of five image slots, each slot with the club's image and
 * sub-type name. The constructor resolves each slot's drawable id once into imageIds, using -1
 * where the list ends or holds null. getView builds each row from that table, hiding slots without
 * a positive id and dimming clubs whose two types differ from GlobalVar's current club. A tap on a
 * slot stores the club at selectedPage * 5 + slot as the current club, then has the owning
 * ClubStatsFragment refresh its stats and collapse the list, so setSelectedPage must name the row
 * being shown before taps arrive.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.ViewAlphaHelper;

import java.util.List;

class ClubGridAdapter2 extends BaseAdapter implements View.OnClickListener {
	List clubs;
	Context context;
	private int selectedPage = 0;
	/**
	 * One row per five clubs; each entry is a drawable id, or -1 for an empty slot.
	 */
	private int[][] imageIds;
	final ClubStatsFragment owner;

	public ClubGridAdapter2(ClubStatsFragment parent, Context context, List clubs) {
		super();
		this.owner = parent;
		this.context = context;
		this.clubs = clubs;
		// Rounds up to whole rows: 12 clubs give 12 / 5 = 2, plus one for the remainder, so 3
		// rows, and slots 2 to 4 of the last row get -1.
		int rows = clubs.size() / 5;
		if (clubs.size() % 5 != 0) rows++;
		imageIds = new int[rows][5];
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < imageIds[row].length; col++) {
				// The bounds test comes first so get is never called past the end of the list;
				// null entries are treated as empty slots too.
				if ((row * 5 + col) < clubs.size() && clubs.get(row * 5 + col) != null) {
					ZGClubsBean club = (ZGClubsBean) clubs.get(row * 5 + col);
					imageIds[row][col] = ClubImageResolver.getInstance().getDrawableId(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id(), "144_144");
				} else {
					imageIds[row][col] = -1;
				}
			}
		}
	}

	/**
	 * The count is rows, not clubs, since each list item shows five clubs.
	 */
	public int getCount() {
		return imageIds.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only onClick reads this, to turn a slot into a club index; getView does not use it.
	 */
	public void setSelectedPage(int selectedPage) {
		this.selectedPage = selectedPage;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so dimming and hidden
		// slots from one row never carry into another.
		View view = LayoutInflater.from(context).inflate(R.layout.select_club_item, null);
		ImageView img_01 = (ImageView) view.findViewById(R.id.iv_01);
		ImageView img_02 = (ImageView) view.findViewById(R.id.iv_02);
		ImageView img_03 = (ImageView) view.findViewById(R.id.iv_03);
		ImageView img_04 = (ImageView) view.findViewById(R.id.iv_04);
		ImageView img_05 = (ImageView) view.findViewById(R.id.iv_05);
		TextView tv_01 = (TextView) view.findViewById(R.id.tv_01);
		TextView tv_02 = (TextView) view.findViewById(R.id.tv_02);
		TextView tv_03 = (TextView) view.findViewById(R.id.tv_03);
		TextView tv_04 = (TextView) view.findViewById(R.id.tv_04);
		TextView tv_05 = (TextView) view.findViewById(R.id.tv_05);

		// Every slot starts visible; the loop below hides the empty ones.
		img_01.setVisibility(View.VISIBLE);
		img_02.setVisibility(View.VISIBLE);
		img_03.setVisibility(View.VISIBLE);
		img_04.setVisibility(View.VISIBLE);
		img_05.setVisibility(View.VISIBLE);

		tv_01.setVisibility(View.VISIBLE);
		tv_02.setVisibility(View.VISIBLE);
		tv_03.setVisibility(View.VISIBLE);
		tv_04.setVisibility(View.VISIBLE);
		tv_05.setVisibility(View.VISIBLE);

		int i;

		for (i = 0; i < imageIds[position].length; i++) {
			// Only positive ids are drawn, so the -1 filler and a resolver result of 0 both end up
			// hidden. Slot i of row position is club position * 5 + i, e.g. row 1 slot 3 is club
			// 8.
			if (imageIds[position][i] > 0) {
				ZGClubsBean club = (ZGClubsBean) clubs.get(position * 5 + i);
				// A current club must be set in GlobalVar here. Clubs are compared to it by type1
				// and type2 only, so maker and model play no part in dimming.
				ZGClubsBean c2 = GlobalVar.getInstance().getCurrentClub();
				switch (i) {
					case 0:
						if (club.getType1() != c2.getType1() || club.getType2() != c2.getType2()) {
							ViewAlphaHelper.dimView(img_01);
						}
						img_01.setImageResource(imageIds[position][0]);
						tv_01.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(club.getType1(), club.getType2()));
						break;
					case 1:
						if (club.getType1() != c2.getType1() || club.getType2() != c2.getType2()) {
							ViewAlphaHelper.dimView(img_02);
						}
						img_02.setImageResource(imageIds[position][1]);
						tv_02.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(club.getType1(), club.getType2()));
						break;
					case 2:
						if (club.getType1() != c2.getType1() || club.getType2() != c2.getType2()) {
							ViewAlphaHelper.dimView(img_03);
						}
						img_03.setImageResource(imageIds[position][2]);
						tv_03.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(club.getType1(), club.getType2()));
						break;
					case 3:
						if (club.getType1() != c2.getType1() || club.getType2() != c2.getType2()) {
							ViewAlphaHelper.dimView(img_04);
						}
						img_04.setImageResource(imageIds[position][3]);
						tv_04.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(club.getType1(), club.getType2()));
						break;
					case 4:
						if (club.getType1() != c2.getType1() || club.getType2() != c2.getType2()) {
							ViewAlphaHelper.dimView(img_05);
						}
						img_05.setImageResource(imageIds[position][4]);
						tv_05.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(club.getType1(), club.getType2()));
						break;
				}
			} else {
				switch (i) {
					case 0:
						// INVISIBLE rather than GONE keeps the empty slot's space, so the filled
						// slots stay in their columns.
						img_01.setVisibility(View.INVISIBLE);
						tv_01.setVisibility(View.INVISIBLE);
						break;
					case 1:
						img_02.setVisibility(View.INVISIBLE);
						tv_02.setVisibility(View.INVISIBLE);
						break;
					case 2:
						img_03.setVisibility(View.INVISIBLE);
						tv_03.setVisibility(View.INVISIBLE);
						break;
					case 3:
						img_04.setVisibility(View.INVISIBLE);
						tv_04.setVisibility(View.INVISIBLE);
						break;
					case 4:
						img_05.setVisibility(View.INVISIBLE);
						tv_05.setVisibility(View.INVISIBLE);
						break;
				}
			}
		}


		img_01.setOnClickListener(this);
		img_02.setOnClickListener(this);
		img_03.setOnClickListener(this);
		img_04.setOnClickListener(this);
		img_05.setOnClickListener(this);
		return view;
	}

	/**
	 * The club index is selectedPage * 5 plus the slot: with selectedPage 2, a tap on iv_03 picks
	 * clubs.get(12).
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_01:
				GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(selectedPage * 5 + 0));
				break;
			case R.id.iv_02:
				GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(selectedPage * 5 + 1));
				break;
			case R.id.iv_03:
				GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(selectedPage * 5 + 2));
				break;
			case R.id.iv_04:
				GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(selectedPage * 5 + 3));
				break;
			case R.id.iv_05:
				GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(selectedPage * 5 + 4));
				break;
		}
		// The fragment is refreshed only after the current club is stored, so its stats read the
		// new club.
		owner.refreshStats();
		owner.collapseClubList();
	}
}
