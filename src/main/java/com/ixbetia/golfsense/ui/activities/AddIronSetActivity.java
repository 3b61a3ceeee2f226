/*
 * Lets the user build an iron set by picking a make and model, choosing which of that model's
 * clubs to include, and setting one shaft and flex for every club, then adds the set to a shared
 * global list on save. initViews loads the make list, picks the first make and the lowest model
 * id, and calls loadClubs. loadClubs refills the static clubBeans and selectedFlags lists, which
 * are kept the same length, with every flag set to true. The make and model dialogs rebuild the
 * set through loadClubs and then refreshViews, while the shaft and flex dialogs write their choice
 * into every bean. Two child screens receive the flags and club names, and their results come back
 * through onActivityResult.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ClubInfoItem;
import com.ixbetia.golfsense.data.models.SortedMakeIds;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.ui.wheel.ArrayWheelAdapter;
import com.ixbetia.golfsense.ui.wheel.WheelView;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AddIronSetActivity extends BaseActivity {
	private static String TAG = AddIronSetActivity.class.getSimpleName();

	/**
	 * Intent extra keys exposed to other screens; within this class only clubsInSetKey is read, in
	 * onActivityResult, to get back the boolean array from the club picker.
	 */
	public static String selectClubReturnKey = "KEY_SELECT_CLUB_RETURN";
	public static String selectIronSetResultKey = "KEY_SELECT_IRONSET_RESULT";
	public static String clubsInSetKey = "KEY_CLUBS_IN_SET";
	public static String clubType1Key = "KEY_CLUB_TYPE_1";
	public static String clubType2Key = "KEY_CLUB_TYPE_2";

	/**
	 * Parallel lists: selectedFlags.get(i) says whether clubBeans.get(i) is part of the set. They
	 * are static, so every instance of this activity shares them, and getClubBeans hands out the
	 * live list.
	 */
	static ArrayList<Boolean> selectedFlags = new ArrayList<Boolean>();
	static ArrayList<ZGClubsBean> clubBeans = new ArrayList<ZGClubsBean>();

	private static final int REQUEST_SELECT_CLUBS_IN_SET = 1;
	private static final int REQUEST_EDIT_MANUALLY = 2;

	private ClubStaticDataHelper configHolder;
	private ImageView clubImage;

	private TextView saveView;

	private LinearLayout makeModelLayout;
	private TextView makeText;
	private TextView modelText;
	private TextView clubsText;

	private TextView clubTypeName;

	private LinearLayout clubAttrsLayout;
	TextView shaftText;
	TextView flexText;
	private Button editManuButton;

	int makeId;
	int modelId;

	/**
	 * Type1 ids 4 and 5 are passed to the database queries and stamped on the beans. defaultSetId
	 * 0 is used when listing a make's models, and setIdOne 1 is written as the set id of every
	 * bean built here.
	 */
	private final int ironType1Id = 4;
	private final int ironType2Id = 5;
	private final int defaultSetId = 0;
	private final int setIdOne = 1;
	private ArrayList tempList = new ArrayList();
	final List<Integer> makeIds = new ArrayList<Integer>();
	List<String> makeNames = new ArrayList<String>();
	Integer[] modelIds;
	String[] modelNames;

	private DatabaseManager databaseManager = DatabaseManager.getInstance();

	/**
	 * Sub-type name maps for type1 4 and 5, looked up once when the instance is built; only their
	 * key sets are used, as the type2 ids that loadClubs queries.
	 */
	final HashMap ironTypeMap = (HashMap) ClubSubTypeManager.getInstance()
			.getSubTypeNameMap().get(ironType1Id);
	final HashMap woodTypeMap = (HashMap) ClubSubTypeManager.getInstance()
			.getSubTypeNameMap().get(ironType2Id);

	/**
	 * Returns the shared static list itself, so changes made by a caller show up here and the
	 * other way round.
	 */
	public static ArrayList getClubBeans() {
		return clubBeans;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up every view with
		// findViewById.
		setContentView(R.layout.activity_add_ironset);
		configHolder = ClubStaticDataHelper.getInstance();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		saveView = (TextView) findViewById(R.id.add_club_save);
		// On save, each flagged bean gets its create and update times in seconds as a double (for
		// example 1500 ms gives 1.5), is sorted into a ClubInfoItem, and is appended to the global
		// list, which is then re-sorted.
		saveView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ArrayList<ZGClubsBean> selectClubs = new ArrayList<ZGClubsBean>();
				for (int i = 0; i < clubBeans.size(); i++) {
					if (selectedFlags.get(i)) {
						ZGClubsBean clubBean = clubBeans.get(i);
						long currentTime = System.currentTimeMillis();
						clubBean.setCreate_time(currentTime / 1000.0);
						clubBean.setUpdate_time(currentTime / 1000.0);
						selectClubs.add(clubBean);
					}
				}

				Collections.sort(selectClubs);
				ClubInfoItem item = new ClubInfoItem(true, null, selectClubs);
				GlobalVar.getInstance().getList().add(item);
				Collections.sort(GlobalVar.getInstance().getList());

				setResult(RESULT_OK);
				finish();
			}
		});

		clubImage = (ImageView) findViewById(R.id.add_club_image);
		clubImage.setImageResource(ClubImageResolver.getInstance()
				.getClubDrawableId("640_418"));

		clubTypeName = (TextView) findViewById(R.id.add_club_type_name);

		makeModelLayout = (LinearLayout) findViewById(R.id.makemodelclub_linearlayout);
		makeText = (TextView) findViewById(R.id.makemodelclub_make);
		makeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMakeDialog();
			}
		});

		modelText = (TextView) findViewById(R.id.makemodelclub_model);
		modelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showModelDialog();
			}
		});

		clubAttrsLayout = (LinearLayout) findViewById(R.id.club_attrs);

		flexText = (TextView) findViewById(R.id.add_club_flex_tv);
		flexText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showShaftFlexDialog();
			}
		});

		shaftText = (TextView) findViewById(R.id.add_club_shaft_tv);
		shaftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShaftDialog();
			}
		});

		editManuButton = (Button) findViewById(R.id.edit_manu_btn);
		editManuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Counts the flagged clubs first so that clubNames has exactly that size.
				// isSelectedBooleans still covers every club, so with 9 clubs and 2 unflagged the
				// child screen gets 9 flags but 7 names.
				Intent intent = new Intent(AddIronSetActivity.this,
						SelectEditManuallyClubActivityForAdd.class);
				int selectingCount = 0;
				boolean[] isSelectedBooleans = new boolean[clubBeans.size()];
				for (int i = 0; i < isSelectedBooleans.length; i++) {
					if (selectedFlags.get(i))
						selectingCount++;
				}

				String[] clubNames = new String[selectingCount];
				int clubIndex = 0;

				for (int i = 0; i < clubBeans.size(); i++) {
					if (selectedFlags.get(i)) {
						ZGClubsBean clubBean = clubBeans.get(i);
						String clubName = ClubSubTypeManager.getInstance()
								.getSubTypeName1(clubBean.getType1(),
										clubBean.getType2());
						clubNames[clubIndex] = clubName;
						clubIndex++;
					}
					isSelectedBooleans[i] = selectedFlags.get(i);
				}

				// set isSelected
				intent.putExtra("KEY_SELECTED", isSelectedBooleans);
				// set club array key
				intent.putExtra("KEY_ITEM_NAMES", clubNames);
				startActivityForResult(intent, REQUEST_EDIT_MANUALLY);
			}
		});
		// Makes are read under key 400 as two parallel arrays and copied into makeIds and
		// makeNames, so wheel position i in the make dialog maps to makeIds.get(i); the first
		// entry becomes the starting make.
		SortedMakeIds makers = ClubMakeHelper
				.getInstance().getMakeMap().get(400);
		Integer[] sortedMakeIds = makers.getSortedMakeIds();
		String[] sortedMakeNames = makers.getSortedMakeNames();

		for (int i = 0; i < sortedMakeIds.length; i++) {
			makeIds.add(sortedMakeIds[i]);
			makeNames.add(sortedMakeNames[i]);
		}
		makeId = makeIds.get(0);
		makeText.setText(ClubMakeHelper.getInstance().getMakeName(makeId));
		// Models of the starting make are listed with set id 0. After the ids are sorted
		// ascending, the smallest becomes the starting model, so ids {12, 3, 7} start at 3.
		List<ZGClubsBean> ironClubList = DatabaseManager
				.getInstance()
				.queryClubsByMake(ironType1Id, defaultSetId, makeId);
		modelIds = new Integer[ironClubList.size()];
		modelNames = new String[ironClubList.size()];
		for (int i = 0; i < ironClubList.size(); i++) {
			ZGClubsBean myClub = ironClubList.get(i);
			modelIds[i] = myClub.getModel_id();
			modelNames[i] = ClubModelHelper.getInstance().getModelName(makeId,
					modelIds[i]);
		}
		Arrays.sort(modelIds);

		modelId = modelIds[0];
		modelText.setText(ClubModelHelper.getInstance().getModelName(makeId,
				modelId));

		// The clubs must be loaded here, before clubsText is filled below, because that text and
		// the shaft and flex labels are read from clubBeans.
		loadClubs(makeId, modelId);

		clubsText = (TextView) findViewById(R.id.makemodelclub_clubs);
		// The club picker gets the names and flags of all clubs, not only the flagged ones, and
		// its answer is handled under REQUEST_SELECT_CLUBS_IN_SET.
		clubsText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddIronSetActivity.this,
						SelectClubsInSetActivityForAdd.class);
				boolean[] isSelectedBooleans = new boolean[clubBeans.size()];
				String[] clubNames = new String[clubBeans.size()];

				for (int i = 0; i < clubBeans.size(); i++) {
					ZGClubsBean clubBean = clubBeans.get(i);
					String clubName = ClubSubTypeManager.getInstance()
							.getSubTypeName1(clubBean.getType1(),
									clubBean.getType2());
					clubNames[i] = clubName;
					isSelectedBooleans[i] = selectedFlags.get(i);
				}

				// set isSelected
				intent.putExtra("KEY_SELECTED", isSelectedBooleans);
				// set club array key
				intent.putExtra("KEY_ITEM_NAMES", clubNames);

				startActivityForResult(intent, REQUEST_SELECT_CLUBS_IN_SET);
			}
		});
		// Joins the short names of all clubs with "-", so clubs A, B and C read "A-B-C". Right
		// after loadClubs every flag is true, so this gives the same text as refreshViews, which
		// joins only flagged clubs.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < clubBeans.size(); i++) {
			ZGClubsBean clubBean = clubBeans.get(i);
			String clubName = ClubSubTypeManager.getInstance().getSubTypeName4(
					clubBean.getType1(), clubBean.getType2());
			sb.append(clubName);

			if (i != clubBeans.size() - 1) {
				sb.append("-");
			}
		}
		clubsText.setText(sb.toString());

		// The starting shaft and flex labels come from the first bean in sorted order, looked up
		// through ClubImageResolver by type, make and model.
		ZGClubsBean selectedClub = clubBeans.get(0);
		shaftText.setText(ClubImageResolver.getInstance().getClubTypeName(
				selectedClub.getType1(), selectedClub.getType2(),
				selectedClub.getMaker_id(), selectedClub.getModel_id()));
		flexText.setText(ClubImageResolver.getInstance().getShotTypeName(
				selectedClub.getType1(), selectedClub.getType2(),
				selectedClub.getMaker_id(), selectedClub.getModel_id(),
				selectedClub.getShaft1()));
	}

	/**
	 * Returns the first flagged bean in list order, or null when no flag is true or the lists are
	 * empty.
	 */
	private ZGClubsBean getSelectedClub() {
		for (int idx = 0; idx < selectedFlags.size(); idx++) {
			if (selectedFlags.get(idx)) {
				ZGClubsBean clubBean = clubBeans.get(idx);
				return clubBean;
			}

		}
		return null;
	}

	/**
	 * Rebuilds the set for a make and model: both lists are cleared, then beans for type1 4 and
	 * type1 5 are added, then sorted, then one true flag is added per bean, so the lists stay
	 * parallel and everything starts out selected.
	 */
	final void loadClubs(int makerId, int modelId) {
		clubBeans.clear();
		selectedFlags.clear();

		Set<Integer> ironTypeSet = ironTypeMap.keySet();
		Iterator<Integer> ironIterator = ironTypeSet.iterator();

		while (ironIterator.hasNext()) {
			// This local hides the field of the same name inside the loop, so setType2 gets the
			// map key. The second loop is outside this scope and uses the field value 5 as its
			// type1.
			int ironType2Id = ironIterator.next();
			ZGClubsBean clubBean = DatabaseManager
					.getInstance()
					.queryDefaultClubBeanByModel(ironType1Id, ironType2Id,
							makerId, modelId);
			// A sub-type with no default row for this make and model is skipped, so the set can
			// hold fewer clubs than the map has keys.
			if (clubBean != null) {
				// A new bean is built from the database row and then given the compare user's id,
				// both type ids, set id 1, and the requested maker and model.
				ZGClubsBean newClubsBean = new ZGClubsBean(clubBean);
				newClubsBean.setUser_id(GlobalVar.getInstance()
						.getCompareUser().get__id());
				newClubsBean.setType1(ironType1Id);
				newClubsBean.setType2(ironType2Id);
				newClubsBean.setSet_id(setIdOne);
				newClubsBean.setMaker_id(makerId);
				newClubsBean.setModel_id(modelId);
				clubBeans.add(newClubsBean);
			}
		}

		Set<Integer> woodTypeSet = woodTypeMap.keySet();
		Iterator<Integer> woodIterator = woodTypeSet.iterator();
		while (woodIterator.hasNext()) {
			int woodType2Id = woodIterator.next();
			ZGClubsBean clubBean = DatabaseManager
					.getInstance()
					.queryDefaultClubBeanByModel(ironType2Id, woodType2Id,
							makerId, modelId);
			if (clubBean != null) {
				ZGClubsBean newClubsBean = new ZGClubsBean(clubBean);
				newClubsBean.setUser_id(GlobalVar.getInstance()
						.getCompareUser().get__id());
				newClubsBean.setType1(ironType2Id);
				newClubsBean.setType2(woodType2Id);
				newClubsBean.setSet_id(setIdOne);
				newClubsBean.setMaker_id(makerId);
				newClubsBean.setModel_id(modelId);
				clubBeans.add(newClubsBean);
			}
		}

		// Sorting by the beans' natural order makes the club order independent of the HashMap key
		// order used above.
		Collections.sort(clubBeans);

		for (int idx = 0; idx < clubBeans.size(); idx++) {
			selectedFlags.add(true);
		}

	}

	/**
	 * Shows a wheel of all shaft names that starts at the selected club's shaft1, clamped into
	 * range (shaft1 9 with 5 names starts at 4). On OK, the chosen index is written to every bean,
	 * not only the selected one.
	 */
	final void showShaftDialog() {
		final ZGClubsBean selectedClub = getSelectedClub();
		final WheelView shaftWheelView = new WheelView(this);
		List<String> shaftStrings_tmp = ClubShaftHelper.getInstance()
				.getShaftStrings();
		String[] shaftStrings = new String[shaftStrings_tmp.size()];
		shaftStrings_tmp.toArray(shaftStrings);
		shaftWheelView.setViewAdapter(new ArrayWheelAdapter(this,
				shaftStrings));

		int shaft1 = selectedClub.getShaft1();
		if (shaft1 < 0) {
			shaft1 = 0;
		} else if (shaftStrings.length > 0
				&& shaft1 > shaftStrings.length - 1) {
			shaft1 = shaftStrings.length - 1;
		}
		shaftWheelView.setCurrentItem(shaft1);

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setView(shaftWheelView);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int selectedIndex = shaftWheelView.getCurrentItem();
						for (ZGClubsBean mClub : clubBeans) {
							mClub.setShaft1(selectedIndex);
						}
						shaftText.setText(ClubShaftHelper.getInstance()
								.getShaftString(selectedIndex));
						// The flex label pairs the newly chosen shaft index with the selected
						// club's current shaft2.
						String flexString = ClubSubShaftHelper.getInstance()
								.getFlexString(selectedIndex,
										selectedClub.getShaft2());
						flexText.setText(flexString);

						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Shows a wheel of flex names for the current shaft. The flex list is fetched with the bean's
	 * own shaft1, while the clamped value is kept in shaftIndex and used for the label on OK.
	 */
	final void showShaftFlexDialog() {
		final ZGClubsBean selectedClub = getSelectedClub();
		final WheelView flexWheelView = new WheelView(this);
		List<String> tempShaftStrings = ClubShaftHelper.getInstance()
				.getShaftStrings();
		String[] shaftStrings = new String[tempShaftStrings.size()];
		tempShaftStrings.toArray(shaftStrings);

		int shaft1 = selectedClub.getShaft1();
		if (shaft1 < 0) {
			shaft1 = 0;
		} else if (shaftStrings.length > 0
				&& shaft1 > shaftStrings.length - 1) {
			shaft1 = shaftStrings.length - 1;
		}

		List<String> tempFlexStrings = ClubSubShaftHelper.getInstance()
				.getSortedFlexStrings(selectedClub.getShaft1());
		String[] flexStrings = new String[tempFlexStrings.size()];
		tempFlexStrings.toArray(flexStrings);
		flexWheelView.setViewAdapter(new ArrayWheelAdapter(this,
				flexStrings));

		// The starting flex position is shaft2 clamped into the flex list, so -1 becomes 0. On OK,
		// the chosen index becomes shaft2 of every bean.
		int shaft2 = selectedClub.getShaft2();
		if (shaft2 < 0) {
			shaft2 = 0;
		} else if (flexStrings.length > 0
				&& shaft2 > flexStrings.length - 1) {
			shaft2 = flexStrings.length - 1;
		}
		flexWheelView.setCurrentItem(shaft2);

		final int shaftIndex = shaft1;
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setView(flexWheelView);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int selectedIndex = flexWheelView.getCurrentItem();

						for (ZGClubsBean mClub : clubBeans) {
							mClub.setShaft2(selectedIndex);
						}

						String flexString = ClubSubShaftHelper.getInstance()
								.getFlexString(shaftIndex, selectedIndex);
						flexText.setText(flexString);
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Re-queries the current make's models, sorts the ids, and then builds the names in that
	 * sorted order, so wheel position i names modelIds[i].
	 */
	protected void showModelDialog() {

		final WheelView modelWheelView = new WheelView(this);

		List<ZGClubsBean> ironClubList = DatabaseManager
				.getInstance()
				.queryClubsByMake(ironType1Id, defaultSetId, makeId);
		modelIds = new Integer[ironClubList.size()];
		modelNames = new String[ironClubList.size()];
		for (int i = 0; i < ironClubList.size(); i++) {
			ZGClubsBean myClub = ironClubList.get(i);
			modelIds[i] = myClub.getModel_id();
		}
		Arrays.sort(modelIds);
		for (int i = 0; i < modelIds.length; i++) {
			modelNames[i] = ClubModelHelper.getInstance().getModelName(makeId,
					modelIds[i]);
		}
		modelWheelView.setViewAdapter(new ArrayWheelAdapter(this,
				modelNames));

		int modelIndex = 0;
		if (modelId < modelIds[0])
			modelIndex = modelIds[0];
		else if (modelIds.length > 0 && modelId > modelIds.length - 1)
			modelIndex = modelIds.length - 1;

		// the wheel always opens at the first model
		modelWheelView.setCurrentItem(0);

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setView(modelWheelView);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int selectedIndex = modelWheelView.getCurrentItem();

						// Picking a model calls loadClubs, which rebuilds the set and sets every
						// flag back to true, so any earlier choice of which clubs to include is
						// lost.
						modelId = modelIds[selectedIndex];
						loadClubs(makeId, modelId);
						refreshViews();
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Shows the make wheel starting at the selected club's maker. That maker id is clamped between
	 * the first and last entries of makeIds and then looked up exactly; if nothing matches, the
	 * wheel starts at position 0.
	 */
	protected void showMakeDialog() {

		ZGClubsBean selectedClub = getSelectedClub();

		final WheelView makeWheelView = new WheelView(this);
		String[] makeStrings = new String[makeNames.size()];
		makeNames.toArray(makeStrings);
		makeWheelView.setViewAdapter(new ArrayWheelAdapter(this,
				makeStrings));

		int makeWheelViewId = selectedClub.getMaker_id();
		if (makeWheelViewId < makeIds.get(0)) {
			makeWheelViewId = makeIds.get(0);
		} else if (makeIds.size() > 0
				&& makeWheelViewId > makeIds.get(makeIds.size() - 1)) {
			makeWheelViewId = makeIds.get(makeIds.size() - 1);
		}

		int currentMakeWheelViewIndex = 0;
		for (int makeIndex = 0; makeIndex < makeIds.size(); makeIndex++) {
			if (makeWheelViewId == makeIds.get(makeIndex)) {
				currentMakeWheelViewIndex = makeIndex;
			}
		}

		makeWheelView.setCurrentItem(currentMakeWheelViewIndex);

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setView(makeWheelView);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int selectedIndex = makeWheelView.getCurrentItem();
						makeId = makeIds.get(selectedIndex);

						// After a make change, the model becomes the first row returned by
						// queryIronClubsByMake, not the smallest model id as in initViews.
						List<ZGClubsBean> list = DatabaseManager.getInstance()
								.queryIronClubsByMake(ironType1Id, makeId);
						ZGClubsBean clubBean = list.get(0);
						modelId = clubBean.getModel_id();
						loadClubs(makeId, modelId);

						refreshViews();

						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Brings every label in line with makeId, modelId and the current flags. The clubs text joins
	 * only flagged clubs, and the shaft and flex labels come from the first flagged club through
	 * ClubImageResolver.
	 */
	final void refreshViews() {
		makeText.setText(ClubMakeHelper.getInstance().getMakeName(makeId));
		modelText.setText(ClubModelHelper.getInstance().getModelName(makeId,
				modelId));

		StringBuilder sb = new StringBuilder();

		List<String> stringList = new ArrayList<String>();
		for (int i = 0; i < clubBeans.size(); i++) {
			if (selectedFlags.get(i)) {
				ZGClubsBean clubBean = clubBeans.get(i);
				String clubName = ClubSubTypeManager.getInstance()
						.getSubTypeName4(clubBean.getType1(),
								clubBean.getType2());
				stringList.add(clubName);
			}

		}
		for (int i = 0; i < stringList.size(); i++) {
			String clubName = stringList.get(i);
			sb.append(clubName);

			if (i != stringList.size() - 1) {
				sb.append("-");
			}
		}
		clubsText.setText(sb.toString());

		ZGClubsBean selectedClub = getSelectedClub();
		shaftText.setText(ClubImageResolver
				.getInstance()
				.getClubTypeName(
						selectedClub.getType1(),
						selectedClub.getType2(),
						selectedClub.getMaker_id(),
						selectedClub.getModel_id()));
		flexText.setText(ClubImageResolver
				.getInstance()
				.getShotTypeName(
						selectedClub.getType1(),
						selectedClub.getType2(),
						selectedClub.getMaker_id(),
						selectedClub.getModel_id(),
						selectedClub.getShaft1()));

		clubImage.setImageResource(ClubImageResolver
				.getInstance()
				.getClubDrawableIdForType(
						makeId,
						modelId,
						"640_418"));

	}

	/**
	 * Used after the manual-edit screen returns. It labels shaft and flex straight from the first
	 * flagged club's shaft1 and shaft2 indices through the shaft helpers, and reloads the image
	 * for the current make and model.
	 */
	private void refreshShaftViews() {
		ZGClubsBean clubBean = getSelectedClub();

		shaftText.setText(
				ClubShaftHelper.getInstance().getShaftString(clubBean.getShaft1()));
		flexText.setText(ClubSubShaftHelper.getInstance().getFlexString(
				clubBean.getShaft1(), clubBean.getShaft2()));
		clubImage.setImageResource(ClubImageResolver
				.getInstance()
				.getClubDrawableIdForType(
						makeId,
						modelId,
						"640_418"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Copies the returned flags over the current ones position by position for every club, so
		// the returned array must be at least as long as clubBeans. A cancelled picker leaves the
		// flags untouched.
		case REQUEST_SELECT_CLUBS_IN_SET:
			if (resultCode == RESULT_OK) {
				boolean[] clubsSet = (boolean[]) data
						.getBooleanArrayExtra(clubsInSetKey);
				for (int idx = 0; idx < clubBeans.size(); idx++) {
					selectedFlags.set(idx, clubsSet[idx]);
				}
				refreshViews();
			}
			break;
		// This case refreshes the shaft labels whatever the result code, so it also runs when the
		// user backs out of the manual-edit screen.
		case REQUEST_EDIT_MANUALLY:
			Logger.logInfo(TAG, "on activity result from REQUEST_EDIT_MANUALLY");
			refreshShaftViews();
			break;
		default:
			break;
		}

	}

}
