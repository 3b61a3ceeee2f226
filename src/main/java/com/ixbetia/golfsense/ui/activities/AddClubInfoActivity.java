/*
 * Builds a new golf club record or adjusts one already in an iron set, depending on the intent's
 * action. In onCreate, the edit action takes the entry at the realIndex extra from
 * AddIronSetActivity.getClubBeans(). Any other action creates a bean from the two type extras and
 * the compare user's id. initViews then fills the maker and model choices and the default
 * attributes, and each label opens a wheel dialog whose confirm button writes into the club field
 * and refreshes the labels. A new club is handed over by the save button, which appends it to the
 * global list; an edited one is handed back through onBackPressed, which sets RESULT_OK.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ClubInfoItem;
import com.ixbetia.golfsense.data.models.SortedMakeIds;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.ui.wheel.ArrayWheelAdapter;
import com.ixbetia.golfsense.ui.wheel.NumericWheelAdapter;
import com.ixbetia.golfsense.ui.wheel.WheelView;
import com.ixbetia.golfsense.util.ClubFaceAngleHelper;
import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubMakeHelper;
import com.ixbetia.golfsense.util.ClubModelHelper;
import com.ixbetia.golfsense.util.ClubShaftHelper;
import com.ixbetia.golfsense.util.ClubStaticDataHelper;
import com.ixbetia.golfsense.util.ClubSubShaftHelper;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AddClubInfoActivity extends BaseActivity {
	static String TAG = AddClubInfoActivity.class.getSimpleName();
	public static String keySelectClubReturn = "KEY_SELECT_CLUB_RETURN";
	public static String keySelectIronsetResult = "KEY_SELECT_IRONSET_RESULT";

	/**
	 * Set in onCreate from the intent action; in edit mode the maker and model labels ignore taps
	 * and the save button is hidden.
	 */
	boolean editMode = false;

	ImageView clubImage;

	private TextView clubTypeName;

	private LinearLayout makeAndModelLayout;
	TextView makeText;
	TextView modelText;
	private LinearLayout clubAttrsLayout;
	TextView lengthText;
	TextView flexText;
	TextView loftText;
	TextView shaftText;
	private TextView saveButton;
	/**
	 * Position of the edited bean in AddIronSetActivity.getClubBeans(); -1 when the extra is
	 * absent.
	 */
	private int realIndex;

	private ArrayList spareList1 = new ArrayList();
	private ArrayList spareList2 = new ArrayList();
	/**
	 * The one bean every dialog reads and writes; initViews and the maker and model confirms reset
	 * several of its attributes together.
	 */
	ZGClubsBean club;
	private ClubStaticDataHelper staticData;
	/**
	 * Parallel to makerNames: index i of both lists describes the same maker, in the order
	 * SortedMakeIds gives, so a wheel row maps straight to an id.
	 */
	final List makerIds = new ArrayList();
	List makerNames = new ArrayList();
	/**
	 * Model ids for the current maker, rebuilt by initViews and showModelDialog; the model confirm
	 * reads modelIds[index] for the chosen row.
	 */
	Integer[] modelIds;
	String[] modelNames;

	/**
	 * Intent extra keys for the club's two type codes and its index in the iron set list.
	 */
	public static String keyClubType1 = "KEY_CLUB_TYPE_1";
	public static String keyClubType2 = "KEY_CLUB_TYPE_2";
	public static String keyRealIndex = "KEY_REAL_INDEX";

	private DatabaseManager databaseManager;

	public AddClubInfoActivity() {
		super();
		databaseManager = DatabaseManager.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_club);
		Intent intent = getIntent();
		// Missing type extras read as 0.
		int club_type1 = intent.getIntExtra(keyClubType1, 00);
		int club_type2 = intent.getIntExtra(keyClubType2, 00);
		realIndex = intent.getIntExtra(keyRealIndex, -1);
		Logger.logInfo(TAG, "oncreate type1=" + club_type1 + " type2=" + club_type2 + " realindex=" + realIndex);

		String action = intent.getAction();
		// Only this exact action switches to edit mode; any other action, or none, builds a new
		// club.
		if (action != null && action.equals("ACTION_EDIT_MANUALLY")) {
			editMode = true;
			club = (ZGClubsBean) AddIronSetActivity.getClubBeans().get(realIndex);
			Logger.logInfo(TAG, "oncreate get club type1=" + club.getType1() + " type2=" + club.getType2() + " realindex=" + realIndex);
		} else {
			editMode = false;
			club = new ZGClubsBean();
			// Maker 0 is a placeholder until initViews replaces it with the first sorted maker.
			club.setUser_id(GlobalVar.getInstance().getCompareUser().get__id());
			club.setType1(club_type1);
			club.setType2(club_type2);
			club.setMaker_id(0);
		}
		// staticData must be set before initViews, because the non-unit-1 branch of
		// showLengthDialog reads its length tables.
		staticData = ClubStaticDataHelper.getInstance();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		saveButton = (TextView) findViewById(R.id.add_club_save);

		// An edited club has no save step; its changes go back through onBackPressed.
		if (editMode) {
			saveButton.setVisibility(View.GONE);
		} else {
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Times are stored as seconds with a fraction, so 1500 ms becomes 1.5.
					long milis = System.currentTimeMillis();
					club.setCreate_time(milis / 1000.00);
					club.setUpdate_time(milis / 1000.00);
					ClubInfoItem item = new ClubInfoItem(false, club, null);
					GlobalVar.getInstance().getList().add(item);
					// Re-sorting puts the new item in its place by ClubInfoItem's ordering rather
					// than leaving it at the end.
					Collections.sort(GlobalVar.getInstance().getList());
					setResult(RESULT_OK);
					finish();
				}
			});
		}

		clubImage = (ImageView) findViewById(R.id.add_club_image);
		clubTypeName = (TextView) findViewById(R.id.add_club_type_name);
		makeAndModelLayout = (LinearLayout) findViewById(R.id.make_and_model);
		makeText = (TextView) findViewById(R.id.add_club_make);
		makeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maker and model stay fixed for an edited club; only loft, flex, shaft and length
				// can change.
				if (!editMode) {
					showMakerDialog();
				}
			}
		});

		modelText = (TextView) findViewById(R.id.add_club_model);
		modelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!editMode) {
					showModelDialog();
				}
			}
		});

		clubAttrsLayout = (LinearLayout) findViewById(R.id.club_attrs);

		loftText = (TextView) findViewById(R.id.add_club_loft_tv);
		loftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoftDialog();
			}
		});

		flexText = (TextView) findViewById(R.id.add_club_flex_tv);
		flexText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShaft2Dialog();
			}
		});

		shaftText = (TextView) findViewById(R.id.add_club_shaft_tv);
		shaftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShaft1Dialog();
			}
		});

		lengthText = (TextView) findViewById(R.id.add_club_length_tv);
		lengthText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLengthDialog();
			}
		});

		// Make lists are keyed by type1 * 100 + type2, so type1 3 with type2 5 looks up key 305.
		SortedMakeIds smids = ClubMakeHelper.getInstance().getMakeMap().get(club.getType1() * 100 + club.getType2());
		Integer[] makeIds = smids.getSortedMakeIds();
		String[] make_names = smids.getSortedMakeNames();
		for (int i = 0; i < makeIds.length; i++) {
			makerIds.add(makeIds[i]);
			makerNames.add(make_names[i]);
		}
		if (!editMode) {
			// A new club starts with the first maker in sorted order.
			club.setMaker_id((Integer) makerIds.get(0));// default maker
		}
		makeText.setText(ClubMakeHelper.getInstance().getMakeName(club.getMaker_id()));

		// default model
		List modelList = DatabaseManager.getInstance().queryClubsByMake(club.getType1(), club.getType2(), club.getMaker_id());
		modelIds = new Integer[modelList.size()];
		modelNames = new String[modelList.size()];
		for (int i = 0; i < modelList.size(); i++) {
			ZGClubsBean tmpClub = (ZGClubsBean) modelList.get(i);
			modelIds[i] = tmpClub.getModel_id();
			modelNames[i] = ClubModelHelper.getInstance().getModelName(club.getMaker_id(), modelIds[i]);
		}
		// Ids are sorted after the loop so that modelIds[0] is the lowest id, used as the default
		// below.
		Arrays.sort(modelIds);
		if (!editMode) {
			// The lowest model id becomes the default, and set_id is reset to 0.
			club.setModel_id(modelIds[0]); // default model
			club.setSet_id(0);
		}
		modelText.setText(ClubModelHelper.getInstance().getModelName(club.getMaker_id(), club.getModel_id()));

		clubTypeName.setText(ClubSubTypeManager.getInstance().getSubTypeName2(club.getType1(), club.getType2()));

		// first model's attrs
		ZGClubsBean tmp = DatabaseManager.getInstance().queryDefaultClubBeanByModel(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id());
		// These defaults come from the catalog bean for this model; they are read in both modes
		// but copied into the club only in new mode.
		double default_shaft_length = tmp.getLength();
		int default_loft = tmp.getFace_angle();
		int default_shaft1 = tmp.getShaft1();
		int default_shaft2 = tmp.getShaft2();

		// Edit mode shows the club's own values through the shaft, flex and face-angle helpers;
		// new mode shows the catalog labels from ClubImageResolver.
		if (editMode) {
			shaftText.setText(ClubShaftHelper.getInstance().getShaftString(club.getShaft1()));
			flexText.setText(ClubSubShaftHelper.getInstance().getFlexString(club.getShaft1(), club.getShaft2()));
			lengthText.setText(ClubImageResolver.getInstance().formatDistance(club.getLength()));
			loftText.setText(ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(club.getType1(), club.getType2(), String.valueOf(club.getFace_angle())));
		} else {
			club.setLength(default_shaft_length);
			club.setFace_angle(default_loft);
			club.setShaft1(default_shaft1);
			club.setShaft2(default_shaft2);
			shaftText.setText(ClubImageResolver.getInstance().getClubTypeName(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id()));
			flexText.setText(ClubImageResolver.getInstance().getShotTypeName(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id(), default_shaft1));
			lengthText.setText(ClubImageResolver.getInstance().formatDistance(default_shaft_length));
			loftText.setText(ClubImageResolver.getInstance().getLoftName(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id()));
		}

		// The drawable depends on type, maker and model together, which is why both the maker
		// confirm and the model confirm resolve it again.
		int image_id = ClubImageResolver.getInstance().getDrawableId(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id(), "640_418");
		clubImage.setImageResource(image_id);
	}

	/**
	 * The face-angle map for this club type holds int keys as strings and angles as strings. The
	 * wheel rows are its angles in ascending order, shown by name, and confirm stores the key that
	 * matches the chosen name.
	 */
	final void showLoftDialog() {
		final WheelView wheel = new WheelView(this);
		ArrayList<Double> tmpAngles = new ArrayList();
		final HashMap<String, String> map = ClubFaceAngleHelper.getInstance().getFaceAngleMap(club.getType1(), club.getType2());
		final String[] adapterArray = new String[map.size()];
		for (String value : map.values()) {
			tmpAngles.add(Double.parseDouble(value));
		}
		// Sorting the parsed numbers rather than the strings keeps, for example, 9.5 before 10.
		Collections.sort(tmpAngles);

		for (int i = 0; i < tmpAngles.size(); i++) {
			adapterArray[i] = ClubFaceAngleHelper.getInstance().findNameByAngle(map, tmpAngles.get(i));
		}

		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, adapterArray);
		wheel.setViewAdapter(adapter);

		// The stored face_angle is a map key; it is clamped into 0..rows-1 before being looked up.
		int selected_index = club.getFace_angle();
		if (selected_index < 0) {
			selected_index = 0;
		} else if (adapterArray.length > 0 && selected_index > adapterArray.length - 1) {
			selected_index = adapterArray.length - 1;
		}

		// select the wheel row whose angle matches the club's face angle key
		for (int i = 0; i < tmpAngles.size(); i++) {
			// Every row whose angle equals the club's angle is selected in turn, so when two
			// angles are equal the last one wins.
			double cur_angle = Double.parseDouble(map.get(String.valueOf(selected_index)));
			if (cur_angle == tmpAngles.get(i)) {
				wheel.setCurrentItem(i);
			}
		}

		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setView(wheel);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The displayed name is turned back into its key, so face_angle keeps a key and
				// not the angle itself.
				int value = ClubFaceAngleHelper.getInstance().findKeyByName(map, adapterArray[wheel.getCurrentItem()]);
				Logger.logInfo(TAG, "which=" + which + ", value=" + adapterArray[wheel.getCurrentItem()] + ",index=" + value);
				club.setFace_angle(value);
				loftText.setText(ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(club.getType1(), club.getType2(), String.valueOf(value)));
				dialog.dismiss();
			}
		});
		alert.show();
	}

	final void showLengthDialog() {
		// Unit 1 uses one numeric wheel of 88 to 120 in the stored length unit. Any other unit
		// uses two wheels: whole inches counted from 35, and quarter inches.
		if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
			final WheelView wheel = new WheelView(this);
			wheel.setVisibleItems(5);

			wheel.setViewAdapter(new NumericWheelAdapter(this, 88, 120, "%d" + " " + getString(R.string.str1_48)));
			// Rounds to the nearest whole value and offsets by 88: 101.6 becomes 102, which is row
			// 14. Rows outside 0..32, the 33 values 88..120, are clamped.
			int default_int_value = (int) (club.getLength() + 0.5);
			default_int_value -= 88;
			if (default_int_value < 0) {
				wheel.setCurrentItem(0);
			} else if (default_int_value > 32) {
				wheel.setCurrentItem(32);
			} else {
				wheel.setCurrentItem(default_int_value);
			}

			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setView(wheel);
			alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Logger.logInfo("WheelTest", "select index: " + which);
					int value = wheel.getCurrentItem();
					value += 88;
					// The row index plus 88 is stored as a whole-number length, so row 14 stores
					// 102.0.
					club.setLength(1.00f * value);
					lengthText.setText(ClubImageResolver.getInstance().formatDistance(club.getLength()));
					dialog.dismiss();
				}
			});
			alert.show();
		} else {
			// initialize views
			View rootView = LayoutInflater.from(this).inflate(R.layout.bag_settings_select_club_length, null);
			final WheelView wheel1 = (WheelView) rootView.findViewById(R.id.clubLength1);
			final WheelView wheel2 = (WheelView) rootView.findViewById(R.id.clubLength2);

			// Dividing by 2.54 gives inches; the whole part picks a row counted from 35 and the
			// fraction picks a quarter row. For example, 110.0 gives 43.307 inches, row 8, with
			// fraction 0.307.
			float metric_length = (float) (club.getLength() / 2.54);
			int part1 = (int) Math.floor(metric_length);
			float left = metric_length - part1;
			int part1_offset = part1;
			part1_offset -= 35;
			if (part1_offset < 0) {
				part1_offset = 0;
			} else if (part1_offset > 12) {
				part1_offset = 12;
			}
			int part2_offset = 0;
			// A fraction of 0.875 or more rounds into the next whole inch, with quarter row 0.
			if (left >= 0.875) {
				part1 += 1;
				part1_offset += 1;
				part2_offset = 0;
			} else if (left >= 0.75 && left < 0.875) {
				part2_offset = 3;
			} else {
				// snap the fractional inch to the nearest quarter
				for (int i = 0; i < 4; i++) {
					// Picks the first quarter within 0.125 of i/4: 0.307 is 0.057 from 0.25, so it
					// becomes quarter row 1.
					if (Math.abs(left - i / 4.0f) <= 0.125f) {
						part2_offset = i;
						break;
					}
				}
			}

			// initialize controller
			List part1List = staticData.getLengthNames();
			String[] part1Array = new String[part1List.size()];
			part1List.toArray(part1Array);
			ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, part1Array);
			wheel1.setViewAdapter(adapter);
			wheel1.setCurrentItem(part1_offset);

			// The quarter options are fetched for the chosen whole-inch row.
			List part2List = staticData.getLengthKinds(part1_offset);
			String[] part2Array = new String[part2List.size()];
			part2List.toArray(part2Array);
			ArrayWheelAdapter adapter2 = new ArrayWheelAdapter(this, part2Array);
			wheel2.setViewAdapter(adapter2);
			wheel2.setCurrentItem(part2_offset);

			// launch dialog
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setView(rootView);
			alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int index1 = wheel1.getCurrentItem();
					int index2 = wheel2.getCurrentItem();
					// Row 8 with quarter 1 gives 43.25 inches, which is stored as 109.855 after
					// multiplying by 2.54.
					float value = index1 + 35 + index2 / 4.00f;
					float inch_length = value * 2.54f;
					club.setLength(inch_length);
					Logger.logInfo(TAG, "selectClubLength:" + club.getLength());
					lengthText.setText(ClubImageResolver.getInstance().formatDistance(club.getLength()));
					dialog.dismiss();
				}
			});
			alert.show();
		}
	}

	/**
	 * The rows are the shaft strings, and the stored shaft1 is a row index that is clamped into
	 * range before selection.
	 */
	final void showShaft1Dialog() {
		final WheelView wheel = new WheelView(this);
		List shaftList = ClubShaftHelper.getInstance().getShaftStrings();
		String[] shaftArray = new String[shaftList.size()];
		shaftList.toArray(shaftArray);
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, shaftArray);
		wheel.setViewAdapter(adapter);

		int selected_index = club.getShaft1();
		if (selected_index < 0) {
			selected_index = 0;
		} else if (shaftArray.length > 0 && selected_index > shaftArray.length - 1) {
			selected_index = shaftArray.length - 1;
		}

		wheel.setCurrentItem(selected_index);
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setView(wheel);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int index = wheel.getCurrentItem();
				// shaft2 keeps its value, so the flex label is rebuilt from the new shaft and the
				// old flex index.
				club.setShaft1(index);
				shaftText.setText(ClubShaftHelper.getInstance().getShaftString(index));
				flexText.setText(ClubSubShaftHelper.getInstance().getFlexString(index, club.getShaft2()));
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Builds the flex wheel for the current shaft. The clamped shaft1 is used only for the label
	 * text, while the flex list is fetched with the stored shaft1.
	 */
	final void showShaft2Dialog() {
		final WheelView wheel = new WheelView(this);
		List shaftList = ClubShaftHelper.getInstance().getShaftStrings();
		String[] shaftArray = new String[shaftList.size()];
		shaftList.toArray(shaftArray);
		int shaft1 = club.getShaft1();
		if (shaft1 < 0) {
			shaft1 = 0;
		} else if (shaftArray.length > 0 && shaft1 > shaftArray.length - 1) {
			shaft1 = shaftArray.length - 1;
		}
		final int shaft1Position = shaft1;
		List flexList = ClubSubShaftHelper.getInstance().getSortedFlexStrings(club.getShaft1());
		String[] flexArray = new String[flexList.size()];
		flexList.toArray(flexArray);
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, flexArray);
		wheel.setViewAdapter(adapter);
		// A negative flex selects row 0 and one that is too large selects the last row; the stored
		// value changes only on confirm.
		int selected_index = club.getShaft2();
		if (selected_index < 0) {
			wheel.setCurrentItem(0);
		} else {
			if (flexArray.length > 0 && selected_index > flexArray.length - 1) {
				wheel.setCurrentItem(flexArray.length - 1);
			} else {
				wheel.setCurrentItem(selected_index);
			}
		}

		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setView(wheel);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int index2 = wheel.getCurrentItem();
				// Stores the row index, which points into the sorted flex list for this shaft.
				club.setShaft2(index2);
				flexText.setText(ClubSubShaftHelper.getInstance().getFlexString(shaft1Position, index2));
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Model wheel for the current maker; it replaces modelIds and modelNames with a fresh query.
	 */
	protected void showModelDialog() {
		final WheelView wheel = new WheelView(this);
		List modelList = DatabaseManager.getInstance().queryClubsByMake(club.getType1(), club.getType2(), club.getMaker_id());
		modelIds = new Integer[modelList.size()];
		modelNames = new String[modelList.size()];
		for (int i = 0; i < modelList.size(); i++) {
			ZGClubsBean tmpClub = (ZGClubsBean) modelList.get(i);
			modelIds[i] = tmpClub.getModel_id();
		}
		// Ids are sorted first and the names follow them, so wheel row i shows the name of
		// modelIds[i], which confirm stores.
		Arrays.sort(modelIds);
		for (int i = 0; i < modelList.size(); i++) {
			modelNames[i] = ClubModelHelper.getInstance().getModelName(club.getMaker_id(), modelIds[i]);
		}
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, modelNames);
		wheel.setViewAdapter(adapter);

		// Ids below the first or above the last select that end row; otherwise an exact match is
		// searched for, and no match leaves row 0.
		int selected_index = 0;

		int tmp_model_id = club.getModel_id();
		if (tmp_model_id < modelIds[0]) {
			selected_index = 0;
			tmp_model_id = modelIds[0];
		} else if (modelIds.length > 0) {
			if (tmp_model_id > modelIds[modelIds.length - 1]) {
				tmp_model_id = modelIds[modelIds.length - 1];
				selected_index = modelIds.length - 1;
			} else {
				for (int i = 0; i < modelIds.length; i++) {
					if (tmp_model_id == modelIds[i]) {
						selected_index = i;
						break;
					}
				}
			}
		}
		wheel.setCurrentItem(selected_index);

		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setView(wheel);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int index = wheel.getCurrentItem();
				// Choosing a model resets length, loft and both shaft values to that model's
				// catalog defaults, which drops earlier edits.
				club.setModel_id(modelIds[index]);
				modelText.setText(ClubModelHelper.getInstance().getModelName(club.getMaker_id(), club.getModel_id()));

				ZGClubsBean tmp = DatabaseManager.getInstance().queryDefaultClubBeanByModel(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id());
				double default_shaft_length = tmp.getLength();
				int default_loft = tmp.getFace_angle();
				int default_shaft1 = tmp.getShaft1();
				int default_shaft2 = tmp.getShaft2();

				club.setLength(default_shaft_length);
				club.setFace_angle(default_loft);
				club.setShaft1(default_shaft1);
				club.setShaft2(default_shaft2);
				shaftText.setText(ClubImageResolver.getInstance().getClubTypeName(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id()));
				flexText.setText(ClubImageResolver.getInstance().getShotTypeName(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id(), club.getShaft1()));
				lengthText.setText(ClubImageResolver.getInstance().formatDistance(default_shaft_length));
				loftText.setText(ClubImageResolver.getInstance().getLoftName(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id()));
				int image_id = ClubImageResolver.getInstance().getDrawableId(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id(), "640_418");
				clubImage.setImageResource(image_id);
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Maker wheel over the lists built in initViews; rows match makerIds by index.
	 */
	protected void showMakerDialog() {
		final WheelView wheel = new WheelView(this);
		final String[] adapterArray = new String[makerNames.size()];
		makerNames.toArray(adapterArray);
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, adapterArray);
		wheel.setViewAdapter(adapter);
		// Out-of-range ids select the first or last row. Otherwise the loop scans every maker
		// without stopping, so the last equal id wins, and no match keeps row 0.
		int tmp_id = club.getMaker_id();
		int selected_index = 0;
		if (tmp_id < (Integer) makerIds.get(0)) {
			tmp_id = (Integer) makerIds.get(0);
			selected_index = 0;
		} else if (makerIds.size() > 0) {
			if (tmp_id > (Integer) makerIds.get(makerIds.size() - 1)) {
				tmp_id = (Integer) makerIds.get(makerIds.size() - 1);
				selected_index = makerIds.size() - 1;
			} else {
				for (int i = 0; i < makerIds.size(); i++) {
					if (tmp_id == (Integer) makerIds.get(i)) {
						selected_index = i;
					}
				}
			}
		}
		wheel.setCurrentItem(selected_index);

		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setView(wheel);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int index = wheel.getCurrentItem();
				club.setMaker_id((Integer) makerIds.get(index));
				makeText.setText(ClubMakeHelper.getInstance().getMakeName(club.getMaker_id()));

				// The new maker's first club from the query becomes the model, and that club's own
				// attributes, not queryDefaultClubBeanByModel's, become the defaults.
				ZGClubsBean clubTmp = (ZGClubsBean) DatabaseManager.getInstance().queryClubsByMake(club.getType1(), club.getType2(), club.getMaker_id()).get(0);
				int model_id = clubTmp.getModel_id();
				club.setModel_id(model_id);
				modelText.setText(ClubModelHelper.getInstance().getModelName(club.getMaker_id(), model_id));

				double default_shaft_length = clubTmp.getLength();
				int default_loft = clubTmp.getFace_angle();
				int default_shaft1 = clubTmp.getShaft1();
				int default_shaft2 = clubTmp.getShaft2();

				club.setLength(default_shaft_length);
				club.setFace_angle(default_loft);
				club.setShaft1(default_shaft1);
				club.setShaft2(default_shaft2);
				shaftText.setText(ClubImageResolver.getInstance().getClubTypeName(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id()));
				flexText.setText(ClubImageResolver.getInstance().getShotTypeName(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id(), club.getShaft1()));
				lengthText.setText(ClubImageResolver.getInstance().formatDistance(default_shaft_length));
				loftText.setText(ClubImageResolver.getInstance().getLoftName(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id()));
				int image_id = ClubImageResolver.getInstance().getDrawableId(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id(), "640_418");
				clubImage.setImageResource(image_id);
				clubImage.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * In edit mode, back stamps update_time in seconds and reports RESULT_OK; in new mode it sets
	 * no result here.
	 */
	@Override
	public void onBackPressed() {
		if (editMode) {
			long milis = System.currentTimeMillis();
			club.setUpdate_time(milis / 1000.00);
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}
}
