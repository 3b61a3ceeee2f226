package com.ixbetia.golfsense.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;

import java.util.Locale;

/**
 * Resolves club image names, drawables and display strings.
 * 
 */
public class ClubImageResolver {

	private static final String logTag = ClubImageResolver.class.getSimpleName();

	private static ClubImageResolver instance = null;

	private Resources resources = null;

	/**
	 * Creates the instance
	 */
	private ClubImageResolver() {
		this.resources = AppContext.getInstance().getResources();
	}

	/**
	 * Gets the singleton
	 * 
	 * @return
	 */
	public static ClubImageResolver getInstance() {
		if (instance == null) {
			instance = new ClubImageResolver();
		}
		return instance;
	}
	
	/**
	 * Get the image index of default club.
	 * 
	 * @param swingHand
	 * @param swingMode
	 * @param suffix
	 * @return
	 */
	public String getDefaultImageName(int swingHand, int swingMode, String suffix) {
		// get the index
		String indexStr = DatabaseManager.getInstance().queryDefaultImageIndexByType(swingHand, swingMode);
		if (TextUtils.isEmpty(indexStr)) {
			return null;
		}
		
		// Image names are built as "<index>_<suffix>"; a missing index yields null rather than a
		// name.
		return indexStr + "_" + suffix;
	}
	
	/**
	 * Get the image index of a club.
	 * 
	 * @param swingHand
	 * @param swingMode
	 * @param modelIndex
	 * @param clubFaceAngle
	 * @return
	 */
	public String getImageName(int swingHand, int swingMode, int modelIndex, int clubFaceAngle, String suffix) {
		// get the index
		String indexStr = DatabaseManager.getInstance().queryImageIndexByModel(swingHand, swingMode, modelIndex, clubFaceAngle);
		if (TextUtils.isEmpty(indexStr)) {
			// An unknown model or face angle falls back to the default image for the same hand and
			// mode, so the result is null only when no default index exists either.
			return getDefaultImageName(swingHand, swingMode, suffix);
		}
		
		return indexStr + "_" + suffix;
	}

	/**
	 * Gets the drawable id for the club. 0 will be returned if not found
	 * 
	 * @param swingHand
	 * @param swingMode
	 * @param modelIndex
	 * @param clubfaceAngle
	 * @return
	 */
	public int getDrawableId(int swingHand, int swingMode, int modelIndex, int clubfaceAngle, String suffix) {
		String imageName = getImageName(swingHand, swingMode, modelIndex, clubfaceAngle, suffix);
		// Returning 0 here keeps "club" + null out of the lookup, since 0 is never a valid
		// resource id.
		if (imageName == null) {
			return 0;
		}
		// Drawables are looked up by name as "club<index>_<suffix>"; getIdentifier returns 0 when
		// no such drawable exists.
		int id = AppContext.getInstance().getResources()
				.getIdentifier("club" + imageName, "drawable", AppContext.getInstance().getPackageName());
	
		return id;
	}
	
	/**
	 * Get the resource id of club drawable
	 * 
	 * @param suffix
	 * @return
	 */
	public int getClubDrawableId(String suffix) {
		// There is no null check here, so a missing image name is concatenated as "clubnull",
		// which normally resolves to 0.
		return AppContext.getInstance().getResources()
				.getIdentifier("club" + getImageName(4, 0, 0, 13, suffix),
						"drawable", AppContext.getInstance().getPackageName());
	}
	/**
	 * Get the resource id of club drawable
	 * 
	 * @param modelIndex
	 * @param clubFaceAngle
	 * @param suffix
	 * @return
	 */
	public int getClubDrawableIdForType(int modelIndex, int clubFaceAngle, String suffix) {
		// This uses the same fixed hand and mode (4, 0) as getClubDrawableId; only the model and
		// face angle vary.
		return AppContext.getInstance().getResources()
				.getIdentifier("club" + getImageName(4, 0, modelIndex, clubFaceAngle, suffix),
						"drawable", AppContext.getInstance().getPackageName());
	}


	/**
	 * Get the loft of a club.
	 * 
	 * @param swingHand
	 * @param swingMode
	 * @param modelIndex
	 * @param clubFaceAngle
	 * @return
	 */
	public int getLoftByModel(int swingHand, int swingMode, int modelIndex, int clubFaceAngle) {
		return DatabaseManager.getInstance().queryLoftByModel(swingHand, swingMode, modelIndex, clubFaceAngle);
	}

