/*
 * Shows the user's registered golf clubs one at a time in an image gallery and lets the user
 * change each club's make, model, loft, length, shaft and flex through wheel dialogs.
 * onViewCreated loads the user's club rows into the shared static list RegisterActivity.clubs.
 * Rows with a positive set id are grouped into one iron-set entry, and every other row becomes its
 * own entry. onResume builds one gallery image per entry into clubImageIds, which is kept
 * index-aligned with that list while selectedIndex and selectedItem track the current entry. Edits
 * change the beans in place, and onStop deletes all the user's club rows and reinserts whatever
 * the list then holds.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ClubInfoItem;
import com.ixbetia.golfsense.data.models.SortedMakeIds;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.ui.activities.SelectClubType1Activity;
import com.ixbetia.golfsense.ui.activities.SelectClubsInSetActivityForEdit;
import com.ixbetia.golfsense.ui.activities.SelectEditManuallyClubActivityForEdit;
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
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the gallery's selection listener, keeping selectedIndex in step with it, and as a
 * ViewSwitcher factory through makeView.
 */
public class RegisterClubsFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	static final String TAG = RegisterClubsFragment.class.getSimpleName();

	/**
	 * Host activity, assigned in onAttach; used as the Context for dialogs and adapters, for the
	 * title and for moving to the next step.
	 */
	RegisterActivity registerActivity;
	ImageGallery clubGallery;
	/**
	 * Recreated in onResume over clubImageIds, so it is null until the first onResume with a
	 * non-empty club list.
	 */
	ClubImageAdapter clubImageAdapter;
	/**
	 * Entry of RegisterActivity.clubs at selectedIndex, assigned by refreshClubView and set to
	 * null when the list is empty.
	 */
	ClubInfoItem selectedItem;
	/**
	 * Position in both RegisterActivity.clubs and clubImageIds; the arrows, the gallery and
	 * deletes keep it between 0 and size-1.
	 */
	int selectedIndex;
	/**
	 * Bean that the make, model, loft and length wheels read and write; each of those methods
	 * first points it at selectedItem.club when the entry is a single club.
	 */
	ZGClubsBean selectedClub;
	/**
	 * Assigned only when an entry is deleted: it holds the set's list if the newly selected entry
	 * is a set, otherwise null.
	 */
	ArrayList<ZGClubsBean> ironClubList;
	/**
	 * First club of the set, captured when the iron make wheel opens; its maker id picks the
	 * initial wheel row.
	 */
	ZGClubsBean firstIronClub;
	private TextView clubTypeName;
	private ImageView previousArrow;
	private ImageView nextArrow;
	private LinearLayout addClubTypeLayout;
	private LinearLayout makeModelLayout;
	TextView makeText;
	TextView modelText;
	private LinearLayout makeModelClubLayout;
	private TextView makeModelClubMake;
	private TextView makeModelClubModel;
	private TextView makeModelClubClubs;
	private LinearLayout detailLayout;
	TextView detailLoft;
	TextView detailLength;
	TextView detailShaft;
	TextView detailFlex;
	private LinearLayout shaftFlexLayout;
	TextView shaftFlexShaft;
	TextView shaftFlexFlex;
	private Button editManuButton;
	private Button deleteButton;
	private Button nextButton;
	/**
	 * Supplies the whole-inch labels and per-inch fraction labels for the two-wheel length picker
	 * used when the user's unit is not 1.
	 */
	private ClubStaticDataHelper lengthOptions;

	/**
	 * type1 value that set clubs are rebuilt with; with subtype ZERO_TYPE_ID it keys the make and
	 * model lookups for the set.
	 */
	private final int IRON_TYPE_ID = 4;
	/**
	 * type1 value for wood subtypes that can also be part of the set list.
	 */
	private final int WOOD_TYPE_ID = 5;
	private final int ZERO_TYPE_ID = 0;
	private final int ONE_TYPE_ID = 1;

	/**
	 * Subtype id to name for type1 4; its key set decides which iron subtypes are looked up when a
	 * set is rebuilt.
	 */
	final HashMap<Integer, String> ironTypeMap = ClubSubTypeManager.getInstance().getSubTypeNameMap().get(IRON_TYPE_ID);
	final HashMap<Integer, String> woodTypeMap = ClubSubTypeManager.getInstance().getSubTypeNameMap().get(WOOD_TYPE_ID);

	/**
	 * One drawable resource id per entry of RegisterActivity.clubs, in the same order. Edits
	 * replace the id at selectedIndex and deletes remove it at the same index, so gallery
	 * positions keep matching list positions.
	 */
	List<Integer> clubImageIds = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_reg_step3, null);
		return rootView;
	}

	/**
	 * Binds every view and click handler, then reloads the user's clubs from the database into the
	 * shared list and draws the first entry.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		clubGallery = (ImageGallery) view.findViewById(R.id.reg_select_club_img_gallery);
		// Gallery scrolling reports through onItemSelected, which moves selectedIndex and redraws
		// the panels.
		clubGallery.setOnItemSelectedListener(this);

		clubTypeName = (TextView) view.findViewById(R.id.reg_club_type_name);

		previousArrow = (ImageView) view.findViewById(R.id.reg_previous_club);
		nextArrow = (ImageView) view.findViewById(R.id.reg_next_club);

		previousArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lower bound check; refreshClubView is called directly so the labels follow the
				// new index and the previous arrow hides at position 0.
				if (selectedIndex > 0) {
					selectedIndex--;
					clubGallery.setSelection(selectedIndex);
					refreshClubView();
				}
			}
		});

		nextArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Upper bound is the last entry of the shared list; at that index refreshClubView
				// hides the next arrow.
				if (selectedIndex < RegisterActivity.clubs.size()-1) {
					selectedIndex++;
					clubGallery.setSelection(selectedIndex);
					refreshClubView();
				}
			}
		});

		addClubTypeLayout = (LinearLayout) view.findViewById(R.id.add_club_type);
		// With an empty list this is the only visible action, and it opens the club type picker.
		addClubTypeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openClubTypePicker();
			}
		});

		makeModelLayout = (LinearLayout) view.findViewById(R.id.makemodel_linearlayout);
		makeText = (TextView) view.findViewById(R.id.makemodel_make);
		makeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMakeWheel();
			}
		});
		modelText = (TextView) view.findViewById(R.id.makemodel_model);
		modelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showModelWheel();
			}
		});

		makeModelClubLayout = (LinearLayout) view.findViewById(R.id.makemodelclub_linearlayout);
		makeModelClubMake = (TextView) view.findViewById(R.id.makemodelclub_make);
		makeModelClubMake.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showIronMakeWheel();
			}
		});
		makeModelClubModel = (TextView) view.findViewById(R.id.makemodelclub_model);
		makeModelClubModel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showIronModelWheel();
			}
		});
		makeModelClubClubs = (TextView) view.findViewById(R.id.makemodelclub_clubs);

		detailLayout = (LinearLayout) view.findViewById(R.id.detail);
		detailLoft = (TextView) view.findViewById(R.id.detail_loft);
		detailLoft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoftWheel();
			}
		});
		detailLength = (TextView) view.findViewById(R.id.detail_length);
		detailLength.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLengthWheel();
			}
		});
		detailShaft = (TextView) view.findViewById(R.id.detail_shaft);
		detailShaft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShaftWheel();
			}
		});
		detailFlex = (TextView) view.findViewById(R.id.detail_flex);
		detailFlex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showFlexWheel();
			}
		});

		shaftFlexLayout = (LinearLayout) view.findViewById(R.id.shaftflex_linearlayout);
		shaftFlexShaft = (TextView) view.findViewById(R.id.shaftflex_shaft);
		shaftFlexShaft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShaftWheel();
			}
		});
		shaftFlexFlex = (TextView) view.findViewById(R.id.shaftflex_flex);
		shaftFlexFlex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showFlexWheel();
			}
		});

		nextButton = (Button) view.findViewById(R.id.next_btn);
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToNextStep();
			}
		});

		// Its click handler depends on the selected entry, so it is bound in refreshClubView
		// rather than here.
		editManuButton = (Button) view.findViewById(R.id.edit_manu_btn);

		deleteButton = (Button) view.findViewById(R.id.delete_btn);
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});

		// Reads the current user from RegisterActivity's static field, so the user must already be
		// set by earlier registration steps.
		int user_id = RegisterActivity.currentUser.get__id();
		// Clears the shared static list first, so recreating this view does not add the same clubs
		// twice.
		RegisterActivity.clubs.clear();
		// Rows come back ordered by type1 then type2, so clubs collected into the set keep that
		// order.
		List<ZGClubsBean> userClubList = DatabaseManager.getInstance().queryClubs("user_id = ? ", new String[]{Integer.toString(user_id)}, "type1 ASC , type2 ASC ");

		ArrayList<ZGClubsBean> ironSetList = new ArrayList<ZGClubsBean>();
		for (ZGClubsBean clubBean : userClubList) {
			int setId = clubBean.getSet_id();
			// Any positive set id counts as set membership. For example, rows with set ids 1, 1, 1
			// and 0 give one set entry holding three clubs plus one single-club entry, so two
			// entries in all.
			if (setId > 0) {
				ironSetList.add(clubBean);
			} else {
				ClubInfoItem clubInfoItem = new ClubInfoItem(false, clubBean, null);
				RegisterActivity.clubs.add(clubInfoItem);
			}
		}

		// At most one set entry is created, whatever set ids the grouped rows carry, and none when
		// no row has a positive set id.
		if (ironSetList.size() > 0) {
			ClubInfoItem clubInfoItem = new ClubInfoItem(true, null, ironSetList);
			RegisterActivity.clubs.add(clubInfoItem);
		}

		// The final order of entries comes from ClubInfoItem's natural ordering, not from the
		// query order.
		Collections.sort(RegisterActivity.clubs);

		// Must be assigned before any length wheel opens, because the two-wheel picker reads its
		// labels from it.
		lengthOptions = ClubStaticDataHelper.getInstance();

		// Starts at whatever selectedIndex holds, which is 0 for a new fragment instance.
		refreshClubView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a RegisterActivity; any other host makes this cast throw
		// ClassCastException.
		registerActivity = (RegisterActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();

		Logger.logInfo(TAG, "onResume size=" + RegisterActivity.clubs.size());

		// Title is the two string resources joined by ": ".
		registerActivity.setTitleText(getString(R.string.str1_39)+": "+ getString(R.string.str13_1));

		// The adapter is rebuilt only when there is at least one entry, so an empty list leaves
		// the gallery with whatever adapter it already had.
		if(RegisterActivity.clubs != null && RegisterActivity.clubs.size() > 0){
			// Image ids must be computed before the adapter is created, because the adapter is
			// given this list and needs one id per entry.
			updateClubImages();

			clubImageAdapter = new ClubImageAdapter(registerActivity, clubImageIds);
			clubGallery.setAdapter(clubImageAdapter);
		}
	}

	@Override
	public void onStop() {
		// Saves by replacement: every club row of the current user is deleted, then each bean
		// still held in the shared list is inserted again. A club removed from the list here is
		// therefore removed from the database.
		DatabaseManager.getInstance().deleteClubs("user_id = ? ",
				new String[] { String.valueOf(RegisterActivity.currentUser.get__id()) });
		if(RegisterActivity.clubs != null && RegisterActivity.clubs.size()>0){
			for(ClubInfoItem item:RegisterActivity.clubs){
				// A set entry inserts each of its clubs as its own row, carrying the set id it was
				// loaded with or the 1 given when the set was rebuilt; an empty or null set
				// inserts nothing.
				if(item.isIronSet){
					if(item.ironClubs != null && item.ironClubs.size()>0){
						for(ZGClubsBean club:item.ironClubs){
							DatabaseManager.getInstance().insertClubs(club);
						}
					}
				}else{
					if(item.club != null){
						DatabaseManager.getInstance().insertClubs(item.club);
					}
				}
			}
		}
		// The superclass call comes after the save, so the database writes finish while the
		// fragment is still in its stop callback.
		super.onStop();
	}

	/**
	 * True when any entry is the grouped set; openClubTypePicker uses it to choose the intent
	 * action.
	 */
	protected boolean hasIronSet() {
		boolean ret = false;
		for (ClubInfoItem item : RegisterActivity.clubs) {
			if (item.isIronSet) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Redraws every panel for the entry at selectedIndex: arrows, type name, the make/model
	 * section for single clubs or the set section for the set, the detail or shaft/flex rows, and
	 * the buttons.
	 */
	protected void refreshClubView() {
		Logger.logInfo(TAG, "refreshUIArrow size=" + RegisterActivity.clubs.size());
		// Empty-list state: resets the index, hides the gallery and all editing panels and
		// buttons, and shows the add-club prompt with both arrows visible.
		if (RegisterActivity.clubs == null || RegisterActivity.clubs.size() == 0) {
			selectedIndex = 0;
			selectedItem = null;

			clubGallery.setVisibility(View.INVISIBLE);

			clubTypeName.setText(R.string.str13_2);
			previousArrow.setVisibility(View.VISIBLE);
			nextArrow.setVisibility(View.VISIBLE);
			addClubTypeLayout.setVisibility(View.VISIBLE);
			makeModelLayout.setVisibility(View.GONE);
			makeModelClubLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
			shaftFlexLayout.setVisibility(View.GONE);
			editManuButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			return;
		}
		// Requires selectedIndex to be within the list; callers keep it there by clamping or by
		// moving it back after a delete.
		selectedItem = RegisterActivity.clubs.get(selectedIndex);
		if (selectedIndex == 0) {
			previousArrow.setVisibility(View.INVISIBLE);
		} else {
			previousArrow.setVisibility(View.VISIBLE);
		}

		if (selectedIndex == RegisterActivity.clubs.size()-1) {
			nextArrow.setVisibility(View.INVISIBLE);
		} else {
			nextArrow.setVisibility(View.VISIBLE);
		}

		addClubTypeLayout.setVisibility(View.GONE);
		clubGallery.setVisibility(View.VISIBLE);

		// A set shows make, model, shaft and flex taken from its first club, which is treated as
		// representative for the whole set; the shaft and flex wheels write their choice to every
		// club of the set.
		if(selectedItem.isIronSet){
			ZGClubsBean temp = selectedItem.ironClubs.get(0);
			int makerId = temp.getMaker_id();
			int modelId = temp.getModel_id();

			clubTypeName.setText(R.string.str0_102);
			makeModelClubLayout.setVisibility(View.VISIBLE);
			makeModelClubMake.setText(ClubMakeHelper.getInstance().getMakeName(makerId));
			makeModelClubModel.setText(ClubModelHelper.getInstance().getModelName(makerId, modelId));

			// Joins each club's subtype name with "-" and adds no trailing dash, so three clubs
			// named A, B and C give "A-B-C".
			StringBuilder s = new StringBuilder();
			for(int i=0; i < selectedItem.ironClubs.size(); i++){
				ZGClubsBean club = selectedItem.ironClubs.get(i);
				String name = ClubSubTypeManager.getInstance().getSubTypeName4(club.getType1(), club.getType2());
				s.append(name);

				if(i != selectedItem.ironClubs.size()-1){
					s.append("-");
				}
			}
			makeModelClubClubs.setText(s.toString());
			// The listener reads selectedItem when it is clicked, so it targets whatever set is
			// current, and it is rebound on each refresh.
			makeModelClubClubs.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(registerActivity, SelectClubsInSetActivityForEdit.class);

					ZGClubsBean temp = selectedItem.ironClubs.get(0);
					int makerId = temp.getMaker_id();
					int modelId = temp.getModel_id();

					intent.putExtra("KEY_MAKE_ID", makerId);
					intent.putExtra("KEY_MODEL_ID", modelId);

					int[] selectTypes = new int[selectedItem.ironClubs.size()];
					for(int i=0; i < selectedItem.ironClubs.size(); i++){
						ZGClubsBean club = selectedItem.ironClubs.get(i);
						// Encodes each club as type1*100+type2, the same code containsType
						// matches; for example type1 4 and type2 7 give 407.
						selectTypes[i] = club.getType1()*100+club.getType2();
					}
					intent.putExtra("KEY_SELECTED_TYPES", selectTypes);
					// Passed as a Serializable extra; the result handler for the manual-edit
					// screen reads a list back the same way with getSerializableExtra.
					intent.putExtra("KEY_CLUBS", selectedItem.ironClubs);
					startActivityForResult(intent, SELECT_CLUBS_IN_SET_REQUEST_CODE);
				}
			});
			makeModelLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
			shaftFlexLayout.setVisibility(View.VISIBLE);

			shaftFlexShaft.setText(ClubShaftHelper.getInstance().getShaftString(temp.getShaft1()));
			shaftFlexShaft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showShaftWheel();
				}
			});
			shaftFlexFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(temp.getShaft1(), temp.getShaft2()));
			shaftFlexFlex.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showFlexWheel();
				}
			});

			// Only a set shows this button; the single-club branch hides it.
			editManuButton.setVisibility(View.VISIBLE);
			editManuButton.setText(registerActivity.getResources().getString(R.string.str13_14));
			editManuButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(registerActivity, SelectEditManuallyClubActivityForEdit.class);
					intent.putExtra("KEY_CLUBS", selectedItem.ironClubs);
					startActivityForResult(intent, EDIT_MANUALLY_CLUB_REQUEST_CODE);
				}
			});

			nextButton.setVisibility(View.VISIBLE);
			// Delete is offered only when more than one entry exists, so the list cannot be
			// emptied through this button.
			if(RegisterActivity.clubs.size()>1){
				deleteButton.setVisibility(View.VISIBLE);
			}else{
				deleteButton.setVisibility(View.GONE);
			}
		}else{
			// Single club: the type name is the subtype's short name, and the detail rows show
			// loft, length, shaft and flex of this one bean.
			ZGClubsBean club = selectedItem.club;
			int type1 = club.getType1();
			int type2 = club.getType2();

			String typeShortName = ClubSubTypeManager.getInstance().getSubTypeShortName(type1, type2);
			clubTypeName.setText(typeShortName);
			makeModelLayout.setVisibility(View.VISIBLE);
			makeModelClubLayout.setVisibility(View.GONE);

			int make = club.getMaker_id();
			int model = club.getModel_id();
			makeText.setText(ClubMakeHelper.getInstance().getMakeName(make));
			modelText.setText(ClubModelHelper.getInstance().getModelName(make, model));

			detailLayout.setVisibility(View.VISIBLE);
			shaftFlexLayout.setVisibility(View.GONE);

			// The club stores the face angle as a key; the helper turns that key into the degrees
			// text shown.
			detailLoft.setText(ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(club.getType1(), club.getType2(), String.valueOf(club.getFace_angle())));
			detailLoft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoftWheel();
				}
			});

			// Length is formatted by ClubImageResolver.formatDistance, the same call every length
			// edit uses to redraw this label.
			detailLength.setText(ClubImageResolver.getInstance().formatDistance(club.getLength()));
			detailLength.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showLengthWheel();
				}
			});

			detailShaft.setText(ClubShaftHelper.getInstance().getShaftString(club.getShaft1()));
			detailShaft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showShaftWheel();
				}
			});
			detailFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(club.getShaft1(), club.getShaft2()));
			detailFlex.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showFlexWheel();
				}
			});

			editManuButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			if(RegisterActivity.clubs.size()>1){
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setText(R.string.str1_8);
			}else{
				deleteButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only switches the host to the grip step; the clubs are written to the database later, in
	 * onStop.
	 */
	protected void goToNextStep() {
		registerActivity.showGripFragment();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }

	/**
	 * Fired when the gallery settles on a position, keeping selectedIndex equal to the gallery
	 * position.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		refreshClubView();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }

	/**
	 * Request codes that onActivityResult switches on to tell the three started screens apart.
	 */
	static final int SELECT_CLUB_TYPE_REQUEST_CODE = 0;
	static final int EDIT_MANUALLY_CLUB_REQUEST_CODE = 2;
	static final int SELECT_CLUBS_IN_SET_REQUEST_CODE = 3;

	// club types are encoded as type1 * 100 + type2
	private boolean containsType(int[] types, int type1, int type2) {
		boolean ret = false;
		// Linear scan that stops at the first match; an empty array returns false. For example,
		// with types {407, 503}, the call with type1 5 and type2 3 matches 503 and returns true.
		for (int typeId : types) {
			if ((type1 * 100 + type2) == typeId) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Starts the club type picker with ACTION_LIST_WITH_IRON only while the list holds no grouped
	 * set; its result only triggers a redraw.
	 */
	public void openClubTypePicker() {
		Intent intent = new Intent(getActivity(), SelectClubType1Activity.class);
		if (!hasIronSet()) {
			intent.setAction("ACTION_LIST_WITH_IRON");
		}
		startActivityForResult(intent, SELECT_CLUB_TYPE_REQUEST_CODE);
	}

	/**
	 * Builds a wheel of the models found for the club's type and make, with ids sorted ascending
	 * and names built in that same order, and preselects the club's current model.
	 */
	protected void showModelWheel() {
		if(!selectedItem.isIronSet){
			selectedClub = selectedItem.club;
		}

		final WheelView modelWheelView = new WheelView(registerActivity);
		// The query returns club rows; the model id of each row is taken, so the wheel has one row
		// per returned row.
		List<ZGClubsBean> modelList = DatabaseManager.getInstance().queryClubsByMake(
				selectedClub.getType1(), selectedClub.getType2(), selectedClub.getMaker_id());
		final Integer[] modelIds = new Integer[modelList.size()];
		String[] wheelModelStrings = new String[modelList.size()];
		for (int i = 0; i < modelList.size(); i++) {
			modelIds[i] = modelList.get(i).getModel_id();
		}
		Arrays.sort(modelIds);
		for (int i = 0; i < modelList.size(); i++) {
			wheelModelStrings[i] = ClubModelHelper.getInstance().getModelName(
					selectedClub.getMaker_id(), modelIds[i]);
		}
		ArrayWheelAdapter<String> modelAdapter = new ArrayWheelAdapter<String>(registerActivity, wheelModelStrings);
		modelWheelView.setViewAdapter(modelAdapter);
		int minimum = 0;
		int maximum = 0;
		int selection = 0;
		int currentModelId = selectedClub.getModel_id();
		// The names follow the sorted ids, so the OK handler can index modelIds by wheel position.
		if (currentModelId < modelIds[0]) {
			minimum = modelIds[0];
		} else if (modelIds.length > 0) {
			// A current id above the largest selects the last row, an exact match selects its row,
			// and no match leaves row 0. For example, with sorted ids {3, 7, 9}, model 7 selects
			// row 1 and model 12 selects row 2.
			if (currentModelId > modelIds[modelIds.length - 1]) {
				selection = maximum = modelIds[modelIds.length - 1];
				selection = modelIds.length - 1;
			} else {
				for (int i = 0; i < modelIds.length; i++) {
					if (currentModelId == modelIds[i]) {
						selection = i;
						break;
					}
				}
			}
		}
		modelWheelView.setCurrentItem(selection);

		AlertDialog dialog = new AlertDialog.Builder(registerActivity).create();
		dialog.setView(modelWheelView);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.str1_3),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The wheel position indexes modelIds directly, because the names were
						// built from the sorted ids in the same order.
						int index = modelWheelView.getCurrentItem();
						selectedClub.setModel_id(modelIds[index]);
						modelText.setText(ClubModelHelper.getInstance().getModelName(selectedClub.getMaker_id(), selectedClub.getModel_id()));
						// Changing the model replaces length, loft, shaft and flex with that
						// model's default row, discarding earlier edits to those values.
						ZGClubsBean clubBean = DatabaseManager.getInstance().queryDefaultClubBeanByModel(selectedClub.getType1(), selectedClub.getType2(), selectedClub.getMaker_id(), selectedClub.getModel_id());

	                    double length = clubBean.getLength();
	                    int face_angle = clubBean.getFace_angle();
	                    int shaft1 = clubBean.getShaft1();
	                    int shaft2 = clubBean.getShaft2();
	                    selectedClub.setLength(length);
	                    selectedClub.setFace_angle(face_angle);
	                    selectedClub.setShaft1(shaft1);
	                    selectedClub.setShaft2(shaft2);
	                    
	                    detailShaft.setText(ClubShaftHelper.getInstance().getShaftString(selectedClub.getShaft1()));
	                    detailFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(selectedClub.getShaft1(), selectedClub.getShaft2()));
	                    detailLength.setText(ClubImageResolver.getInstance().formatDistance(selectedClub.getLength()));
	                    detailLoft.setText(ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(selectedClub.getType1(), selectedClub.getType2(), String.valueOf(selectedClub.getFace_angle())));
						
						// Replaces only this entry's gallery image, then notifies the adapter so
						// the gallery redraws it.
						clubImageIds.set(selectedIndex, ClubImageResolver.getInstance().getDrawableId(selectedClub.getType1(), selectedClub.getType2(), selectedClub.getMaker_id(), selectedClub.getModel_id(), "640_418"));
						clubImageAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Lists the makes known for this club's type code (type1*100+type2) from parallel pre-sorted
	 * id and name arrays, and preselects the club's current make.
	 */
	protected void showMakeWheel() {
		if(!selectedItem.isIronSet){
			selectedClub = selectedItem.club;
		}

		final WheelView makeWheelView = new WheelView(registerActivity);

		final List<Integer> makeIdList = new ArrayList<Integer>();
		List<String> makeNameList = new ArrayList<String>();
		SortedMakeIds sortedMakeIds = ClubMakeHelper.getInstance().getMakeMap().get(selectedClub.getType1()*100+selectedClub.getType2());
		Integer[] ids = sortedMakeIds.getSortedMakeIds();
		String[] names = sortedMakeIds.getSortedMakeNames();
		int selection = 0;
		int makerId = selectedClub.getMaker_id();
		for (int i = 0; i < ids.length; i++) {
			makeIdList.add(ids[i]);
			makeNameList.add(names[i]);

			// With no loop break, the last index whose id matches wins; when no id matches, row 0
			// is preselected.
			if (makerId == ids[i]) {
				selection = i;
			}
		}

		String[] wheelStrings = new String[makeNameList.size()];
		makeNameList.toArray(wheelStrings);
		ArrayWheelAdapter<String> makeAdapter = new ArrayWheelAdapter<String>(registerActivity, wheelStrings);
		makeWheelView.setViewAdapter(makeAdapter);

		int minimum = 0;
		int maximum = 0;
		makerId = selectedClub.getMaker_id();
		if (makerId < makeIdList.get(0)) {
			minimum = makeIdList.get(0);
		} else if (makeIdList.size() > 0) {
			if (makerId > makeIdList.get(makeIdList.size() - 1)) {
				maximum = makeIdList.get(makeIdList.size() - 1);
			}
		}

		makeWheelView.setCurrentItem(selection);

		AlertDialog dialog = new AlertDialog.Builder(registerActivity).create();
		dialog.setView(makeWheelView);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.str1_3),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int index = makeWheelView.getCurrentItem();
						// makeIdList runs parallel to the wheel names, so the wheel position maps
						// straight to a maker id.
						selectedClub.setMaker_id(makeIdList.get(index));
						makeText.setText(ClubMakeHelper.getInstance().getMakeName(selectedClub.getMaker_id()));
						List<ZGClubsBean> modelList = DatabaseManager.getInstance()
								.queryClubsByMake(selectedClub.getType1(), selectedClub.getType2(), selectedClub.getMaker_id());
						// The new make takes the first row the query returns as its model and
						// copies that row's length, loft, shaft and flex onto the club.
						ZGClubsBean firstClub = modelList.get(0);
						int model_id = firstClub.getModel_id();
						selectedClub.setModel_id(model_id);
						modelText.setText(ClubModelHelper.getInstance().getModelName(selectedClub.getMaker_id(), model_id));

	                    double length = firstClub.getLength();
	                    int face_angle = firstClub.getFace_angle();
	                    int shaft1 = firstClub.getShaft1();
	                    int shaft2 = firstClub.getShaft2();
	                    selectedClub.setLength(length);
	                    selectedClub.setFace_angle(face_angle);
	                    selectedClub.setShaft1(shaft1);
	                    selectedClub.setShaft2(shaft2);
	                    
	                    detailShaft.setText(ClubShaftHelper.getInstance().getShaftString(selectedClub.getShaft1()));
	                    detailFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(selectedClub.getShaft1(), selectedClub.getShaft2()));
	                    detailLength.setText(ClubImageResolver.getInstance().formatDistance(selectedClub.getLength()));
	                    detailLoft.setText(ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(selectedClub.getType1(), selectedClub.getType2(), String.valueOf(selectedClub.getFace_angle())));

						clubImageIds.set(selectedIndex, ClubImageResolver.getInstance().getDrawableId(selectedClub.getType1(), selectedClub.getType2(), selectedClub.getMaker_id(), selectedClub.getModel_id(), "640_418"));
						clubImageAdapter.notifyDataSetChanged();
						// Makes the gallery visible again once the image for this entry has been
						// replaced.
						clubGallery.setVisibility(View.VISIBLE);
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Lists the models of the set's current make, queried with type 4 and subtype 0. Choosing one
	 * rebuilds the whole set from that model's defaults rather than editing clubs one by one.
	 */
	protected void showIronModelWheel() {
		final WheelView wv = new WheelView(registerActivity);
		final ZGClubsBean zgClub = selectedItem.ironClubs.get(0);
		List<ZGClubsBean> modelList = DatabaseManager.getInstance().queryClubsByMake(IRON_TYPE_ID, ZERO_TYPE_ID, zgClub.getMaker_id());
		final int[] modelIds = new int[modelList.size()];
		String[] modelNames = new String[modelList.size()];
		for (int i = 0; i < modelList.size(); i++) {
			ZGClubsBean club = modelList.get(i);
			modelIds[i] = club.getModel_id();

		}
		// Sorts the primitive ids ascending before names are looked up, so names and ids share row
		// positions.
		Arrays.sort(modelIds);

		for (int i = 0; i < modelIds.length; i++) {
			modelNames[i] = ClubModelHelper.getInstance().getModelName(zgClub.getMaker_id(), modelIds[i]);
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(registerActivity, modelNames);
		wv.setViewAdapter(adapter);
		int minimum = 0;
		int maximum = 0;
		int selection = 0;
		int mid = zgClub.getModel_id();
		if (mid < modelIds[0]) {
			minimum = modelIds[0];
		} else if (modelIds.length > 0) {
			if (mid > modelIds[modelIds.length - 1]) {
				// A model id above the largest sorted id selects the last row; otherwise an exact
				// match selects its row, and row 0 is kept when none matches.
				selection = maximum = modelIds.length - 1;
			} else {
				for (int i = 0; i < modelIds.length; i++) {
					if (mid == modelIds[i]) {
						selection = i;
						break;
					}
				}
			}
		}

		wv.setCurrentItem(selection);

		AlertDialog dialog = new AlertDialog.Builder(registerActivity).create();
		dialog.setView(wv);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.str1_3),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int index = wv.getCurrentItem();
						int makerId = zgClub.getMaker_id();
						int modelId = modelIds[index];
						// Replaces every club in the set with the default rows for this make and
						// model, so manual edits to the set are lost.
						applyIronSetDefaults(makerId, modelId);
						// The redraw reads the first club of the rebuilt set, so it must run after
						// applyIronSetDefaults.
						refreshClubView();
						clubImageIds.set(selectedIndex, ClubImageResolver.getInstance().getClubDrawableIdForType(makerId, modelId, "640_418"));
						clubImageAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Lists the makes for code 400 (type 4, subtype 0) and preselects the set's current make;
	 * picking one rebuilds the set from the new make's first returned model.
	 */
	protected void showIronMakeWheel() {
		firstIronClub = selectedItem.ironClubs.get(0);
        final WheelView wv = new WheelView(registerActivity);

        final List<Integer> makeIdList = new ArrayList<Integer>();
        List<String> makeNameList = new ArrayList<String>();
        SortedMakeIds sortedMakeIds = ClubMakeHelper.getInstance().getMakeMap().get(IRON_TYPE_ID*100+ZERO_TYPE_ID);
        Integer[] ids = sortedMakeIds.getSortedMakeIds();
        String[] names = sortedMakeIds.getSortedMakeNames();
        for (int i = 0; i < ids.length; i++) {
            makeIdList.add(ids[i]);
            makeNameList.add(names[i]);
        }
        
        int maximum, minimum, value;
        maximum = minimum = value = 0;

        String[] wheelStrings = new String[makeNameList.size()];
        makeNameList.toArray(wheelStrings);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(registerActivity, wheelStrings);
        wv.setViewAdapter(adapter);

        maximum = minimum = value = 0;
        value = Integer.valueOf(firstIronClub.getMaker_id());
        if (value < makeIdList.get(0)) {
            value = minimum = makeIdList.get(0);
        } else if (makeIdList.size() > 0) {
            if (value > makeIdList.size() - 1) {
                value = maximum = makeIdList.size() - 1;
            }
        }

        // indexOf gives -1 for a make not in the list, and Math.max turns that into row 0.
        wv.setCurrentItem(Math.max(0, makeIdList.indexOf(firstIronClub.getMaker_id())));

        AlertDialog dialog = new AlertDialog.Builder(registerActivity).create();
        dialog.setView(wv);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.str1_3), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int index = wv.getCurrentItem();

                int make_id = makeIdList.get(index);

                // The first row of the query for the chosen make decides which model the rebuilt
                // set uses.
                List<ZGClubsBean> modelList = DatabaseManager.getInstance().queryClubsByMake(IRON_TYPE_ID, ZERO_TYPE_ID, make_id);
                ZGClubsBean firstModel = modelList.get(0);

                int model_id = firstModel.getModel_id();

                applyIronSetDefaults(make_id, model_id);
                refreshClubView();

                clubImageIds.set(selectedIndex, ClubImageResolver.getInstance().getClubDrawableIdForType(make_id, model_id, "640_418"));
				clubImageAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

	/**
	 * The helper map has face-angle keys as its keys and degree strings as its values. The wheel
	 * lists names sorted by numeric degree, while the club stores the key.
	 */
	final void showLoftWheel(){
		if(!selectedItem.isIronSet){
			selectedClub = selectedItem.club;
		}

		final WheelView wv = new WheelView(registerActivity);
		List<Double> faceAngleSubList = new ArrayList<Double>();
		final HashMap<String, String> faceAngleMap = ClubFaceAngleHelper.getInstance()
				.getFaceAngleMap(selectedClub.getType1(), selectedClub.getType2());
		final String[] faceAngles = new String[faceAngleMap.size()];
		for (String s : faceAngleMap.values()) {
			faceAngleSubList.add(Double.parseDouble(s));
		}
		// Sorting by the parsed number, not by string, orders "9.0" before "10.5".
		Collections.sort(faceAngleSubList);
		for (int i = 0; i < faceAngleSubList.size(); i++) {
			faceAngles[i] = ClubFaceAngleHelper.getInstance().findNameByAngle(faceAngleMap, faceAngleSubList.get(i));
		}

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(registerActivity, faceAngles);
		wv.setViewAdapter(adapter);
		int minimum = 0;
		int maximum = 0;
		int selection = 0;
		int face_angle = selectedClub.getFace_angle();
		// The stored key is clamped to 0..n-1 and then looked up as the string key. This relies on
		// the map using keys "0" to "n-1". For example, with values {"0":"12","1":"9","2":"10.5"}
		// the sorted list is [9, 10.5, 12], so key 2 selects row 1.
		if (face_angle < 0) {
			selection = minimum = 0;
		} else if (faceAngles.length > 0) {
			if (face_angle > (faceAngles.length - 1)) {
				selection = maximum = faceAngles.length - 1;
			} else {
				selection = face_angle;
			}
		}
		for (int i = 0; i < faceAngleSubList.size(); i++) {
			if (Double.parseDouble(faceAngleMap.get(String.valueOf(selection))) == faceAngleSubList.get(i)) {
				wv.setCurrentItem(i);
			}
		}

		AlertDialog dialog = new AlertDialog.Builder(registerActivity).create();
		dialog.setView(wv);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.str1_3),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Maps the displayed name back to its key through findKeyByName and stores that
				// key, not the wheel row.
				int idx = ClubFaceAngleHelper.getInstance().findKeyByName(faceAngleMap,
						faceAngles[wv.getCurrentItem()]);
				Logger.logInfo(TAG, "which=" + which + ", value=" + faceAngles[wv.getCurrentItem()] + ",index=" + idx);
				selectedClub.setFace_angle(idx);
				detailLoft.setText(ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(selectedClub.getType1(), selectedClub.getType2(), String.valueOf(idx)));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	final void showLengthWheel() {
		if(!selectedItem.isIronSet){
			selectedClub = selectedItem.club;
		}

		// Unit 1 uses a single numeric wheel from 88 to 120 over the stored length; any other unit
		// uses two wheels for whole inches and quarter inches.
		if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
			final WheelView wv = new WheelView(registerActivity);
			wv.setVisibleItems(5);
			final int min = 88;
			int max = 120;
			wv.setViewAdapter(new NumericWheelAdapter(registerActivity,min, max, "%d " + getString(R.string.str1_48)));

			// Adding 0.5 before truncating rounds a non-negative length to the nearest whole
			// number, and the row is then clamped into 0..32. For example, 105.6 becomes 106 and
			// selects row 18.
			int value = (int) (selectedClub.getLength() + 0.5) - min;
			if (value < 0) {
				value = 0;
			} else if (value > (max - min)) {
				value = max - min;
			}
			wv.setCurrentItem(value);

			AlertDialog dialog = new AlertDialog.Builder(registerActivity).create();
			dialog.setView(wv);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.str1_3),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							int index = wv.getCurrentItem();
							Logger.logInfo("WheelTest", "select index: " + which);
							// Row 18 stores 106.0, so a fractional length is replaced by a whole
							// number on OK.
							int length = index + min;
							selectedClub.setLength(length*1.0f);
							detailLength.setText(ClubImageResolver.getInstance().formatDistance(selectedClub.getLength()));
							dialog.dismiss();
						}
					});
			dialog.show();
		} else {
			View view = LayoutInflater.from(registerActivity).inflate(R.layout.bag_settings_select_club_length, null);
			final WheelView wv = (WheelView) view.findViewById(R.id.clubLength1);
			final WheelView wv2 = (WheelView) view.findViewById(R.id.clubLength2);
			// Dividing by 2.54 gives whole units (wholeInches) plus a fraction (inchFraction). For
			// example, 115.57 gives 45.5, so wholeInches is 45 and inchFraction is 0.5.
			float val = (float) (selectedClub.getLength() / 2.54);
			// Dividing by 2.54, the centimetres-per-inch factor, splits the stored length into a
			// whole part and a fraction part.
			int wholeInches = (int) Math.floor(val);
			float inchFraction = val - wholeInches;
			int maximum, minimum, value, quarter;
			maximum = minimum = value = quarter = 0;
			// Row 0 of the inch wheel stands for 35, and the row is clamped to 0..12. For example,
			// 45.5 gives row 10.
			value = wholeInches - 35;
			if (value < 0) {
				value = maximum = 0;
			} else if (value > (12 - 0)) {
				value = maximum = (12 - 0);
			}

			// A fraction of 0.875 or more rounds up to the next whole inch with quarter 0; for
			// example, 44.9 is shown as row 10 (45) with quarter 0.
			if (inchFraction >= 0.875) {
				wholeInches = wholeInches + 1;
				value = value + 1;
			} else if (inchFraction >= 0.75 && inchFraction < 0.875) {
				// Fractions from 0.75 up to but not including 0.875 select the three-quarter row.
				quarter = 3;
			} else {
				// Otherwise the first quarter within 0.125 is chosen; for example, 0.3 selects
				// quarter 1 because it is 0.05 from 0.25, and exactly 0.125 selects quarter 0.
				for (int j = 0; j < 4; j++) {
					if (Math.abs(inchFraction - j * 1.0f / 4) <= 0.125) {
						quarter = j;
						break;
					}
				}
			}

			List<String> data = lengthOptions.getLengthNames();
			String[] wheelStrings = new String[data.size()];
			data.toArray(wheelStrings);
			wv.setViewAdapter(new ArrayWheelAdapter<String>(registerActivity, wheelStrings));
			wv.setCurrentItem(value);

			// The fraction labels are fetched for the starting inch row only; they are not
			// reloaded when the first wheel moves.
			List<String> secondData = lengthOptions.getLengthKinds(value);
			String[] secondString = new String[secondData.size()];
			secondData.toArray(secondString);
			wv2.setViewAdapter(new ArrayWheelAdapter<String>(registerActivity, secondString));
			wv2.setCurrentItem(quarter);

			AlertDialog dialog = new AlertDialog.Builder(registerActivity).create();
			dialog.setView(view);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.str1_3),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							int inchIndex = wv.getCurrentItem();
							int quarterIndex = wv2.getCurrentItem();
							// Converts the rows back to the stored unit. For example, inch row 10
							// with quarter 2 gives (10 + 35 + 0.5) * 2.54 = 115.57.
							double length = (inchIndex + 35 + quarterIndex / 4.0f) * 2.54f;
							selectedClub.setLength(length);
							Logger.logInfo(TAG, "club length:"+selectedClub.getLength());
							detailLength.setText(ClubImageResolver.getInstance().formatDistance(selectedClub.getLength()));
							dialog.dismiss();
						}
					});
			dialog.show();

		}
	}

	/**
	 * The shaft value is a position in ClubShaftHelper's shaft strings. The current value is
	 * clamped into the wheel's range for preselection, and the choice is stored as the wheel
	 * position.
	 */
	final void showShaftWheel() {
		final WheelView wheelView = new WheelView(registerActivity);

		List<String> shaftStrings = ClubShaftHelper.getInstance().getShaftStrings();
		String[] wheelStrings = new String[shaftStrings.size()];
		shaftStrings.toArray(wheelStrings);
		ArrayWheelAdapter<String> shaftAdapter = new ArrayWheelAdapter<String>(registerActivity, wheelStrings);
		wheelView.setViewAdapter(shaftAdapter);
		int minimum = 0;
		int maximum = 0;
		int selection = 0;
		int shaft1 = 0;
		// For a set, the first club's shaft stands for the whole set.
		if(selectedItem.isIronSet){
			shaft1 = selectedItem.ironClubs.get(0).getShaft1();
		}else{
			shaft1 = selectedItem.club.getShaft1();
		}

		if (shaft1 < 0) {
			selection = minimum = 0;
		} else if (wheelStrings.length > 0 && shaft1 > (wheelStrings.length - 1)) {
			selection = maximum = wheelStrings.length - 1;
		} else {
			selection = shaft1;
		}

		wheelView.setCurrentItem(selection);

		AlertDialog dialog = new AlertDialog.Builder(registerActivity).create();
		dialog.setView(wheelView);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.str1_3),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only shaft1 changes; the existing flex index is kept and relabelled
						// against the new shaft.
						int value = wheelView.getCurrentItem();
						if(selectedItem.isIronSet){
							// Every club in the set gets the same shaft, keeping the set uniform
							// with what the first club shows.
							for(ZGClubsBean club : selectedItem.ironClubs){
								club.setShaft1(value);
							}
							int flexIndex  = selectedItem.ironClubs.get(0).getShaft2();
							shaftFlexShaft.setText(ClubShaftHelper.getInstance().getShaftString(value));
							shaftFlexFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(value, flexIndex));
						}else{
							selectedItem.club.setShaft1(value);
							int flexIndex = selectedItem.club.getShaft2();
							detailShaft.setText(ClubShaftHelper.getInstance().getShaftString(value));
							detailFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(value, flexIndex));
						}

						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * The flex list depends on the shaft. shaft1 is clamped into the shaft list's range first, and
	 * that clamped value selects which sorted flex names the wheel shows.
	 */
	final void showFlexWheel() {
		final WheelView wheelView = new WheelView(registerActivity);
		List<String> shaftStrings = ClubShaftHelper.getInstance().getShaftStrings();
		String[] wheelStrings = new String[shaftStrings.size()];
		shaftStrings.toArray(wheelStrings);

		int minimum = 0;
		int maximum = 0;

		int selection = 0;
		int shaft1 = 0;
		if(selectedItem.isIronSet){
			shaft1 = selectedItem.ironClubs.get(0).getShaft1();
		}else{
			shaft1 = selectedItem.club.getShaft1();
		}

		if (shaft1 < 0) {
			shaft1 = selection = minimum = 0;
		} else if (wheelStrings.length > 0 && shaft1 > (wheelStrings.length - 1)) {
			shaft1 = selection = maximum = wheelStrings.length - 1;
		} else {
			selection = shaft1;
		}

		// Copied into a final local so the OK handler can label the flex with the same shaft the
		// list was built from.
		final int selectedShaft1 = shaft1;

		List<String> flexStrings = ClubSubShaftHelper.getInstance().getSortedFlexStrings(shaft1);
		String[] flexNames = new String[flexStrings.size()];
		flexStrings.toArray(flexNames);

		ArrayWheelAdapter<String> shaftAdapter = new ArrayWheelAdapter<String>(registerActivity, flexNames);
		wheelView.setViewAdapter(shaftAdapter);

		minimum = 0;
		maximum = 0;
		selection = 0;
		int flex2 = 0;
		if(selectedItem.isIronSet){
			flex2 = selectedItem.ironClubs.get(0).getShaft2();
		}else{
			flex2 = selectedItem.club.getShaft2();
		}

		// The stored flex index is clamped into 0..n-1 of this shaft's flex list before
		// preselection.
		if (flex2 < 0) {
			selection = minimum = 0;
		} else if (flexNames.length > 0 && flex2 > (flexNames.length - 1)) {
			selection = maximum = flexNames.length - 1;
		} else {
			selection = flex2;
		}

		wheelView.setCurrentItem(selection);

		AlertDialog dialog = new AlertDialog.Builder(registerActivity).create();
		dialog.setView(wheelView);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.str1_3),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stores the wheel position as shaft2; for a set, every club gets the same
						// flex.
						int flex2 = wheelView.getCurrentItem();
						if(selectedItem.isIronSet){
							for(ZGClubsBean club : selectedItem.ironClubs){
								club.setShaft2(flex2);
							}
							shaftFlexFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(selectedShaft1, flex2));
						}else{
							selectedItem.club.setShaft2(flex2);
							detailFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(selectedShaft1, flex2));
						}

						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Supplies a transparent ImageView that fills its frame and scales its picture with
	 * FIT_CENTER.
	 */
	@Override
	public View makeView() {
		ImageView imageView = new ImageView(registerActivity);
		imageView.setBackgroundColor(Color.TRANSPARENT);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_CLUB_TYPE_REQUEST_CODE:
			// A club type result triggers only a redraw of the current entry from the shared list.
			if (resultCode == Activity.RESULT_OK){
				refreshClubView();
			}
			break;
		case EDIT_MANUALLY_CLUB_REQUEST_CODE:
			if(resultCode == Activity.RESULT_OK){
				if(data != null){
					// The returned list replaces the set's clubs as a whole; a RESULT_OK without
					// data leaves the set unchanged.
					ArrayList<ZGClubsBean> clubList = (ArrayList<ZGClubsBean>) data.getSerializableExtra("KEY_CLUBS");
					selectedItem.ironClubs = clubList;
					refreshClubView();
				}
			}
			break;
		case SELECT_CLUBS_IN_SET_REQUEST_CODE:
			if(resultCode == Activity.RESULT_OK){
				// Returned codes use type1*100+type2; each one is logged, then the set is rebuilt
				// from them.
				int[] selectType = data.getIntArrayExtra("KEY_RETURN_SELECTED_TYPES");
				for(int type:selectType){
					Logger.logInfo(TAG, "return types="+type);
				}
				// Make and model must be read before clear(), because clearing empties the list
				// the first club comes from.
				ZGClubsBean firstClub = selectedItem.ironClubs.get(0);
				int make = firstClub.getMaker_id();
				int model = firstClub.getModel_id();
				selectedItem.ironClubs.clear();
				// For each iron subtype whose code was returned, a copy of the model's default row
				// is added. A subtype without a default row is skipped, so the set can end up
				// smaller than the selection.
				for(int subTypeId:ironTypeMap.keySet()){
					if(containsType(selectType, IRON_TYPE_ID, subTypeId)){
						ZGClubsBean temp = DatabaseManager.getInstance().queryDefaultClubBeanByModel(IRON_TYPE_ID, subTypeId, make, model);
						if(temp != null){
							ZGClubsBean tmpClub = new ZGClubsBean(temp);
							tmpClub.setUser_id(RegisterActivity.currentUser.get__id());
							tmpClub.setType1(IRON_TYPE_ID);
							tmpClub.setType2(subTypeId);
							tmpClub.setSet_id(1);
							tmpClub.setMaker_id(make);
							tmpClub.setModel_id(model);

							selectedItem.ironClubs.add(tmpClub);
						}
					}
				}

				// Wood subtypes are added to the same set list under the same rules, with type1 5.
				for(int subTypeId:woodTypeMap.keySet()){
					if(containsType(selectType, WOOD_TYPE_ID, subTypeId)){
						ZGClubsBean temp = DatabaseManager.getInstance().queryDefaultClubBeanByModel(WOOD_TYPE_ID, subTypeId, make, model);
						if(temp != null){
							ZGClubsBean tmpClub = new ZGClubsBean(temp);
							tmpClub.setUser_id(RegisterActivity.currentUser.get__id());
							tmpClub.setType1(WOOD_TYPE_ID);
							tmpClub.setType2(subTypeId);
							tmpClub.setSet_id(1);
							tmpClub.setMaker_id(make);
							tmpClub.setModel_id(model);

							selectedItem.ironClubs.add(tmpClub);
						}
					}
				}

				// Sorted with ZGClubsBean's natural ordering so the set's label order is stable
				// after a rebuild.
				Collections.sort(selectedItem.ironClubs);
				refreshClubView();
			}
			break;
		}
	}
	
	/**
	 * Rebuilds the selected set from scratch: every iron and wood subtype that has a default row
	 * for this make and model is copied in. If no row exists, the set ends up empty.
	 */
	private void applyIronSetDefaults(int makerId, int modelId){
		selectedItem.ironClubs.clear();
		for(int subTypeId:ironTypeMap.keySet()){
			ZGClubsBean temp = DatabaseManager.getInstance().queryDefaultClubBeanByModel(IRON_TYPE_ID, subTypeId, makerId, modelId);
			if(temp != null){
				// Each default row is copied, then owner, type, set id 1, make and model are
				// overwritten, so the copy is saved as belonging to this user's set.
				ZGClubsBean tmpClub = new ZGClubsBean(temp);
				tmpClub.setUser_id(RegisterActivity.currentUser.get__id());
				tmpClub.setType1(IRON_TYPE_ID);
				tmpClub.setType2(subTypeId);
				tmpClub.setSet_id(1);
				tmpClub.setMaker_id(makerId);
				tmpClub.setModel_id(modelId);

				selectedItem.ironClubs.add(tmpClub);
			}
		}

		for(int subTypeId:woodTypeMap.keySet()){
			ZGClubsBean temp = DatabaseManager.getInstance().queryDefaultClubBeanByModel(WOOD_TYPE_ID, subTypeId, makerId, modelId);
			if(temp != null){
				ZGClubsBean tmpClub = new ZGClubsBean(temp);
				tmpClub.setUser_id(RegisterActivity.currentUser.get__id());
				tmpClub.setType1(WOOD_TYPE_ID);
				tmpClub.setType2(subTypeId);
				tmpClub.setSet_id(1);
				tmpClub.setMaker_id(makerId);
				tmpClub.setModel_id(modelId);

				selectedItem.ironClubs.add(tmpClub);
			}
		}

		Collections.sort(selectedItem.ironClubs);
	}

	/**
	 * Recomputes all gallery image ids in list order, one per entry.
	 */
	public void updateClubImages(){
		clubImageIds.clear();
		for (int index = 0; index < RegisterActivity.clubs.size(); index++){
			ClubInfoItem item = RegisterActivity.clubs.get(index);
			int resId = 0;
			// A set's image is looked up from its first club's make and model only, while a single
			// club also passes its type codes.
			if(item.isIronSet){
				ZGClubsBean tempClub = item.ironClubs.get(0);
				int make = tempClub.getMaker_id();
				int model = tempClub.getModel_id();
				resId = ClubImageResolver.getInstance().getClubDrawableIdForType(make, model,"640_418");
				clubImageIds.add(resId);
			}else{
				ZGClubsBean club = item.club;
				int make = club.getMaker_id();
				int model = club.getModel_id();
				int type1 = club.getType1();
				int type2 = club.getType2();
				resId = ClubImageResolver.getInstance().getDrawableId(type1, type2, make, model,"640_418");
				clubImageIds.add(resId);
			}
		}
	}

	/**
	 * Confirms a delete through a custom layout placed inside an AlertDialog and stretched to the
	 * screen width.
	 */
	public void showDeleteDialog() {
		final AlertDialog mWarningDialog = new AlertDialog.Builder(registerActivity).create();
		View view = LayoutInflater.from(registerActivity).inflate(R.layout.prompt_dialog_01, null);
		view.setLayoutParams(new Gallery.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView warningTitle = (TextView) view.findViewById(R.id.title);
		warningTitle.setText(getString(R.string.str21_8));
		Button cancleBtn = (Button) view.findViewById(R.id.cancle);
		cancleBtn.setText(getString(R.string.str1_2));
		Button doneBtn = (Button) view.findViewById(R.id.done);
		doneBtn.setText(getString(R.string.str1_8));
		TextView warningDetail = (TextView) view.findViewById(R.id.textView2);
		warningDetail.setText(getString(R.string.str16_12));

		Window mWindow = mWarningDialog.getWindow();
		mWarningDialog.show();
		// setContentView runs after show because AlertDialog installs its own content when it is
		// first shown, which would replace a view set earlier.
		mWarningDialog.setContentView(view);
		doneBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RegisterActivity.clubs.size()>1){
					int deleteIndex = selectedIndex;
					// Deleting the last entry moves the index back one so it stays in range. For
					// example, with 3 entries at index 2, entry 2 is removed and index 1 becomes
					// current.
					if(selectedIndex == (RegisterActivity.clubs.size()-1)){
						selectedIndex--;
					}
					// Removes the same position from the club list and the image list so gallery
					// positions stay aligned.
					RegisterActivity.clubs.remove(deleteIndex);
					clubImageIds.remove(deleteIndex);

					selectedItem = RegisterActivity.clubs.get(selectedIndex);
					if(selectedItem.isIronSet){
						selectedClub = null;
						ironClubList = selectedItem.ironClubs;
					}else{
						selectedClub = selectedItem.club;
						ironClubList = null;
					}

					refreshClubView();
					clubImageAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(registerActivity, "Can't delete the last club!", Toast.LENGTH_SHORT).show();
				}
				mWarningDialog.dismiss();
			}
		});
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mWarningDialog.dismiss();
			}
		});
		// Window attributes are changed after show, making the dialog as wide as the screen and
		// centred.
		final WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = DisplayHelper.getInstance().getScreenWidth(registerActivity);
		mWindow.setAttributes(lp);
		mWindow.setGravity(Gravity.CENTER);
	}
}
