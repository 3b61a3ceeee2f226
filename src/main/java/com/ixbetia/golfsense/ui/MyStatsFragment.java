/*
 * Shows the signed-in user's statistics screen. onViewCreated looks up the views and wires the
 * club stats button to ClubStatsClickListener, which switches tabs through tabListener. onResume
 * reloads the portrait from BitmapFileCache by the current user's id, or falls back to a bundled
 * default image. onStop clears the static running flag of MyStatCircleBarChartView.
 */
package com.ixbetia.golfsense.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.activities.DashBoardStatisActivity;
import com.ixbetia.golfsense.util.BitmapFileCache;
import com.ixbetia.golfsense.util.GlobalVar;

@SuppressLint("ValidFragment")
public class MyStatsFragment extends Fragment{
	private DashBoardStatisActivity activity;
	private Button clubStatsButton;
	private TextView clubNameText;
	private TextView totalSwingsText;
	private MyStatCircleBarChartView circleChart;
	private ImageView favoriteClubImage;

	private ImageView userPortraitImage;


	StatisCallback tabListener;

	public MyStatsFragment(){}

	/**
	 * ClubStatsClickListener calls tabListener, so the button needs this constructor; the
	 * no-argument one leaves it null.
	 */
	public MyStatsFragment(StatisCallback tabListener){
		this.tabListener = tabListener;
	}

	@Override
	public void onAttach(Activity activity){
		// The cast fails unless the host is a DashBoardStatisActivity.
		this.activity = (DashBoardStatisActivity) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mystats, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		initViews();
		bindListeners();
	}
	
	public void initViews(){
		// getView() is only non-null after onCreateView returns, which is why this runs from
		// onViewCreated.
		View view = this.getView();
		clubStatsButton = (Button)view.findViewById(R.id.into_clubStats);
		clubNameText = (TextView)view.findViewById(R.id.club_name);
		totalSwingsText = (TextView)view.findViewById(R.id.total_swings_value);
		circleChart = (MyStatCircleBarChartView) view.findViewById(R.id.circleBarChartView);
		favoriteClubImage = (ImageView)view.findViewById(R.id.favorites_club_img);
		userPortraitImage = (ImageView)view.findViewById(R.id.mystats_userImg);
	}

	@Override
	public void onResume(){
		super.onResume();

		// Reloaded on every resume, so a portrait cached under the same user id string, such as
		// one RegisterStep1Fragment saves, shows when the screen returns.
		Bitmap bitmap = BitmapFileCache.loadBitmap(String.valueOf(GlobalVar.getInstance().getCurrentUser().get__id()));
		if(bitmap != null){
			userPortraitImage.setImageBitmap(bitmap);
		}else{
			Resources resources = getResources();
			userPortraitImage.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.ct_0_default_portrait_mid));
		}

	}

	@Override
	public void onStop(){
		// The flag is static, so this affects every chart instance, not just this fragment's.
		MyStatCircleBarChartView.running = false;
		super.onStop();
	}


	public void bindListeners(){
		clubStatsButton.setOnClickListener(new ClubStatsClickListener(this));
	}

	
}
