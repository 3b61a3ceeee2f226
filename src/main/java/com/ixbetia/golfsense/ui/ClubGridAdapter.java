/*
 * Shows the clubs as a paged grid of five icons per row: the constructor resolves a drawable id
 * for every slot, getView binds one row of five image and label pairs, and a tap makes that club
 * the current club in GlobalVar. Clicks are resolved against selectedPage, not the tapped row, so
 * the owning HomeFragment must call setSelectedPage for the row in view before taps arrive.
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

class ClubGridAdapter extends BaseAdapter implements View.OnClickListener{
	final HomeFragment controller;
	private int selectedPage = 0;
	/**
	 * Drawable id per slot, indexed [row][column]; -1 marks a slot with no club.
	 */
	private int[][] imageIds;
	Context context;
	List clubs;
	
	public ClubGridAdapter(HomeFragment controller, Context context, List clubs) {
		super();
		this.controller = controller;
		this.context = context;
		this.clubs = clubs;
		// Rows are the ceiling of size over 5: 12 clubs give 12 / 5 = 2 plus one for the
		// remainder, so 3 rows, with slots 10 and 11 filled in the last row and its other three
		// set to -1. An empty list gives zero rows.
		int row = clubs.size() / 5;
		if (clubs.size() % 5 != 0) {
			row++;
		}
		imageIds = new int[row][5];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < imageIds[i].length; j++) {
				// A null list entry is treated like a slot past the end of the list.
				if (i * 5 + j < clubs.size() && clubs.get(i * 5 + j) != null) {
					ZGClubsBean bean = (ZGClubsBean) clubs.get(i * 5 + j);
					imageIds[i][j] = ClubImageResolver.getInstance().getDrawableId(bean.getType1(), bean.getType2(),
							bean.getMaker_id(),bean.getModel_id(), "144_144");
				} else {
					imageIds[i][j] = -1;
				}
			}
		}
	}

	@Override
	public int getCount() {
		// The count is rows, not clubs, so each adapter position is one row of five.
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectedPage(int page){
		this.selectedPage = page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and first sets all ten views visible, since hidden slots
		// are set only by the loop below.
		View view=LayoutInflater.from(context).inflate(R.layout.select_club_item, null);
		ImageView iv_01 = (ImageView) view.findViewById(R.id.iv_01);
		ImageView iv_02 = (ImageView) view.findViewById(R.id.iv_02);
		ImageView iv_03 = (ImageView) view.findViewById(R.id.iv_03);
		ImageView iv_04 = (ImageView) view.findViewById(R.id.iv_04);
		ImageView iv_05 = (ImageView) view.findViewById(R.id.iv_05);
		TextView tv_01 = (TextView) view.findViewById(R.id.tv_01);
		TextView tv_02 = (TextView) view.findViewById(R.id.tv_02);
		TextView tv_03 = (TextView) view.findViewById(R.id.tv_03);
		TextView tv_04 = (TextView) view.findViewById(R.id.tv_04);
		TextView tv_05 = (TextView) view.findViewById(R.id.tv_05);
		iv_01.setVisibility(ImageView.VISIBLE);
		iv_02.setVisibility(ImageView.VISIBLE);
		iv_03.setVisibility(ImageView.VISIBLE);
		iv_04.setVisibility(ImageView.VISIBLE);
		iv_05.setVisibility(ImageView.VISIBLE);
		tv_01.setVisibility(ImageView.VISIBLE);
		tv_02.setVisibility(ImageView.VISIBLE);
		tv_03.setVisibility(ImageView.VISIBLE);
		tv_04.setVisibility(ImageView.VISIBLE);
		tv_05.setVisibility(ImageView.VISIBLE);
		for (int i = 0; i < imageIds[position].length; i++) {
			// Any id not above zero, including the -1 marker, hides that slot's icon and label
			// with INVISIBLE, so the remaining slots keep their columns.
			if(imageIds[position][i]>0){
				ZGClubsBean clubBean = (ZGClubsBean) clubs.get(position * 5 + i);
				// Only the club whose _id equals the current club's _id is restored to full alpha;
				// every other icon is dimmed.
				ZGClubsBean currentClub=GlobalVar.getInstance().getCurrentClub();
				switch (i) {
				case 0:
					if(clubBean.get_id()==currentClub.get_id()){
						ViewAlphaHelper.restoreView(iv_01);
					}else{
						ViewAlphaHelper.dimView(iv_01);
					}
					iv_01.setImageResource(imageIds[position][0]);
					tv_01.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(clubBean.getType1(),clubBean.getType2()));
					break;
				case 1:
					if(clubBean.get_id()==currentClub.get_id()){
						ViewAlphaHelper.restoreView(iv_02);
					}else{
						ViewAlphaHelper.dimView(iv_02);
					}
					iv_02.setImageResource(imageIds[position][1]);
					tv_02.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(clubBean.getType1(),clubBean.getType2()));
					break;
				case 2:
					if(clubBean.get_id()==currentClub.get_id()){
						ViewAlphaHelper.restoreView(iv_03);
					}else{
						ViewAlphaHelper.dimView(iv_03);
					}
					iv_03.setImageResource(imageIds[position][2]);
					tv_03.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(clubBean.getType1(),clubBean.getType2()));
					break;
				case 3:
					if(clubBean.get_id()==currentClub.get_id()){
						ViewAlphaHelper.restoreView(iv_04);
					}else{
						ViewAlphaHelper.dimView(iv_04);
					}
					iv_04.setImageResource(imageIds[position][3]);
					tv_04.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(clubBean.getType1(),clubBean.getType2()));
					break;
				case 4:
					if(clubBean.get_id()==currentClub.get_id()){
						ViewAlphaHelper.restoreView(iv_05);
					}else{
						ViewAlphaHelper.dimView(iv_05);
					}
					iv_05.setImageResource(imageIds[position][4]);
					tv_05.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(clubBean.getType1(),clubBean.getType2()));
					break;
				}
			}else{
				switch (i) {
				case 0:
					iv_01.setVisibility(ImageView.INVISIBLE);
					tv_01.setVisibility(TextView.INVISIBLE);
					break;
				case 1:
					iv_02.setVisibility(ImageView.INVISIBLE);
					tv_02.setVisibility(TextView.INVISIBLE);
					break;
				case 2:
					iv_03.setVisibility(ImageView.INVISIBLE);
					tv_03.setVisibility(TextView.INVISIBLE);
					break;
				case 3:
					iv_04.setVisibility(ImageView.INVISIBLE);
					tv_04.setVisibility(TextView.INVISIBLE);
					break;
				case 4:
					iv_05.setVisibility(ImageView.INVISIBLE);
					tv_05.setVisibility(TextView.INVISIBLE);
					break;
				}
			}
		}
		// All five icons get the listener, hidden ones included; onClick maps the view id back to
		// a column.
		iv_01.setOnClickListener(this);
		iv_02.setOnClickListener(this);
		iv_03.setOnClickListener(this);
		iv_04.setOnClickListener(this);
		iv_05.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The list index is selectedPage * 5 plus the column, e.g. page 2, column 1 gives club 11.
		switch (v.getId()) {
		case R.id.iv_01:
			GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(selectedPage*5+0));
			break;
		case R.id.iv_02:
			GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(selectedPage*5+1));
			break;
		case R.id.iv_03:
			GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(selectedPage*5+2));
			break;
		case R.id.iv_04:
			GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(selectedPage*5+3));
			break;
		case R.id.iv_05:
			GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(selectedPage*5+4));
			break;
		}
		// Clearing both swing ids and the swinging flag drops any swing tied to the previous club
		// before the fragment reloads its data and hides the gallery.
		GlobalVar.getInstance().setCurrentSwingId(-1L);
		GlobalVar.getInstance().setHistorySwingId(-1L);
		if(GlobalVar.getInstance().isSwinging()){
			GlobalVar.getInstance().setSwinging(false);
		}
		controller.refreshSwingData();
		controller.hideClubGallery();
	}
}
