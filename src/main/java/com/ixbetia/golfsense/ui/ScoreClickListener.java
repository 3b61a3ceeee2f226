/*
 * Handles a tap on a score entry by switching the home screen to the swing held in swing: in
 * compare mode it sets that swing as the compare swing and shows the comparison, otherwise it
 * shows it as a history swing with the stored compare id. Either way the score panel is hidden and
 * the star, swing view and centre score are reloaded for that swing's id.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

class ScoreClickListener implements View.OnClickListener{
	
	/**
	 * Must be set through setSwing before the first tap, since onClick reads it unguarded.
	 */
	ZGSwingsBean swing;
	final HomeFragment controller;
	
	ScoreClickListener(HomeFragment controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		Logger.logInfo(HomeFragment.TAG, "ScoreOnClickListener onclick score=" + swing.getScore());
		if(AppConfig.compareMode){
			GlobalVar.getInstance().setSwinging(true);
			GlobalVar.getInstance().setCompareSwingId(swing.getL_id());
			controller.showCompareSwing();
		}
		else{
			GlobalVar.getInstance().setRecordingActive(true);
			GlobalVar.getInstance().setSwinging(false);
			GlobalVar.getInstance().setHistorySwingId(swing.getL_id());
			GlobalVar.getInstance().setCompareSwingId(AppConfig.compareId);
			controller.currentSwingId = String.valueOf(swing.getL_id());
			controller.showHistorySwing();
		}
		
		// Compare mode covers a single tap; it is cleared whichever branch ran.
		AppConfig.compareMode = false;
		controller.hideScorePanel();
		controller.updateSwingStar(String.valueOf(swing.getL_id()));
		controller.loadSwingView(String.valueOf(swing.getL_id()));
		controller.updateCenterScore(String.valueOf(swing.getL_id()));
		Analytics.logEventWithPage("page.tapped.swing_view", "switch_to_swing");
	}
	
	public void setSwing(ZGSwingsBean swing){
		this.swing = swing;
	}
}