	/**
	 * Gets the loft name of the club
	 * 
	 * @param swingHand
	 * @param swingMode
	 * @param modelIndex
	 * @param clubFaceAngle
	 * @return
	 */
	public String getLoftName(int swingHand, int swingMode, int modelIndex, int clubFaceAngle) {
		int angle = getLoftByModel(swingHand, swingMode, modelIndex, clubFaceAngle);
		return ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(swingHand, swingMode, String.valueOf(angle));
	}

	/**
	 * Formats the distance according to the unit of measurement setting
	 * 
	 * @param distance
	 *            in centimeters
	 * @return
	 */
	public String formatDistance(double distance) {
		String distanceString;
		// Unit 1 selects metric output; every other value, including unset, falls through to
		// imperial.
		if ( GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
			// Metric
			distanceString = String.valueOf(String.format(Locale.US,"%d", (int) (0.5 + distance)));
			distanceString += "  " + resources.getString(R.string.str1_48);
		} else {
			// Imperial
			// Convert centimeters to inches and round to the nearest quarter inch.
			double inches = distance * 1.0f / 2.54f;
			
			// get the fraction of the inches;
			int inchesNumber = (int) Math.floor(inches);
			double fraction = inches - inchesNumber;
			
			int fractionInQuarter = 0;
			// Quarter boundaries sit halfway between quarters, so each fraction rounds to the
			// nearest 0, 1/4, 1/2 or 3/4.
			if (fraction < 0.125) {
				// below the first quarter: keep the whole inch
			}
			else if (fraction < 0.375) {
				fractionInQuarter = 1;
			}
			else if (fraction < 0.625) {
				fractionInQuarter = 2;
			}
			else if (fraction < 0.875) {
				fractionInQuarter = 3;
			}
			else {
				// A fraction of 0.875 or more rounds up to the next whole inch.
				inchesNumber++;
				fractionInQuarter = 0;
			}
			
			// The quarter count becomes hundredths for display: 1 gives 25, 2 gives 50 and 3 gives
			// 75. Zero prints as ".0", for example "40.0" and "40.25".
			int fractionInPercentage = 100 * fractionInQuarter / 4;
			
			distanceString = String.valueOf(String.format(Locale.US,"%d.%d", inchesNumber, fractionInPercentage));
			distanceString += "  " + resources.getString(R.string.str1_49);
		}

		// DEBUG LOG
	    Logger.logInfo(logTag, String.format(Locale.US,"%f --- %s----%f", distance, distanceString, distance/2.54));

		return distanceString;
	}

	
	/**
	 * Gets the default club type. Always returns 1.
	 */
	public int getDefaultClubType(int swingHand, int swingMode, int modelIndex, int clubFaceAngle) {
		// Every argument is ignored, so getClubTypeName always asks for shaft type 1.
		return 1;
	}

	/**
	 * Gets name of the flex type.
	 * 
	 * @param swingHand
	 * @param swingMode
	 * @param modelIndex
	 * @param clubFaceAngle
	 * @return
	 */
	public String getClubTypeName(int swingHand, int swingMode, int modelIndex, int clubFaceAngle) {
		int clubType = this.getDefaultClubType(swingHand, swingMode, modelIndex, clubFaceAngle);
		return ClubShaftHelper.getInstance().getShaftString(clubType);
	}

	/**
	 * Gets the default model index. Always returns 0.
	 * 
	 * @param swingHand
	 * @param swingMode
	 * @param modelIndex
	 * @param clubFaceAngle
	 * @return
	 */
	public int getDefaultModelIndex(int swingHand, int swingMode, int modelIndex, int clubFaceAngle) {
		// Every argument is ignored, so getShotTypeName always passes model index 0.
		return 0;
	}

	
	/**
	 * Gets the swing type of the club.
	 * 
	 * @param swingHand
	 * @param swingMode
	 * @param modelIndex
	 * @param clubFaceAngle
	 * @return
	 */
	public String getShotTypeName(int swingHand, int swingMode, int modelIndex, int clubFaceAngle, int shotType) {

		int defaultModelIndex = this.getDefaultModelIndex(swingHand, swingMode, modelIndex, clubFaceAngle);
		String shotTypeName = ClubSubShaftHelper.getInstance().getFlexString(shotType, defaultModelIndex);
		return shotTypeName;

	}
}
