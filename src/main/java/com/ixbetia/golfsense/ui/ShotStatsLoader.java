/*
 * Fills one panel of the swing stats screen, chosen by statType, from the analysis of a single
 * swing, and shows placeholders when there is nothing to analyse. doInBackground picks the swing
 * id and loads its AnalysisData into fields on the owning HomeFragment. onPostExecute then runs on
 * the UI thread and reads those same owner fields, so the owner is the only state the two steps
 * share. With data, the panel shows the measured value and, for most stats, colours it against the
 * swing owner's goals through ScoreData levels. Without data, each panel resets to dashes and
 * plain paint.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.AnalysisData;
import com.ixbetia.golfsense.data.models.GoalsData;
import com.ixbetia.golfsense.data.models.ScoreData;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;

/**
 * One instance serves one load of one stat panel; the String parameters passed to execute are
 * ignored and the result type carries nothing.
 */
class ShotStatsLoader extends AsyncTask<String, Void, Void>
{
	/**
	 * Used as a shared store: the background step writes analyzeSwingId and analysisData here, and
	 * updateViews reads them and writes into its views.
	 */
	final HomeFragment owner;
	/**
	 * Selects which panel updateViews fills, 0 to 7; any other value matches no case, so only the
	 * star's visibility changes.
	 */
	private final int statType;
	
	/**
	 * Callers choose the panel here and start the load with execute.
	 */
	ShotStatsLoader(HomeFragment owner, int statType) {
		this.owner = owner;
		this.statType = statType;
	}

	/**
	 * Runs off the UI thread, so it only picks an id and loads data; all view work waits for
	 * onPostExecute.
	 */
	@Override
	protected Void doInBackground(String... params) {
		// Both fields are cleared first, so if no id qualifies or loading gives nothing,
		// updateViews sees null analysisData and shows placeholders rather than a previous swing.
		owner.analyzeSwingId = null;
		owner.analysisData = null;		
		// While recording is active, a positive history swing id wins; otherwise a positive
		// current swing id is used. For example, recording active with history id 0 and current id
		// 42 falls through to the else branch and gives "42".
		if(GlobalVar.getInstance().isRecordingActive() && 
				Long.toString(GlobalVar.getInstance().getHistorySwingId()) != null &&
				GlobalVar.getInstance().getHistorySwingId() > 0)
		{
			owner.analyzeSwingId = Long.toString(GlobalVar.getInstance().getHistorySwingId());		
		}
		else if (Long.toString(GlobalVar.getInstance().getCurrentSwingId()) != null &&
					GlobalVar.getInstance().getCurrentSwingId() > 0)
		{
			owner.analyzeSwingId = Long.toString(GlobalVar.getInstance().getCurrentSwingId());
			
		}
	
		// Analysis is only loaded for a non-empty id, so analysisData stays null when neither id
		// was positive.
		if(!TextUtils.isEmpty(owner.analyzeSwingId))
			owner.analysisData = AnalysisData.initialize(owner.analyzeSwingId);
		return null;	
	}
	
	/**
	 * Called on the UI thread after doInBackground, which makes it the place where views may be
	 * touched; the result is always null.
	 */
	@Override
    protected void onPostExecute(Void result) {
		updateViews(result);
    }

	/**
	 * Branches once on analysisData: the data branch fills values, goals and colours, and the else
	 * branch resets the same panel to placeholders.
	 */
	protected void updateViews(Void result) {
		
		// swing, user and goals stay null unless the id check below passes; the goal branches test
		// goals and also read user.
		ZGSwingsBean swing = null;
		ZGUsersBean user = null;
		GoalsData goals = null;
		// Chart line colour for the club speed panel; it is replaced by the first colour of
		// whichever level gradient is applied, and stays at this start value if no level case
		// matches.
		int lineColor = Color.rgb(0xFF, 0xFF, 0xFF);
	    if(owner.analysisData!=null)
		{
	    	// Within this class analysisData is only set when the id is non-empty, so this check
	    	// normally passes once data exists.
	    	if(!TextUtils.isEmpty(owner.analyzeSwingId)){
	    		// get(0) takes the first row and expects the query on l_id to return at least one
	    		// swing.
	    		swing = (ZGSwingsBean) (DatabaseManager.getInstance()
				.querySwings("l_id =? ", 
						new String[] { owner.analyzeSwingId }, 
						null)
				.get(0));
	    	
	    	
	    		// The swing's user_id leads to its owner; that user's goals, not the current
	    		// user's, are the reference below, while units come from the current user.
	    		user = (ZGUsersBean) (DatabaseManager.getInstance()
					.queryUsers("_id =? ", 
						new String[] { Long.toString(swing.getUser_id()) }, 
						null)
					.get(0));

	    		// For user 1 the favourite star is hidden; for other users the star image reflects
	    		// whether the swing is a favourite (is_favorite 0 means not).
	    		if (user.get__id() == 1)  {
	    			owner.analyzeChildStar.setVisibility(View.GONE);   		
	    		} else {
	    			owner.analyzeChildStar.setVisibility(View.VISIBLE);
	    			if ( swing.getIs_favorite() == 0 ) {		    			
	    				owner.analyzeChildStar.setImageResource(R.drawable.btn_5_star);
	    			} else {
	    				owner.analyzeChildStar.setImageResource(R.drawable.btn_5_star_click);
	    			}
	    		}

				// Goals are parsed from the user's stored goal string and drive the goal text and
				// colour level in cases 1 to 5.
				goals = GoalsData.fromString(user.getGoals());
	    	}
	    	// Each case writes only its own panel's views.
	    	switch(statType)
	    	{
			case 0:
				// The score is drawn at size 90 and 28 times the owner's scale, centred at half
				// the screen width and at the screen height divided by 2.5; on a 1080 by 1920
				// screen the centre is (540, 768).
				owner.childScoreView.setScoreAndCenterWithTextSize(owner.analysisData.getSwing_score(),
                        owner.scale * 90, owner.scale * 28,
	                    DisplayHelper.getInstance().getScreenWidth(
	                            owner.activity) / 2,
	                    DisplayHelper.getInstance().getScreenHeight(
	                            owner.activity) / 2.5f, 90);
				owner.childScoreView.setVisibility(View.VISIBLE);
				break;
	
			case 1:
			{
	            // The speed at impact is the value shown, while the chart below plots the max
	            // speed and the full speed series.
	            double maxSpeed = owner.analysisData.getClubheadImpactSpeed();
	            // Units come from the current user's setting: unit 1 picks one string, anything
	            // else the other, for both the value and the goal labels.
	            if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
	            	owner.childClubSpeedUnits.setText(owner.activity
	            			.getResources().getString(R.string.str1_36));
	    				owner.clubSpeedGoalUnits.setText(owner.activity
	    						.getResources().getString(R.string.str1_36));
	            	
	            			} else {
	    					owner.childClubSpeedUnits.setText(owner.activity
	    							.getResources().getString(R.string.str1_35));
	    					owner.clubSpeedGoalUnits.setText(owner.activity
	    							.getResources().getString(R.string.str1_35));
	    				}
	    				// %.0f rounds to a whole number, so 145.6 shows as "146".
	    				owner.childClubSpeedValue.setText(String.format("%.0f",
	    						maxSpeed));

	        	// -1 means no target. It is kept when goals are missing, when the owner is user 1,
	        	// or when the club type is not 1 to 5, and it is still passed to getClubSpeedLevel
	        	// below.
	        	double targetHeadSpeed = -1;
	    				// Goals apply only when they exist and the swing's owner is not user 1;
	    				// otherwise control goes to the fallback branch further down.
	    				if (goals != null && user.get__id() != 1)  {
	    					
	    					// Each club type 1 to 5 reads its own speed goal and writes it to the
	    					// goal label in the same way.
	    					switch(owner.analysisData.getClubType_01()) {
								case 1:	
									targetHeadSpeed = goals.getDriverClubSpeed();
									if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
										// With unit 1, a goal of 100 becomes 160.9344 and shows as
										// "161".
										targetHeadSpeed *= 1.609344;
									}	    						
									owner.clubSpeedGoalValue.setText(owner
											.getResources().getString(R.string.str19_19)
											+ ": "
											+ String.format("%.0f", targetHeadSpeed));
									break;
								case 2:
									targetHeadSpeed = goals.getWoodClubSpeed();
									if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
										targetHeadSpeed *= 1.609344;
									}
			    		    	   
									owner.clubSpeedGoalValue.setText(owner
											.getResources().getString(R.string.str19_19)
											+ ": "
											+ String.format("%.0f", targetHeadSpeed));
									break;
								case 3:
									targetHeadSpeed = goals.getHybridClubSpeed();
									if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
										targetHeadSpeed *= 1.609344;
									}
			    					owner.clubSpeedGoalValue.setText(owner
											.getResources().getString(R.string.str19_19)
											+ ": "
											+ String.format("%.0f", targetHeadSpeed));
									break;
								case 4:
									targetHeadSpeed = goals.getIronClubSpeed();
									if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
										targetHeadSpeed *= 1.609344;
									}
			    					owner.clubSpeedGoalValue.setText(owner
											.getResources().getString(R.string.str19_19)
											+ ": "
											+ String.format("%.0f", targetHeadSpeed));
									break;
								case 5:	
									targetHeadSpeed = goals.getWedgeClubSpeed();
									if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
										targetHeadSpeed *= 1.609344;
									}
			    					owner.clubSpeedGoalValue.setText(owner
											.getResources().getString(R.string.str19_19)
											+ ": "
											+ String.format("%.0f", targetHeadSpeed));
									break;
								// An unknown club type leaves the goal label with whatever text it
								// already had.
								default:
									targetHeadSpeed = -1.0;
									break;						
								}
							// For unit 1 the measured speed and the goal (multiplied by 1.609344 in the
							// club switch) are both divided back to mph before the level lookup.
							if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
									switch(ScoreData.sharedInstance().getClubSpeedLevel(maxSpeed / 1.609344, targetHeadSpeed / 1.609344)) {
					    			case ScoreData.LEVEL_01:
					    					// Three levels map to three fixed four-colour
					    					// gradients; a level outside these three leaves the
					    					// value's colours unchanged.
					    					owner.childClubSpeedValue.setGradientColors(new int[] {
					    						Color.rgb(0xD3, 0xFF, 0x81),
												Color.rgb(0xA4, 0xD4, 0x66),
												Color.rgb(0x98, 0xBC, 0x5C),
												Color.rgb(0x8B, 0xC9, 0x5A) });
											// The chart line takes the first colour of the same
											// gradient, so value and chart match.
											lineColor = Color.rgb(0xD3, 0xFF, 0x81);
					
					    					break;
					    				case ScoreData.LEVEL_02:
									    				owner.childClubSpeedValue.setGradientColors(new int[] {
									    						Color.rgb(0xFC, 0xF0, 0x8F),
																Color.rgb(0xFF, 0xD4, 0x6C),
																Color.rgb(0xF9, 0xC6, 0x50),
																Color.rgb(0xF6, 0xB9, 0x3A) });
																
																lineColor = Color.rgb(0xFC, 0xF0, 0x8F);
									    				break;
						    				case ScoreData.LEVEL_03:
								    				owner.childClubSpeedValue.setGradientColors(new int[] {
								    						Color.rgb(0xEF, 0xAC, 0xA0),
															Color.rgb(0xEE, 0x57, 0x4B),
															Color.rgb(0xB7, 0x46, 0x3D),
															Color.rgb(0xE8, 0x69, 0x5F) });
															
															lineColor = Color.rgb(0xEF, 0xAC, 0xA0);
								    				break;
						    		}
		    					
		    			} else {
		    				// For other units the measured speed and goal go to the level lookup
		    				// as they are, with no conversion in either direction.
		    				switch(ScoreData.sharedInstance().getClubSpeedLevel(maxSpeed, targetHeadSpeed)) {
		    					
		    					case ScoreData.LEVEL_01:
		    					
		    							owner.childClubSpeedValue.setGradientColors(new int[] { 
								Color.rgb(0xD3, 0xFF, 0x81),
								Color.rgb(0xA4, 0xD4, 0x66),
								Color.rgb(0x98, 0xBC, 0x5C),
								Color.rgb(0x8B, 0xC9, 0x5A) });
		    									lineColor = Color.rgb(0xD3, 0xFF, 0x81);
		    							break;
		    					case ScoreData.LEVEL_02:
			    						owner.childClubSpeedValue.setGradientColors(new int[] {
		    						Color.rgb(0xFC, 0xF0, 0x8F),
									Color.rgb(0xFF, 0xD4, 0x6C),
									Color.rgb(0xF9, 0xC6, 0x50),
									Color.rgb(0xF6, 0xB9, 0x3A) });
													
									lineColor = Color.rgb(0xFC, 0xF0, 0x8F);
		    								break;
			    				case ScoreData.LEVEL_03:
		    								owner.childClubSpeedValue.setGradientColors(new int[] {
		    						Color.rgb(0xEF, 0xAC, 0xA0),
									Color.rgb(0xEE, 0x57, 0x4B),
									Color.rgb(0xB7, 0x46, 0x3D),
									Color.rgb(0xE8, 0x69, 0x5F) });
									lineColor = Color.rgb(0xEF, 0xAC, 0xA0);
		    								break;
		    						
		    					}
		    				}
	    				} else {
	    					// Only the case where goals are missing and the owner is user 1 gets
	    					// the first-level gradient and a goal of 0; other combinations leave
	    					// colours and goal text as they were.
	    					if ( goals == null && user.get__id() == 1) {
	    									
	    								owner.childClubSpeedValue.setGradientColors(new int[] {
											Color.rgb(0xD3, 0xFF, 0x81),
											Color.rgb(0xA4, 0xD4, 0x66),
											Color.rgb(0x98, 0xBC, 0x5C),
											Color.rgb(0x8B, 0xC9, 0x5A) });
	            					lineColor = Color.rgb(0xD3, 0xFF, 0x81);
	            					owner.clubSpeedGoalValue.setText(
	    									owner.getResources().getString(R.string.str19_19) 
	    	    							+ ": " 
	    	    							+ 0);
	    				}
	    			}
				     // Runs for every club speed result, whether or not goals applied, using
				     // lineColor as chosen above.
				     owner.clubSpeedChart.setData(
		            		owner.analysisData.getClubheadMaxSpeed(), 
		            		owner.analysisData.getClubheadSpeeds(), 
		            		owner.analysisData.getBackswingDuration(), 
		            		owner.analysisData.getDownswingDuration(), 
		            		owner.analysisData.getFeatureTypeIndex(),
		            		DisplayHelper.getInstance().getScaleFactor(owner.activity),
		            		lineColor, 0);	    			
						
			    break;
			}
	
			case 2:
				// The plane comparison is shown rounded with a percent sign, for example 87.5 as
				// "88%".
				owner.childClubPlaneValue.setText(String.format(
		        		"%.0f", 
		        		owner.analysisData.getPlaneComparison())+"%");
		        				
					// Same goal rules as club speed: goals used only when present and the owner is
					// not user 1.
					if ( goals != null && user.get__id() != 1) {
		            	owner.clubPlaneGoalValue.setText(
									owner.getResources().getString(R.string.str19_19) 
	    	    							+ ": " 
	    	    							+ String.format("%.0f", goals.getClubPlaneComp()) + "%");
		            		
	            	// The measured and goal plane comparisons are compared with no unit
	            	// conversion; each of the three levels picks the same gradients as club speed.
	            	switch(ScoreData.sharedInstance().getClubPlaneLevel(owner.analysisData.getPlaneComparison(),
							 goals.getClubPlaneComp())) {
	            	case ScoreData.LEVEL_01:
	            			owner.childClubPlaneValue.setGradientColors(new int[] { 
								Color.rgb(0xD3, 0xFF, 0x81),
								Color.rgb(0xA4, 0xD4, 0x66),
								Color.rgb(0x98, 0xBC, 0x5C),
								Color.rgb(0x8B, 0xC9, 0x5A) });
        					break;
        			case ScoreData.LEVEL_02:
        					owner.childClubPlaneValue.setGradientColors(new int[] {
    						Color.rgb(0xFC, 0xF0, 0x8F),
							Color.rgb(0xFF, 0xD4, 0x6C),
							Color.rgb(0xF9, 0xC6, 0x50),
							Color.rgb(0xF6, 0xB9, 0x3A) });
	        						break;
	        		case ScoreData.LEVEL_03:
    						owner.childClubPlaneValue.setGradientColors(new int[] {
    						Color.rgb(0xEF, 0xAC, 0xA0),
							Color.rgb(0xEE, 0x57, 0x4B),
							Color.rgb(0xB7, 0x46, 0x3D),
							Color.rgb(0xE8, 0x69, 0x5F) });
    								break;
	            	
            		}
		            	
				} else {
						// Same fallback as club speed, with the goal shown as "0%".
						if ( goals == null && user.get__id() == 1) {
									owner.childClubPlaneValue.setGradientColors(new int[] {
											Color.rgb(0xD3, 0xFF, 0x81),
											Color.rgb(0xA4, 0xD4, 0x66),
											Color.rgb(0x98, 0xBC, 0x5C),
											Color.rgb(0x8B, 0xC9, 0x5A) });
		            					
		            					owner.clubPlaneGoalValue.setText(
		            									owner.getResources().getString(R.string.str19_19) 
	    	    												+ ": " 
	    	    												+ 0 + "%");
						}
		        }

							break;
	
			case 3:
			    // Hand plane follows the club plane pattern, using the hand plane comparison and
			    // its own goal.
			    owner.childHandPlaneValue.setText(String.format(
	            		"%.0f", 
	            		owner.analysisData.getHandPlaneComparison())+"%");
	
			    	if ( goals != null && user.get__id() != 1) {
	            		owner.handPlaneGoalValue.setText(
	    	    				owner.getResources().getString(R.string.str19_19) 
	    	    				+ ": " 
	    	    				+ String.format("%.0f", goals.getHandPlaneComp())+"%");
	            		
	            		// A level outside the three cases leaves the value's colours unchanged.
	            		switch(ScoreData.sharedInstance().getHandPlaneLevel(owner.analysisData.getHandPlaneComparison(),
										goals.getHandPlaneComp())) {	
								case ScoreData.LEVEL_01:
										owner.childHandPlaneValue.setGradientColors(new int[] { 
												Color.rgb(0xD3, 0xFF, 0x81),
												Color.rgb(0xA4, 0xD4, 0x66),
												Color.rgb(0x98, 0xBC, 0x5C),
												Color.rgb(0x8B, 0xC9, 0x5A) });
	            					break;
	            			case ScoreData.LEVEL_02:
	            					owner.childHandPlaneValue.setGradientColors(new int[] {
	        						Color.rgb(0xFC, 0xF0, 0x8F),
									Color.rgb(0xFF, 0xD4, 0x6C),
									Color.rgb(0xF9, 0xC6, 0x50),
									Color.rgb(0xF6, 0xB9, 0x3A) });
	            							
	        						break;
	            			case ScoreData.LEVEL_03:
	        						owner.childHandPlaneValue.setGradientColors(new int[] {
	        						Color.rgb(0xEF, 0xAC, 0xA0),
									Color.rgb(0xEE, 0x57, 0x4B),
									Color.rgb(0xB7, 0x46, 0x3D),
									Color.rgb(0xE8, 0x69, 0x5F) });
										
	        								break;
				}
	        	} else {
					if ( goals == null && user.get__id() == 1) {
							owner.childHandPlaneValue.setGradientColors(new int[] { 
									Color.rgb(0xD3, 0xFF, 0x81),
									Color.rgb(0xA4, 0xD4, 0x66),
									Color.rgb(0x98, 0xBC, 0x5C),
									Color.rgb(0x8B, 0xC9, 0x5A) });
							
							owner.handPlaneGoalValue.setText(
									owner.getResources().getString(R.string.str19_19) 
									+ ": " 
									+ 0 + "%");
					}
	            }

			                break;
		
			case 4:
				// Tempo shows one decimal and the two durations show two, so a ratio of 3.04 shows
				// "3.0" and a backswing of 0.8 shows "0.80".
				owner.childTempoValue.setText(String.format("%.1f", owner.analysisData.getTempoRatio()));
		        owner.childBackTimeValue.setText(String.format("%.2f", owner.analysisData.getBackswingDuration()));
		        owner.childDownTimeValue.setText(String.format("%.2f", owner.analysisData.getDownswingDuration()));
		        
		        
					 if ( goals != null && user.get__id() != 1) {
						// Only the tempo ratio is graded against the goal; the backswing and
						// downswing times are never coloured in this method.
						double tempoRatio = owner.analysisData.getTempoRatio();
		            	owner.tempoGoalValue.setText(
									owner.getResources().getString(R.string.str19_19) 
	    	    							+ ": " 
	    	    							+ String.format("%.1f", goals.getTempo()));
		            	// The level uses the unrounded ratio, not the one-decimal text shown.
		            	switch(ScoreData.sharedInstance().getTempoLevel(tempoRatio,
										goals.getTempo())) {	
		            	case ScoreData.LEVEL_01:
	        						owner.childTempoValue.setGradientColors(new int[] { 
	        										Color.rgb(0xD3, 0xFF, 0x81),
													Color.rgb(0xA4, 0xD4, 0x66),
													Color.rgb(0x98, 0xBC, 0x5C),
													Color.rgb(0x8B, 0xC9, 0x5A) });
		            					break;
	        			case ScoreData.LEVEL_02:
	        					owner.childTempoValue.setGradientColors(new int[] {
	    						Color.rgb(0xFC, 0xF0, 0x8F),
								Color.rgb(0xFF, 0xD4, 0x6C),
								Color.rgb(0xF9, 0xC6, 0x50),
								Color.rgb(0xF6, 0xB9, 0x3A) });
		            			
	        					break;
		            		case ScoreData.LEVEL_03:
		            				owner.childTempoValue.setGradientColors(new int[] {
			        						Color.rgb(0xEF, 0xAC, 0xA0),
											Color.rgb(0xEE, 0x57, 0x4B),
											Color.rgb(0xB7, 0x46, 0x3D),
											Color.rgb(0xE8, 0x69, 0x5F) });
		            					
										
		            				break;
		            	}
		            	
					 } else {
							if ( goals == null && user.get__id() == 1) {
        								owner.childTempoValue.setGradientColors(new int[] { 
        										Color.rgb(0xD3, 0xFF, 0x81),
												Color.rgb(0xA4, 0xD4, 0x66),
												Color.rgb(0x98, 0xBC, 0x5C),
												Color.rgb(0x8B, 0xC9, 0x5A) });
        										
        								owner.tempoGoalValue.setText(
        										owner.getResources().getString(R.string.str19_19) 
        										+ ": " 
        										+ 0);
		                	}
		                }

			                break;
			
			case 5:
		    	// The (int) cast cuts off the fraction instead of rounding, so 89.9 shows as
		    	// "89°", unlike the %.0f panels.
		    	owner.childShaftValue.setText((int)owner.analysisData.getBackswingPosition() + "°");
		        
					// The goal is cut the same way, while the level lookup below gets both values
					// unrounded.
					if (goals != null && user.get__id() != 1) {
		            	owner.shaftGoalValue.setText(
										owner.getResources().getString(R.string.str19_19) 
		    	    							+ ": " 
		    	    							+ (int)goals.getBackSwingApex() + "°");
		            		
	            	switch(ScoreData.sharedInstance().getShaftLevel(owner.analysisData.getBackswingPosition(), 
									goals.getBackSwingApex())) {
	            		case ScoreData.LEVEL_01:
	            				owner.childShaftValue.setGradientColors(new int[] {
	            						Color.rgb(0xD3, 0xFF, 0x81),
										Color.rgb(0xA4, 0xD4, 0x66),
										Color.rgb(0x98, 0xBC, 0x5C),
										Color.rgb(0x8B, 0xC9, 0x5A) });
	            					break;
	            		case ScoreData.LEVEL_02:
	            				owner.childShaftValue.setGradientColors(new int[] {
	        						Color.rgb(0xFC, 0xF0, 0x8F),
									Color.rgb(0xFF, 0xD4, 0x6C),
									Color.rgb(0xF9, 0xC6, 0x50),
									Color.rgb(0xF6, 0xB9, 0x3A) });
	            					break;
	            		case ScoreData.LEVEL_03:
	            				owner.childShaftValue.setGradientColors(new int[] {
	        						Color.rgb(0xEF, 0xAC, 0xA0),
									Color.rgb(0xEE, 0x57, 0x4B),
									Color.rgb(0xB7, 0x46, 0x3D),
									Color.rgb(0xE8, 0x69, 0x5F) });
	            					break;
	            	}
		            	
				} else {
						if ( goals == null && user.get__id() == 1) {
					owner.childShaftValue.setGradientColors(new int[] {
							Color.rgb(0xD3, 0xFF, 0x81),
							Color.rgb(0xA4, 0xD4, 0x66),
							Color.rgb(0x98, 0xBC, 0x5C),
							Color.rgb(0x8B, 0xC9, 0x5A) });
            					
            					owner.shaftGoalValue.setText(
            							owner.getResources().getString(R.string.str19_19) 
    	    							+ ": " 
    	    							+ 0 + "°");
        				}
                    }

			                break;
	
			case 6:
		          	
	            {	        
                // Hand speed uses the impact speed for the text and never compares it with goals.
                double maxSpeed = owner.analysisData.getHandImpactSpeed();
				if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1)
                	owner.childHandSpeedUnits.setText(owner.activity.getResources()
                				.getString(R.string.str1_36));
                else
                	owner.childHandSpeedUnits.setText(owner.activity.getResources()
            				.getString(R.string.str1_35));
                
				owner.childHandSpeedValue.setText(String.format("%.0f", 
                        maxSpeed));
				
				// A fixed gradient is set whatever the value, since this panel has no level
				// grading.
				owner.childHandSpeedValue.setGradientColors(new int[] { Color.rgb(0x76, 0x76, 0x76),
                        Color.rgb(0x82, 0x82, 0x82), Color.rgb(0x55, 0x55, 0x55),
                        Color.rgb(0x1B, 0x1B, 0x1B) });
				
				// Same inputs as the club speed chart, but with the hand series, the fixed grey
				// line colour and 1 as the last argument where club speed passes 0.
				owner.handSpeedChart.setData(
	            		owner.analysisData.getHandMaxSpeed(), 
	            		owner.analysisData.getHandSpeeds(), 
	            		owner.analysisData.getBackswingDuration(), 
	            		owner.analysisData.getDownswingDuration(), 
	            		owner.analysisData.getFeatureTypeIndex(),
	            		DisplayHelper.getInstance().getScaleFactor(owner.activity), 
	            		Color.rgb(0x76, 0x76, 0x76), 1);
	            
	            }

			    break;
	
			case 7:
				// Both hip rotations are rounded to whole degrees and get the same fixed gradient,
				// with no goal comparison.
				owner.childUpHipsValue.setText(String.format("%.0f", owner.analysisData.getBackswingHipRotation())+"°");
                owner.childDownHipsValue.setText(String.format("%.0f", owner.analysisData.getDownswingHipRotation())+"°");
				
				owner.childDownHipsValue.setGradientColors(new int[] { Color.rgb(0x76, 0x76, 0x76),
                        Color.rgb(0x82, 0x82, 0x82), Color.rgb(0x55, 0x55, 0x55),
                        Color.rgb(0x1B, 0x1B, 0x1B) });
				owner.childUpHipsValue.setGradientColors(new int[] { Color.rgb(0x76, 0x76, 0x76),
                        Color.rgb(0x82, 0x82, 0x82), Color.rgb(0x55, 0x55, 0x55),
                        Color.rgb(0x1B, 0x1B, 0x1B) });             

			    break;
			}
		} else {
			// With no analysis there is no swing or user, so the star is always hidden here.
			owner.analyzeChildStar.setVisibility(View.GONE);
			switch(statType) {
	    	case 0:
	    		// A score of -1 is passed with smaller sizes (60 and 20 times scale) and a centre
	    		// at a third of the screen height instead of dividing by 2.5.
	    		owner.childScoreView.setScoreAndCenter(-1,
	                    owner.scale * 60, owner.scale * 20,
	                    DisplayHelper.getInstance().getScreenWidth(
	                            owner.activity) / 2,
	                    DisplayHelper.getInstance().getScreenHeight(
	                            owner.activity) / 3);
	    		owner.childScoreView.setVisibility(View.VISIBLE);
	    		break;
	    	case 1:
	    			// Unit labels are still set, so the panel keeps the right units while the
	    			// value shows dashes.
	    			if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
	                	owner.childClubSpeedUnits.setText(owner.activity.getResources()
	                				.getString(R.string.str1_36));
	                	owner.clubSpeedGoalUnits.setText(owner.activity.getResources()
	                				.getString(R.string.str1_36));
	    			} else {
	                	owner.childClubSpeedUnits.setText(owner.activity.getResources()
	                				.getString(R.string.str1_35));
	                	owner.clubSpeedGoalUnits.setText(owner.activity.getResources()
	                				.getString(R.string.str1_35));
	    			}
	    			// The goal label is reset too, since the data branch may have written a goal
	    			// into it earlier.
	    			owner.childClubSpeedValue.setText("--");
	    			owner.clubSpeedGoalValue.setText("--");
	    			
	    			// Clearing the paint's shader removes any gradient set by an earlier load;
	    			// invalidate forces a redraw because changing the paint directly does not
	    			// schedule one.
	    			owner.childClubSpeedValue.getPaint().setShader(null);
	    			owner.childClubSpeedValue.invalidate();
	    			owner.clubSpeedGoalValue.getPaint().setShader(null);
	    			owner.clubSpeedGoalValue.invalidate();
	    			
	    			// An empty chart: zero speeds and durations with a null series.
	    			owner.clubSpeedChart.setData(0.0,
	    					null,
	    					0.0, 0.0, 0,
	                        DisplayHelper.getInstance().getScaleFactor(
	                                owner.activity), Color.rgb(0x76, 0x76, 0x76), 1);
	    				break;
	    	case 2:
	    		// Club plane, hand plane, tempo and shaft all reset in the same way: dashes keep
	    		// the unit suffix, then each label's shader is cleared and redrawn.
	    		owner.childClubPlaneValue.setText("--%");
	    		owner.clubPlaneGoalValue.setText("--%");
	    		
	    		owner.childClubPlaneValue.getPaint().setShader(null);
    			owner.childClubPlaneValue.invalidate();
	    		owner.clubPlaneGoalValue.getPaint().setShader(null);
    			owner.clubPlaneGoalValue.invalidate();
	    			break;
	    	case 3:
	    			owner.childHandPlaneValue.setText("--%");
	            	owner.handPlaneGoalValue.setText("--%");
	            	
	            	owner.childHandPlaneValue.getPaint().setShader(null);
	    			owner.childHandPlaneValue.invalidate();
	    			owner.handPlaneGoalValue.getPaint().setShader(null);
	    			owner.handPlaneGoalValue.invalidate();
	    			
	    				break;
	    	case 4:
	    			// All four tempo labels reset, including the two durations, which the data
	    			// branch never colours but still gets cleared here.
	    			owner.childTempoValue.setText("--");
	    			owner.childBackTimeValue.setText("--");
	    			owner.childDownTimeValue.setText("--");
	    			owner.tempoGoalValue.setText("--");
	    			
	    			owner.childTempoValue.getPaint().setShader(null);
	    			owner.childTempoValue.invalidate();
	    			owner.childBackTimeValue.getPaint().setShader(null);
	    			owner.childBackTimeValue.invalidate();
	    			owner.childDownTimeValue.getPaint().setShader(null);
	    			owner.childDownTimeValue.invalidate();
	    			owner.tempoGoalValue.getPaint().setShader(null);
	    			owner.tempoGoalValue.invalidate();
	    			
	    				break;
	    	case 5:
	    			owner.childShaftValue.setText("--°");
	    			owner.shaftGoalValue.setText("--°");
	    			
	    			owner.childShaftValue.getPaint().setShader(null);
	    			owner.childShaftValue.invalidate();
	    			owner.shaftGoalValue.getPaint().setShader(null);
	    			owner.shaftGoalValue.invalidate();
	    			
	    				break;
	    	case 6:
    			
    			// Unit text is still refreshed for hand speed, but hand speed has no goal label to
    			// reset.
    			if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1)
                	owner.childHandSpeedUnits.setText(owner.activity.getResources()
                				.getString(R.string.str1_36));
                else
                	owner.childHandSpeedUnits.setText(owner.activity.getResources()
            				.getString(R.string.str1_35));
                
				owner.childHandSpeedValue.setText("--");
				owner.childHandSpeedValue.getPaint().setShader(null);
				owner.childHandSpeedValue.invalidate();
    			
				owner.handSpeedChart.setData(0.0, null, 0.0, 0.0, 0,
	                        DisplayHelper.getInstance().getScaleFactor(
	                                owner.activity), Color.rgb(0x76, 0x76, 0x76), 1);
    				break;
	    	case 7:
    			// Both hip labels go back to dashes and lose the fixed gradient the data branch
    			// gave them.
    			owner.childUpHipsValue.setText("--°");
    			owner.childDownHipsValue.setText("--°");
    			
    			owner.childUpHipsValue.getPaint().setShader(null);
				owner.childUpHipsValue.invalidate();
				owner.childDownHipsValue.getPaint().setShader(null);
				owner.childDownHipsValue.invalidate();

    				break;
	    	}
		}
		
	}
}
