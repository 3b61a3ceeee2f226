/*
 * Loads the current user's clubs, lets the user page through them and edit them in memory, then
 * writes them back when the fragment pauses. onViewCreated reads the user's clubs ordered by type1
 * and type2. Clubs with set_id > 0 are grouped into one set item, every other club becomes an item
 * of its own, and the whole list is sorted. The gallery and the previous/next arrows move
 * selectedIndex, and refreshUI redraws the make/model and detail panels for the item at that
 * index. Wheel dialogs change fields of that club or set, and onPause deletes the user's stored
 * clubs and inserts the in-memory list again. clubItems and clubImageIds are parallel lists and
 * must keep the same length and order.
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
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.ui.activities.DashBoardClubsActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Acts as the gallery's item-selection listener, so a swipe in the carousel updates selectedIndex
 * and the panels. It also acts as a ViewSwitcher.ViewFactory through makeView. Every dialog and
 * intent is built from the activity field, so the fragment can only be used after onAttach has
 * run.
 */
public class ClubEditFragment extends Fragment implements
		AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	static final String TAG = ClubEditFragment.class.getSimpleName();
	/**
	 * Set in onAttach by casting the host, so any other host activity throws ClassCastException
	 * there.
	 */
	DashBoardClubsActivity activity;
	/**
	 * The entry of clubItems at selectedIndex, reassigned by refreshUI and by the delete handler;
	 * null after refreshUI sees an empty list.
	 */
	ClubInfoItem selectedItem;
	/**
	 * Position in both clubItems and clubImageIds; the arrow handlers keep it within 0..size-1.
	 */
	int selectedIndex = 0;
	/**
	 * The single club that the make, model, face-angle and length wheels edit; each of those
	 * wheels reassigns it from selectedItem.club when the selected item is not a set.
	 */
	ZGClubsBean selectedClub = null;
	/**
	 * Written only by the delete handler, which sets it to the new selection's set list or to
	 * null.
	 */
	ArrayList selectedIronClubs = null;

	ClubImageAdapter carouselAdapter;
	
	/**
	 * type1 value given to the first group of set members; packed codes elsewhere use type1 * 100
	 * + type2.
	 */
	private final int ironTypeId = 4; 
	/**
	 * type1 value given to the second group of set members, handled the same way as ironTypeId.
	 */
	private final int secondTypeId = 5;
	private final int zeroValue = 0;
	private final int oneValue = 1;
	
	/**
	 * Sub-type map for type1 ironTypeId; its keys are the type2 values that populateIronClubs and
	 * the set-selection result loop over. Both maps are read while the fragment is constructed, so
	 * ClubSubTypeManager must be ready by then.
	 */
	final HashMap ironModels = (HashMap) ClubSubTypeManager.getInstance()
			.getSubTypeNameMap().get(ironTypeId);
	final HashMap secondTypeModels = (HashMap) ClubSubTypeManager.getInstance()
			.getSubTypeNameMap().get(secondTypeId);
	
	// my clubs
	public List clubItems = new ArrayList();
	/**
	 * Gallery drawable ids, one per clubItems entry at the same index; rebuilt by
	 * buildClubImageIds and patched by the wheels.
	 */
	List clubImageIds = new ArrayList();

	/**
	 * Supplies inch labels and the quarter labels for each inch in the imperial length wheel;
	 * assigned near the end of onViewCreated.
	 */
	private ClubStaticDataHelper clubLengths;

	ImageGallery clubGallery;
	private TextView clubTypeName;
	private ImageView previousButton;
	private ImageView nextButton;
	private ImageView addClubButton;
	private LinearLayout addClubTypeLayout;
	private LinearLayout makeModelLayout;
	TextView makeMake;
	TextView makeModel;
	private LinearLayout makeModelClubLayout;
	private TextView makeClubMake;
	private TextView makeClubModel;
	private TextView makeClubClubs;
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
	private ImageView closeButton; 

	/**
	 * Inflated without a parent; every view lookup and listener is set up in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myclub, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		clubGallery = (ImageGallery) view
				.findViewById(R.id.reg_select_club_img_gallery);
		// A selection in the gallery reaches onItemSelected, which stores the position and calls
		// refreshUI.
		clubGallery.setOnItemSelectedListener(this);
		
		// add club button 	
		addClubButton = (ImageView)view.findViewById(R.id.myclub_add_club);
		// Shown whether or not any clubs exist; it opens the same type picker as the empty-state
		// layout.
		addClubButton.setVisibility(View.VISIBLE);
		addClubButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startClubTypeSelection();
			}			
		});
		
		closeButton = (ImageView)view.findViewById(R.id.setting_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the host pauses this fragment, and onPause is where edits are saved.
				activity.finish();
				activity.overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
			}			
		});

		clubTypeName = (TextView) view.findViewById(R.id.reg_club_type_name);
		previousButton = (ImageView) view.findViewById(R.id.reg_previous_club);
		nextButton = (ImageView) view.findViewById(R.id.reg_next_club);
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard keeps selectedIndex at 0 or above. The gallery is moved to match, and
				// refreshUI runs directly so the panels update even before a selection callback
				// arrives.
				if (selectedIndex > 0) {
					--selectedIndex;
					clubGallery.setSelection(selectedIndex);
					refreshUI();
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upper guard: with 4 items the index stops at 3.
				if (selectedIndex < clubItems.size() - 1) {
					++selectedIndex;
					clubGallery.setSelection(selectedIndex);
					refreshUI();
				}
			}
		});

		// Only visible while the list is empty; refreshUI hides it once any club exists.
		addClubTypeLayout = (LinearLayout) view.findViewById(R.id.add_club_type);
		addClubTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startClubTypeSelection();
			}
		});

		// Make/model row for a single club; the set uses makeModelClubLayout instead.
		makeModelLayout = (LinearLayout) view
				.findViewById(R.id.makemodel_linearlayout);
		makeMake = (TextView) view.findViewById(R.id.makemodel_make);
		makeMake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMakeWheel();
			}
		});
		makeModel = (TextView) view.findViewById(R.id.makemodel_model);
		makeModel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showModelWheel();
			}
		});

		makeModelClubLayout = (LinearLayout) view
				.findViewById(R.id.makemodelclub_linearlayout);
		makeClubMake = (TextView) view.findViewById(R.id.makemodelclub_make);
		makeClubMake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIronMakeWheel();
			}
		});
		makeClubModel = (TextView) view.findViewById(R.id.makemodelclub_model);
		makeClubModel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIronModelWheel();
			}
		});

		// Its click listener is attached in refreshUI, because it needs the set list that is
		// selected at that moment.
		makeClubClubs = (TextView) view.findViewById(R.id.makemodelclub_clubs);

		// Detail row (loft, length, shaft, flex) for a single club; a set shows only the
		// shaft/flex row. The shaft and flex wheels serve both rows and branch on isIronSet.
		detailLayout = (LinearLayout) view.findViewById(R.id.detail);
		detailLoft = (TextView) view.findViewById(R.id.detail_loft);
		detailLoft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFaceAngleWheel();
			}
		});
		detailLength = (TextView) view.findViewById(R.id.detail_length);
		detailLength.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLengthWheel();
			}
		});
		detailShaft = (TextView) view.findViewById(R.id.detail_shaft);
		detailShaft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShaftWheel();
			}
		});
		detailFlex = (TextView) view.findViewById(R.id.detail_flex);
		detailFlex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFlexWheel();
			}
		});

		shaftFlexLayout = (LinearLayout) view
				.findViewById(R.id.shaftflex_linearlayout);
		shaftFlexShaft = (TextView) view.findViewById(R.id.shaftflex_shaft);
		shaftFlexShaft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShaftWheel();
			}
		});
		shaftFlexFlex = (TextView) view.findViewById(R.id.shaftflex_flex);
		shaftFlexFlex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFlexWheel();
			}
		});

		// Its listener is attached in refreshUI for sets only.
		editManuButton = (Button) view.findViewById(R.id.edit_manu_btn);
		
		deleteButton = (Button)view.findViewById(R.id.delete_btn);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteConfirmDialog();
			}			
		});
		
		// The comparison user is reset to the current user, and GlobalVar is given this clubItems
		// object. Because clear() below keeps the same object, GlobalVar also sees the items
		// loaded next.
		GlobalVar.getInstance().setCompareUser(
				GlobalVar.getInstance().getCurrentUser());
		GlobalVar.getInstance().setList(clubItems);

		final int user_id = GlobalVar.getInstance().getCurrentUser().get__id();
		// Cleared first so that creating the view again does not add the stored clubs a second
		// time.
		this.clubItems.clear();
		List items = DatabaseManager.getInstance().queryClubs("user_id = ? ",
				new String[] { Integer.toString(user_id) }, "type1 ASC , type2 ASC ");

		ArrayList ironSetClub = new ArrayList();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ZGClubsBean club = (ZGClubsBean) iterator.next();
			Logger.logInfo(TAG, "club  set id = " + club.getSet_id());
			// Every club with set_id > 0, whatever the exact value, goes into one shared group.
			// For example, 3 standalone clubs plus 6 set members give 4 items.
			if (club.getSet_id() > 0) {
				ironSetClub.add(club);
			} else {
				ClubInfoItem clubInfo = new ClubInfoItem(false, club, null);
				clubItems.add(clubInfo);
			}
		}
		Logger.logInfo(TAG, "iron set club item info size= " + ironSetClub.size());
		if (ironSetClub.size() > 0) {
			// The set members are ordered by ZGClubsBean's natural ordering, and then the items
			// are ordered by ClubInfoItem's, which decides where the set item appears in the
			// carousel.
			Collections.sort(ironSetClub);
			ClubInfoItem clubInfoItem = new ClubInfoItem(true, null, ironSetClub);
			this.clubItems.add(clubInfoItem);
		}
		Collections.sort(clubItems);
		Logger.logInfo(TAG, "club item info size= " + clubItems.size());

		clubLengths = ClubStaticDataHelper.getInstance();

		// Fills the panels now; the gallery adapter itself is built later, in onResume.
		refreshUI();
	}
	
	/**
	 * Records one action feed of the update-clubs type with the current time, using the user id as
	 * both owner and related object. It is called from onPause after the clubs are rewritten.
	 */
	protected void insertActionFeed() {
		ZGAction_feedsBean actionFeedsBean = new ZGAction_feedsBean();
		actionFeedsBean.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERCLUBS);
		actionFeedsBean.setExact_timestamp(System.currentTimeMillis());
		actionFeedsBean.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_CLUBS);
		actionFeedsBean.setRelated_object_id(GlobalVar.getInstance()
				.getCurrentUser().get__id());
		actionFeedsBean.setUser_id(GlobalVar.getInstance().getCurrentUser()
				.get__id());
		DatabaseManager.getInstance().insertFeeds(actionFeedsBean);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (DashBoardClubsActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();

		Logger.logInfo(TAG, "onResume size=" + clubItems.size());
		if (clubItems != null && clubItems.size() > 0) {
			buildClubImageIds();
			carouselAdapter = new ClubImageAdapter(this.activity, clubImageIds);
			clubGallery.setAdapter(carouselAdapter);
		}
	}

	/**
	 * Linear scan that stops at the first set item; with no items it returns false.
	 */
	protected boolean hasIronSet() {
		boolean hasIronSetClub = false;
		for (Iterator iterator = this.clubItems.iterator(); iterator
				.hasNext();) {
			ClubInfoItem info = (ClubInfoItem) iterator.next();
			if (info.isIronSet) {
				hasIronSetClub = true;
				break;
			}
		}
		return hasIronSetClub;
	}

	// logic depend on current situation
	// 1. selected club info
	// 2. iron set or not
	protected void refreshUI() {
		Logger.logInfo(TAG, "refreshUIArrow size=" + clubItems.size());
		if (clubItems == null || clubItems.size() == 0) {
			selectedIndex = 0;
			selectedItem = null;
			// image - invisible
			clubGallery.setVisibility(View.INVISIBLE);
			// add club - enable
			clubTypeName.setText(R.string.str13_2);
			previousButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			addClubTypeLayout.setVisibility(View.VISIBLE);
			// make/model - invisible
			makeModelLayout.setVisibility(View.GONE);
			makeModelClubLayout.setVisibility(View.GONE);
			// detail - invisible
			detailLayout.setVisibility(View.GONE);
			shaftFlexLayout.setVisibility(View.GONE);
			// manual edit - invisible
			editManuButton.setVisibility(View.GONE);
			// delete button - invisible 
			deleteButton.setVisibility(View.GONE);

			return;
		}

		// Requires selectedIndex to be in 0..size-1. The arrows and the delete handler keep it
		// inside that range.
		selectedItem = (ClubInfoItem) clubItems.get(selectedIndex);
		ZGClubsBean club;
		// The arrow at either end is made INVISIBLE rather than GONE, so the layout does not
		// shift. With 3 items, index 0 hides the previous arrow and index 2 hides the next arrow.
		if (selectedIndex == 0) {
			previousButton.setVisibility(View.INVISIBLE);
		} else {
			previousButton.setVisibility(View.VISIBLE);
		}

		if (selectedIndex == clubItems.size() - 1) {
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}

		addClubTypeLayout.setVisibility(View.GONE);
		clubGallery.setVisibility(View.VISIBLE);

		// For a set, the first member supplies the make, model, shaft and flex that are shown for
		// the whole set.
		boolean isIronSet = selectedItem.isIronSet;
		if (isIronSet) {
			club = (ZGClubsBean) selectedItem.ironClubs.get(0);
			int makeId = club.getMaker_id();
			int modelId = club.getModel_id();

			clubTypeName.setText(R.string.str0_102);
			makeModelClubLayout.setVisibility(View.VISIBLE);

			makeClubMake.setText(ClubMakeHelper.getInstance().getMakeName(makeId));
			makeClubModel.setText(ClubModelHelper.getInstance().getModelName(makeId,modelId));

			// Joins the short name of each member with "-" and no trailing dash; three members
			// give "A-B-C".
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < selectedItem.ironClubs.size(); ++i) {
				ZGClubsBean clubBean = (ZGClubsBean) selectedItem.ironClubs.get(i);
	            String name = ClubSubTypeManager.getInstance().getSubTypeName4(
	            		clubBean.getType1(), clubBean.getType2());
				builder.append(name);
				if (i != selectedItem.ironClubs.size() -1)
					builder.append("-");
			}
			makeClubClubs.setText(builder.toString());

			// Attached again on every refresh so the intent reflects the set as it is now, not as
			// it was when the view was created.
			makeClubClubs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							SelectClubsInSetActivityForEdit.class);
					
					ZGClubsBean club = (ZGClubsBean)selectedItem.ironClubs.get(0);
					intent.putExtra("KEY_MAKE_ID", club.getMaker_id());
					intent.putExtra("KEY_MODEL_ID", club.getModel_id());
					
					// Each member is packed as type1 * 100 + type2; type1 4 with type2 7 becomes
					// 407. containsType reads the returned codes with the same formula.
					int[] types = new int[selectedItem.ironClubs.size()];
					for (int i=0; i<selectedItem.ironClubs.size(); ++i) {
						club = (ZGClubsBean)selectedItem.ironClubs.get(i);
						int type = club.getType1() * 100 + club.getType2();
						types[i] = type;
					}
					intent.putExtra("KEY_SELECTED_TYPES", types);
					startActivityForResult(intent, RegisterClubsFragment.SELECT_CLUBS_IN_SET_REQUEST_CODE);
				}
			});

			makeModelLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
			shaftFlexLayout.setVisibility(View.VISIBLE);

			// shaft
            String shaft = ClubShaftHelper.getInstance().getShaftString(club.getShaft1());
			shaftFlexShaft.setText(shaft);
			shaftFlexShaft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showShaftWheel();
				}
			});

			// flex
			shaftFlexFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(club.getShaft1(), club.getShaft2()));
			shaftFlexFlex.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFlexWheel();
				}
			});

			// edit manual
			editManuButton.setVisibility(View.VISIBLE);
			editManuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							SelectEditManuallyClubActivityForEdit.class);
					// The set list travels as a serializable extra under KEY_CLUBS.
					// onActivityResult reads the edited list back under the same key and replaces
					// the set with it.
					intent.putExtra("KEY_CLUBS", selectedItem.ironClubs);
					startActivityForResult(intent, RegisterClubsFragment.EDIT_MANUALLY_CLUB_REQUEST_CODE);
				}
			});

			// delete button
			if (clubItems.size() > 1) 
				deleteButton.setVisibility(View.VISIBLE);
			else
				deleteButton.setVisibility(View.GONE);			
		} else {
			// A single club shows its short type name, make/model and the four detail fields, and
			// the manual-edit button is hidden.
			club = selectedItem.club;
			int type1 = club.getType1();
			int type2 = club.getType2();
			String clubType = ClubSubTypeManager.getInstance()
					.getSubTypeShortName(type1, type2);
			clubTypeName.setText(clubType);

			makeModelLayout.setVisibility(View.VISIBLE);
			makeModelClubLayout.setVisibility(View.GONE);

			makeMake.setText(ClubMakeHelper.getInstance().getMakeName(club.getMaker_id()));
			makeModel.setText(ClubModelHelper.getInstance().getModelName(club.getMaker_id(),club.getModel_id()));

			detailLayout.setVisibility(View.VISIBLE);
			shaftFlexLayout.setVisibility(View.GONE);

			// face_angle is stored as a key into the face-angle map; the helper turns it into the
			// degree text for this club type.
			String degrees = ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(club.getType1(),
					club.getType2(), String.valueOf(club.getFace_angle()));
			detailLoft.setText(degrees);
			detailLoft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFaceAngleWheel();
				}
			});
			detailLength.setText(ClubImageResolver.getInstance().formatDistance(
					club.getLength()));
			detailLength.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLengthWheel();
				}
			});

			String shaft = ClubShaftHelper.getInstance().getShaftString(club.getShaft1());
			detailShaft.setText(shaft);
			detailShaft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showShaftWheel();
				}
			});

			detailFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(club.getShaft1(), club.getShaft2()));
			detailFlex.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFlexWheel();
				}
			});

			editManuButton.setVisibility(View.GONE);
            // delete button
            if (clubItems.size() > 1) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setText(R.string.str1_8);
            } else
			    deleteButton.setVisibility(View.GONE);
		}
	}

	// launch select club activity
	public void startClubTypeSelection() {
		// The action is added only while the user has no set yet. The result arrives in
		// onActivityResult with SELECT_CLUB_TYPE_REQUEST_CODE.
		Intent intent = new Intent(getActivity(), SelectClubType1Activity.class);
		if (!hasIronSet()) 
			intent.setAction("ACTION_LIST_WITH_IRON");
		startActivityForResult(intent, RegisterClubsFragment.SELECT_CLUB_TYPE_REQUEST_CODE);
	}

	// show wheels

	// Models
	protected void showModelWheel() {
		// For a set item selectedClub is not reassigned here, so it keeps whatever value it
		// already held.
		if (!selectedItem.isIronSet)
			selectedClub = selectedItem.club;

		final WheelView wheel = new WheelView(activity);
		// One candidate per row returned for this club's type and maker, so the wheel shows one
		// entry for each of those rows.
		List clubs = DatabaseManager.getInstance().queryClubsByMake(
				selectedClub.getType1(), selectedClub.getType2(),
				selectedClub.getMaker_id());
		Integer[] models = new Integer[clubs.size()];
		final String[] values = new String[clubs.size()];
		for (int i = 0; i < clubs.size(); i++) {
			models[i] = ((ZGClubsBean) clubs.get(i)).getModel_id();
		}
		final Integer[] modelIds = models;
		// The ids are sorted first and the labels follow them, so the confirmed index matches.
		Arrays.sort(modelIds);
		for (int i = 0; i < clubs.size(); i++) {
			values[i] = ClubModelHelper.getInstance().getModelName(selectedClub.getMaker_id(),models[i].intValue());
		}
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, values));
		// The wheel opens at the current model's position in the sorted ids. With ids [3, 7, 9],
		// model 7 opens at 1 and model 12 opens at the last item, 2. A model below the first id,
		// or one not in the list, leaves the position at 0.
		int currentModel = selectedClub.getModel_id();
		int selection = 0;
		if (currentModel < modelIds[0].intValue()) {
			modelIds[0].intValue();
		} else if (modelIds.length > 0) {
			if (currentModel > modelIds[modelIds.length - 1].intValue()) {
				selection = modelIds[modelIds.length - 1].intValue();
				selection = modelIds.length - 1;
			} else {
				for (int i = 0; i < modelIds.length; i++) {
					if (currentModel == modelIds[i].intValue()) {
						selection = i;
						break;
					}
				}
			}
		}
		wheel.setCurrentItem(selection);
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setView(wheel);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming stores the chosen model and then loads that model's default
						// row. The length, face angle and both shaft values are overwritten so the
						// detail texts match the new model.
						int currentItem = wheel.getCurrentItem();
						selectedClub.setModel_id(modelIds[currentItem]);
						makeModel.setText(ClubModelHelper.getInstance().getModelName(selectedClub.getMaker_id(),selectedClub.getModel_id()));
						// reset default value
						ZGClubsBean c = DatabaseManager.getInstance()
								.queryDefaultClubBeanByModel(selectedClub.getType1(), selectedClub.getType2(),
										selectedClub.getMaker_id(), selectedClub.getModel_id());
						double length = c.getLength();
						int face_angle = c.getFace_angle();
						int shaft1 = c.getShaft1();
						int shaft2 = c.getShaft2();
						selectedClub.setLength(length);
						selectedClub.setFace_angle(face_angle);
						selectedClub.setShaft1(shaft1);
						selectedClub.setShaft2(shaft2);
						detailShaft.setText(ClubShaftHelper.getInstance().getShaftString(selectedClub.getShaft1()));
						detailFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(selectedClub.getShaft1(), selectedClub.getShaft2()));
						detailLength.setText(ClubImageResolver.getInstance().formatDistance(selectedClub.getLength()));
						String degrees = ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(selectedClub.getType1(),
								selectedClub.getType2(), String.valueOf(selectedClub.getFace_angle()));
						detailLoft.setText(degrees);
						// refresh club image
						int drawableId = ClubImageResolver.getInstance()
								.getDrawableId(selectedClub.getType1(), selectedClub.getType2(), selectedClub.getMaker_id(),
										selectedClub.getModel_id(), "640_418");
						clubImageIds.set(selectedIndex, drawableId);
						carouselAdapter.notifyDataSetChanged();

						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	// Makers
	protected void showMakeWheel() {
		if (!selectedItem.isIronSet)
			selectedClub = selectedItem.club;
		
		final WheelView wheel = new WheelView(activity);
		final List makerIds = new ArrayList();
		List makerNames = new ArrayList();
		
		// Makers are looked up by the packed code type1 * 100 + type2, so a club with type1 1 and
		// type2 2 uses key 102.
		SortedMakeIds makers = ClubMakeHelper.getInstance()
				.getMakeMap().get(selectedClub.getType1() * 100 + selectedClub.getType2());
		Integer[] sortedIds = makers.getSortedMakeIds();
		String[] sortedNames = makers.getSortedMakeNames();
		int initMakerIndex = 0;
		int myMakerId = selectedClub.getMaker_id();
		// Copies the pre-sorted ids and names in order. The wheel opens at the index whose id
		// equals the club's maker, or at 0 if no id matches.
		for (int i = 0; i < sortedIds.length; ++i) {
			makerIds.add(sortedIds[i]);
			makerNames.add(sortedNames[i]);
			if (myMakerId == sortedIds[i])
				initMakerIndex = i;
		}

		final String[] values = new String[makerNames.size()];
		makerNames.toArray(values);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, values));
		int makeId = selectedClub.getMaker_id();
		if (makeId < ((Integer) makerIds.get(0)).intValue()) {
			((Integer) makerIds.get(0)).intValue();
		} else if ((makerIds.size() > 0)
				&& (makeId > ((Integer) makerIds
						.get(makerIds.size() - 1)).intValue())) {
			((Integer) makerIds.get(makerIds.size() - 1)).intValue();
		}
		wheel.setCurrentItem(initMakerIndex);

		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setView(wheel);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After a maker change, the first row returned for that maker supplies the
						// new model and all the default values, and every detail text is updated
						// from them.
						int currentItem = wheel.getCurrentItem();
						selectedClub.setMaker_id(((Integer) makerIds
								.get(currentItem)).intValue());
						makeMake.setText(ClubMakeHelper.getInstance().getMakeName(selectedClub.getMaker_id()));
						List clubList = DatabaseManager.getInstance()
								.queryClubsByMake(selectedClub.getType1(), selectedClub.getType2(),
												selectedClub.getMaker_id());
						ZGClubsBean c = (ZGClubsBean) clubList.get(0);
						int modelId0 = c.getModel_id();
						selectedClub.setModel_id(modelId0);
						makeModel.setText(ClubModelHelper.getInstance().getModelName(
										selectedClub.getMaker_id(), modelId0));

						// reset default value
						double length = c.getLength();
						int face_angle = c.getFace_angle();
						int mshaft1 = c.getShaft1();
						int mshaft2 = c.getShaft2();
						selectedClub.setLength(length);
						selectedClub.setFace_angle(face_angle);
						selectedClub.setShaft1(mshaft1);
						selectedClub.setShaft2(mshaft2);
						detailShaft.setText(ClubShaftHelper.getInstance().getShaftString(selectedClub.getShaft1()));
						detailFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(selectedClub.getShaft1(), selectedClub.getShaft2()));
						detailLength.setText(ClubImageResolver.getInstance().formatDistance(selectedClub.getLength()));
						String degrees = ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(selectedClub.getType1(),
										selectedClub.getType2(), String.valueOf(selectedClub.getFace_angle()));
						detailLoft.setText(degrees);

						// refresh club image
						int drawableId = ClubImageResolver.getInstance().getDrawableId(selectedClub.getType1(), selectedClub.getType2(),
										selectedClub.getMaker_id(), modelId0, "640_418");
						clubImageIds.set(selectedIndex, drawableId);
						// The gallery is made visible as well, in case it had been hidden.
						clubGallery.setVisibility(View.VISIBLE);
						carouselAdapter.notifyDataSetChanged();

						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	// Iron Models
	protected void showIronModelWheel() {
		// Both the model list and the image use the first member of the set. Models are queried
		// with type1 ironTypeId and type2 zeroValue for that member's maker.
		final WheelView wheel = new WheelView(activity);

		// the first club of the set stands for the whole set
		final ZGClubsBean wedge = (ZGClubsBean) selectedItem.ironClubs
				.get(zeroValue);
		List clubs = DatabaseManager.getInstance().queryClubsByMake(
				ironTypeId, zeroValue, wedge.getMaker_id());
		final int[] modelIds = new int[clubs.size()];
		final String[] values = new String[clubs.size()];
		for (int i = 0; i < clubs.size(); i++) {
			modelIds[i] = ((ZGClubsBean) clubs.get(i)).getModel_id();
		}
		// Labels are built after sorting, from the sorted array, so the wheel index picks the
		// matching id on confirm.
		Arrays.sort(modelIds);
		for (int i = 0; i < modelIds.length; i++) {
			int model = modelIds[i];
			values[i] = ClubModelHelper.getInstance().getModelName(
					wedge.getMaker_id(), model);
		}
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, values));
		final int currentModel = wedge.getModel_id();
		int selection = 0;
		if (currentModel < modelIds[0]) {
			selection = modelIds[0];
		} else if (modelIds.length > 0) {
			if (currentModel > modelIds.length - 1) {
				selection = modelIds.length - 1;
			}
		}
		// The wheel opens at the first model in sorted order.
		wheel.setCurrentItem(0);

		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setView(wheel);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The new model rebuilds every member of the set from default rows through
						// populateIronClubs, then refreshUI redraws the set panels before the
						// carousel image is replaced.
						int currentItem = wheel.getCurrentItem();
						int makerId = wedge.getMaker_id();
						int modelId = modelIds[currentItem];
						populateIronClubs(makerId, modelId);
						refreshUI();

						// set image
						int drawableId = ClubImageResolver.getInstance().getClubDrawableIdForType(makerId,
										modelId, "640_418");
						clubImageIds.set(selectedIndex, drawableId);
						carouselAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	// Iron Makers
	protected void showIronMakeWheel() {
		// the first club of the set stands for the whole set
		final ZGClubsBean wedge = (ZGClubsBean) selectedItem.ironClubs.get(zeroValue);
		final WheelView wheel = new WheelView(activity);
		final List makerIds = new ArrayList();
		List makerNames = new ArrayList();
		
		// Makers for sets are keyed by ironTypeId * 100 + zeroValue.
		SortedMakeIds makers = ClubMakeHelper.getInstance().getMakeMap().get(ironTypeId * 100 + zeroValue);
		Integer[] sortedIds = makers.getSortedMakeIds();
		String[] sortedNames = makers.getSortedMakeNames();
		for (int i = 0; i < sortedIds.length; ++i) {
			makerIds.add(sortedIds[i]);
			makerNames.add(sortedNames[i]);
		}
		final String[] values = new String[makerNames.size()];
		makerNames.toArray(values);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, values));
		final int makeId = wedge.getMaker_id();
		int selection = 0;
		if (makeId < ((Integer) makerIds.get(0)).intValue()) {
			selection = ((Integer) makerIds.get(0)).intValue();
		} else if ((makerIds.size() > 0)
				&& (makeId > makerIds.size() - 1)) {
			selection = makerIds.size() - 1;
		}
		// Opens at the first maker.
		wheel.setCurrentItem(0);
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setView(wheel);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The first row returned for the chosen maker gives the model, and
						// populateIronClubs then rebuilds the set for that maker and model.
						int currentItem = wheel.getCurrentItem();
						int makerId = ((Integer) makerIds.get(currentItem)).intValue();
						final List list = DatabaseManager.getInstance().queryClubsByMake(ironTypeId, zeroValue, makerId);
						ZGClubsBean c = (ZGClubsBean) list.get(zeroValue);
						int modelId = c.getModel_id();
						populateIronClubs(makerId, modelId);
						refreshUI();
						// set image
						int drawableId = ClubImageResolver
								.getInstance().getClubDrawableIdForType(makerId,
										modelId, "640_418");
						clubImageIds.set(selectedIndex, drawableId);
						carouselAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	// Face Angle
	final void showFaceAngleWheel() {
		if (!selectedItem.isIronSet)
			selectedClub = selectedItem.club;
		final WheelView wheel = new WheelView(activity);
		final List angles = new ArrayList();
		final HashMap map = ClubFaceAngleHelper.getInstance().getFaceAngleMap(
				selectedClub.getType1(), selectedClub.getType2());
		final String[] values = new String[map.size()];
		for (Iterator iterator = map.values().iterator(); iterator
				.hasNext();) {
			String value = (String) iterator.next();
			angles.add(Double.valueOf(Double.parseDouble(value)));
		}
		Collections.sort(angles);
		for (int i = 0; i < angles.size(); i++) {
			values[i] = ClubFaceAngleHelper.getInstance().findNameByAngle(map,
					((Double) angles.get(i)).doubleValue());
		}
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, values));

		// The stored face_angle is used as a map key after being clamped to 0..values.length-1.
		// Example: map {"0":"9.5","1":"8.5","2":"10.5"} with face_angle 2 gives 10.5, which is
		// item 2 of the sorted list [8.5, 9.5, 10.5].
		int currentIndex = selectedClub.getFace_angle();
		int angleKey = 0;
		if (currentIndex < 0) {
			angleKey = 0;
		} else if (values.length > 0 && currentIndex > values.length - 1) {
			angleKey = values.length - 1;
		} else {
			angleKey = currentIndex;
		}
		// The loop does not break, so if two keys share an angle, the later sorted position wins.
		for (int i = 0; i < angles.size(); i++) {
			String degree = (String) map.get(String.valueOf(angleKey));
			if (Double.parseDouble(degree) == ((Double) angles.get(i))
					.doubleValue()) {
				wheel.setCurrentItem(i);
			}
		}

		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setView(wheel);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int index = ClubFaceAngleHelper.getInstance()
								.findKeyByName(map, values[wheel.getCurrentItem()]);
						Logger.logInfo(TAG, "which=" + which + ", value="
								+ values[wheel.getCurrentItem()] + ",index="
								+ index);
						// The key that findKeyByName returns is stored, not the wheel position,
						// because sorting moves the labels out of key order.
						selectedClub.setFace_angle(index);
						String degrees = ClubFaceAngleHelper.getInstance()
								.getFaceAngleDegrees(selectedClub.getType1(),
										selectedClub.getType2(),
										String.valueOf(index));
						detailLoft.setText(degrees);
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	// Length
	final void showLengthWheel() {
		if (!selectedItem.isIronSet)
			selectedClub = selectedItem.club;

		// Unit 1 shows a single centimetre wheel; any other unit shows an inch wheel and a
		// quarter-inch wheel. In both branches the length is stored in centimetres.
		if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
			// metric unit: cm
			final WheelView wheel = new WheelView(activity);
			wheel.setVisibleItems(5);
			// 88 to 120 cm gives 33 items, 0..32; range is 32.
			final int lowerMetricLimit = 88;
			final int upperMetricLimit = 120;
			final int range = upperMetricLimit - lowerMetricLimit;
			NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(activity,
					lowerMetricLimit, upperMetricLimit, "%d "
							+ getString(R.string.str1_48));
			wheel.setViewAdapter(wheelAdapter);
			// Rounded to the nearest cm before the offset is taken: 106.7 becomes 107 and opens at
			// item 19. Values outside the span are clamped to 0 or 32.
			int length = (int) (selectedClub.getLength() + 0.5D) - lowerMetricLimit;
			int selection;
			if (length < 0)
				selection = 0;
			else if (length > range) {
				selection = range;
			} else {
				selection = length;
			}
			wheel.setCurrentItem(selection);

			final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setView(wheel);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.str1_3),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Logger.logInfo("WheelTest", "select index: "
									+ which);
							// The item is turned back into whole centimetres, so item 19 is stored
							// as 107.0.
							int index = wheel.getCurrentItem()
									+ lowerMetricLimit;
							selectedClub.setLength(index * 1.0F);
							detailLength.setText(ClubImageResolver
									.getInstance().formatDistance(
											selectedClub.getLength()));
							dialog.dismiss();
						}
					});
			alertDialog.show();
		} else {
			// imperial length
			View clubLengthView = LayoutInflater.from(activity).inflate(
					R.layout.bag_settings_select_club_length, null);
			final WheelView wheel1 = (WheelView) clubLengthView
					.findViewById(R.id.clubLength1);
			final WheelView wheel2 = (WheelView) clubLengthView
					.findViewById(R.id.clubLength2);

			// Centimetres are converted to inches and split into whole and fractional parts:
			// 113.03 cm gives 44.5 inches, so inchesInt is 44 and fractional is 0.5.
			float leng = (float) (selectedClub.getLength() / 2.54D);
			int inchesInt = (int) Math.floor(leng);
			float fractional = leng - inchesInt;

			final int lowerImperialLimit = 35;
			final int upperImperialLimit = 47;
			final int range = upperImperialLimit - lowerImperialLimit;
			int inchItem = 0;
			int quarterItem = 0;
			// 35 to 47 inches gives items 0..12; 44 inches becomes item 9.
			final int inchOffset = inchesInt - lowerImperialLimit;
			if (inchOffset < 0) {
				inchItem = 0;
			} else if (inchOffset > range) {
				inchItem = range;
			} else {
				inchItem = inchOffset;
			}
			// A fraction of 0.875 or more rounds up to the next whole inch. The increment to inchItem
			// is applied after clamping, so at the top of the range inchItem can go one past range.
			if (fractional >= 0.875D) {
				inchesInt++;
				inchItem++;
			} else if ((fractional >= 0.75F) && (fractional < 0.875D)) {
				quarterItem = 3;
			} else {
				// A fraction below 0.75 snaps to the nearest quarter within 0.125: 0.5 gives
				// quarter 2, and 0.7 gives quarter 3.
				for (int i = 0; i < 4; i++)
					if (Math.abs(fractional - i * 1.0F / 4.0F) <= 0.125F) {
						quarterItem = i;
						break;
					}
			}

			List inchNames = clubLengths.getLengthNames();
			String[] inchLabels = new String[inchNames.size()];
			inchNames.toArray(inchLabels);

			wheel1.setViewAdapter(new ArrayWheelAdapter<String>(activity,
					inchLabels));
			wheel1.setCurrentItem(inchItem);

			// The quarter labels are fetched for the inch item the wheel opens with.
			List quarterNames = clubLengths.getLengthKinds(inchItem);
			String[] quarterLabels = new String[quarterNames.size()];
			quarterNames.toArray(quarterLabels);

			wheel2.setViewAdapter(new ArrayWheelAdapter<String>(activity,
					quarterLabels));
			wheel2.setCurrentItem(quarterItem);

			final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setView(clubLengthView);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.str1_3),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							int inchIndex = wheel1.getCurrentItem();
							int quarterIndex = wheel2.getCurrentItem();
							// Inches and quarters are turned back into centimetres: item 9 with
							// quarter 2 gives (35 + 9 + 0.5) * 2.54 = 113.03.
							float len = (lowerImperialLimit + inchIndex + quarterIndex / 4.0F) * 2.54F;
							selectedClub.setLength(len);
							Logger.logInfo(TAG,
									"club length:" + selectedClub.getLength());
							detailLength.setText(ClubImageResolver
									.getInstance().formatDistance(
											selectedClub.getLength()));
							dialog.dismiss();
						}
					});
			alertDialog.show();
		}
	}

	// Shafts
	final void showShaftWheel() {
		int shaft1;

		final WheelView wheel = new WheelView(activity);
		final List strings = ClubShaftHelper.getInstance().getShaftStrings();
		final String[] shafts = new String[strings.size()];
		strings.toArray(shafts);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, shafts));
		if (selectedItem.isIronSet)
			shaft1 = ((ZGClubsBean) selectedItem.ironClubs.get(zeroValue)).getShaft1();
		else
			shaft1 = selectedItem.club.getShaft1();
		if (shaft1 < 0)
			shaft1 = 0;
		else if (shafts.length > 0 && shaft1 > shafts.length - 1) {
			shaft1 = shafts.length - 1;
		}
		wheel.setCurrentItem(shaft1);
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setView(wheel);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int currentItem = wheel.getCurrentItem();
						// For a set, every member gets the new shaft while each keeps its own
						// flex. The flex label is rebuilt because the flex text depends on the
						// shaft.
						if (selectedItem.isIronSet) {
							for (ZGClubsBean bean : (ArrayList<ZGClubsBean>) selectedItem.ironClubs) {
								bean.setShaft1(currentItem);
							}
							int shaftFlex = ((ZGClubsBean) selectedItem.ironClubs.get(zeroValue))
											.getShaft2();
							shaftFlexShaft.setText(ClubShaftHelper.getInstance().getShaftString(currentItem));
							shaftFlexFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(currentItem, shaftFlex));
						} else {
							selectedItem.club.setShaft1(currentItem);
							int shaftFlex = selectedItem.club.getShaft2();
							detailShaft.setText(ClubShaftHelper.getInstance().getShaftString(currentItem));
							detailFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(currentItem, shaftFlex));
						}
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	// Shaft Flex
	final void showFlexWheel() {
		final WheelView wheel = new WheelView(activity);
		final List strings = ClubShaftHelper.getInstance().getShaftStrings();
		final String[] shafts = new String[strings.size()];
		strings.toArray(shafts);
		int shaft1 = 0;
		if (selectedItem.isIronSet)
			shaft1 = ((ZGClubsBean) selectedItem.ironClubs.get(zeroValue)).getShaft1();
		else
			shaft1 = selectedItem.club.getShaft1();
		if (shaft1 < 0)
			shaft1 = 0;
		else if (shafts.length > 0 && shaft1 > shafts.length - 1)
			shaft1 = shafts.length - 1;
		// The flex list depends on the shaft, and clampedShaft is that shaft after clamping. The flex
		// labels written on confirm use this clamped value, not the stored one.
		final int clampedShaft = shaft1;
		List flexing = ClubSubShaftHelper.getInstance().getSortedFlexStrings(clampedShaft);
		String[] flexings = new String[flexing.size()];
		flexing.toArray(flexings);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, flexings));
		int shaft2 = 0;
		if (selectedItem.isIronSet)
			shaft2 = ((ZGClubsBean) selectedItem.ironClubs.get(zeroValue)).getShaft2();
		else
			shaft2 = selectedItem.club.getShaft2();
		int selection = 0;
		if (shaft2 < 0) {
			selection = 0;
		} else if (flexings.length > 0 && shaft2 > flexings.length - 1) {
			selection = flexings.length - 1;
		} else {
			selection = shaft2;
		}
		wheel.setCurrentItem(selection);
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setView(wheel);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.str1_3), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int currentItem = wheel.getCurrentItem();
						if (selectedItem.isIronSet) {
							// For a set, every member gets the same flex position.
							for (ZGClubsBean bean : (ArrayList<ZGClubsBean>) selectedItem.ironClubs)
								bean.setShaft2(currentItem);
							shaftFlexFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(clampedShaft, currentItem));
						} else {
							selectedItem.club.setShaft2(currentItem);
							detailFlex.setText(ClubSubShaftHelper.getInstance().getFlexString(clampedShaft, currentItem));
						}
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	// end Show Wheel

	private void populateIronClubs(int makeId, int modelId) {
		selectedItem.ironClubs.clear();
		for (Iterator iterator = ironModels.keySet().iterator(); iterator
				.hasNext();) {
			int key = (Integer) iterator.next();
			ZGClubsBean club = DatabaseManager.getInstance()
					.queryDefaultClubBeanByModel(ironTypeId, key, makeId, modelId);
			if (club != null) {
				ZGClubsBean c = new ZGClubsBean(club);
				c.setUser_id(GlobalVar.getInstance().getCurrentUser().get__id());
				c.setType1(ironTypeId);
				c.setType2(key);
				// set_id 1 is what makes onViewCreated group the club into the set again after it
				// has been saved and reloaded.
				c.setSet_id(1);
				c.setMaker_id(makeId);
				c.setModel_id(modelId);
				selectedItem.ironClubs.add(c);
			}
		}
		for (Iterator iterator = secondTypeModels.keySet().iterator(); iterator
				.hasNext();) {
			int key = (Integer) iterator.next();
			ZGClubsBean club = DatabaseManager.getInstance()
					.queryDefaultClubBeanByModel(secondTypeId, key, makeId, modelId); 
			if (club != null) {
				ZGClubsBean c = new ZGClubsBean(club);
				c.setUser_id(GlobalVar.getInstance().getCurrentUser().get__id());
				c.setType1(secondTypeId);
				c.setType2(key);
				c.setSet_id(1);
				c.setMaker_id(makeId);
				c.setModel_id(modelId);
				selectedItem.ironClubs.add(c);
			}
		}
		// The maps are HashMaps with no fixed key order, so sorting gives the members a stable
		// order.
		Collections.sort(selectedItem.ironClubs);
	}

	@Override
	public void onPause() {
		Logger.logInfo(TAG, "on pause update clubs");
		int userId = GlobalVar.getInstance().getCurrentUser().get__id();
		DatabaseManager.getInstance().deleteClubs("user_id = ? ",
				new String[] { String.valueOf(userId) });
		if (clubItems != null && clubItems.size() > 0) {
			Logger.logInfo(TAG, "on pause update clubs size=" + clubItems.size());
			for (ClubInfoItem info : (List<ClubInfoItem>) clubItems) {
				if (info.isIronSet) {
					if (info.ironClubs != null && info.ironClubs.size() > 0) {
						for (ZGClubsBean bean : (ArrayList<ZGClubsBean>) info.ironClubs) {
							DatabaseManager.getInstance().insertClubs(bean);
						}
					}
				} else {
					if (info.club != null) {
						DatabaseManager.getInstance().insertClubs(info.club);
					}
				}
			}
			// The current club becomes the first stored row by type1 and then type2.
			GlobalVar.getInstance().setCurrentClub(DatabaseManager.getInstance().queryClubOne(
					"user_id = ? ", new String[] { String.valueOf(userId) }, "type1 asc , type2 asc "));
		}
		// The feed entry is written whether or not any clubs were saved.
		insertActionFeed();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public View makeView() {
		ImageView iv = new ImageView(activity);
		iv.setBackgroundColor(Color.TRANSPARENT);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return iv;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A new club only triggers refreshUI from the in-memory list; nothing here reloads
		// clubItems.
		case RegisterClubsFragment.SELECT_CLUB_TYPE_REQUEST_CODE: // new club
			if (resultCode == Activity.RESULT_OK) {
				this.refreshUI();
			}
			break;
		case RegisterClubsFragment.EDIT_MANUALLY_CLUB_REQUEST_CODE: // return from select edit manually club
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					ArrayList value = (ArrayList) data
							.getSerializableExtra("KEY_CLUBS");
					// The set's list is replaced by the one returned under KEY_CLUBS, and
					// refreshUI shows the edited members.
					selectedItem.ironClubs = value;
					refreshUI();
				}
			}
			break;
		case RegisterClubsFragment.SELECT_CLUBS_IN_SET_REQUEST_CODE: // return from iron set club selection
			if (resultCode == Activity.RESULT_OK) {
				// The returned codes are packed as type1 * 100 + type2, the same form that was
				// sent under KEY_SELECTED_TYPES.
				int[] value = data
						.getIntArrayExtra("KEY_RETURN_SELECTED_TYPES");
				for (int v : value) {
					Logger.logInfo(TAG, "return types=" + v);
				}
				
				// Maker and model must be read before the clear below, because they come from the
				// set's first member.
				ZGClubsBean club0 = (ZGClubsBean) selectedItem.ironClubs.get(0);
				int makerId = club0.getMaker_id();
				int modelId = club0.getModel_id(); 
				
				selectedItem.ironClubs.clear();
				// Only sub-types whose packed code was returned are rebuilt, from default rows for
				// the set's maker and model; codes with no default row are dropped.
				for (Integer key : (Set<Integer>) ironModels.keySet()) {
					if (containsType(value, ironTypeId, key)) {
						ZGClubsBean club = DatabaseManager.getInstance().queryDefaultClubBeanByModel(ironTypeId, key, makerId, modelId);
						if (club != null) {
							ZGClubsBean c = new ZGClubsBean(club);
							c.setUser_id(GlobalVar.getInstance().getCurrentUser().get__id());
							c.setType1(ironTypeId);
							c.setType2(key);
							c.setSet_id(1);
							c.setMaker_id(makerId);
							c.setModel_id(modelId);
							selectedItem.ironClubs.add(c);
						}
					}
				}
				for (Integer key : (Set<Integer>) secondTypeModels.keySet()) {
					if (containsType(value, secondTypeId, key)) {
						ZGClubsBean club = DatabaseManager.getInstance().queryDefaultClubBeanByModel(secondTypeId, key, makerId, modelId);
						if (club != null) {
							ZGClubsBean c = new ZGClubsBean(club);
							c.setUser_id(GlobalVar.getInstance().getCurrentUser().get__id());
							c.setType1(secondTypeId);
							c.setType2(key);
							c.setSet_id(1);
							c.setMaker_id(makerId);
							c.setModel_id(modelId);
							selectedItem.ironClubs.add(c);
						}
					}
				}
				Collections.sort(selectedItem.ironClubs);

				refreshUI();
			}
			break;
		}
	}
	
	/**
	 * Packs the pair and scans the array linearly: (5, 3) becomes 503, and an empty array gives
	 * false.
	 */
	private boolean containsType(int[] types, int type1, int type2) {
		boolean contains = false;
		int maxTypeNumber = type1 * 100 + type2; 
		for (int i : types) {			
			if (maxTypeNumber == i) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A gallery swipe sets the index directly and redraws; the arrows call setSelection, which
		// leads back here.
		selectedIndex = position;
		refreshUI();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Adds one drawable id for each item, in the same order as clubItems. A set uses its first
	 * member's maker and model only, while a single club also passes its type1 and type2.
	 */
	public void buildClubImageIds() {
		clubImageIds.clear();
		int cnt = clubItems.size();
		for (int i = 0; i < cnt; ++i) {
			ClubInfoItem info = (ClubInfoItem) clubItems.get(i);
			boolean iron = info.isIronSet;
			if (iron) {
				ZGClubsBean club = (ZGClubsBean) info.ironClubs
						.get(zeroValue);
				int makeId = club.getMaker_id();
				int modelId = club.getModel_id();
				int drawableId = ClubImageResolver.getInstance()
						.getClubDrawableIdForType(makeId, modelId, "640_418");
	            clubImageIds.add(drawableId);
			} else {
				ZGClubsBean club = info.club;
				int makeId = club.getMaker_id();
				int modelId = club.getModel_id();
				int type1 = club.getType1();
				int type2 = club.getType2();
				int clubId = ClubImageResolver.getInstance()
						.getDrawableId(type1, type2, makeId, modelId, "640_418");
				clubImageIds.add(clubId);
			}
		}
	}

	/**
	 * Builds a confirm dialog from a custom layout. The layout becomes the dialog's content after
	 * show(), and at the end the window is widened to the screen width and centred.
	 */
	public void showDeleteConfirmDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.prompt_dialog_01, null);
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(getString(R.string.str21_8));
		Button btnCannel = (Button) view.findViewById(R.id.cancle);
		btnCannel.setText(getString(R.string.str1_2));
		Button btnDone = (Button) view.findViewById(R.id.done);
		btnDone.setText(getString(R.string.str1_8));
		TextView msg = (TextView) view.findViewById(R.id.textView2);
		msg.setText(getString(R.string.str16_12));

		Window window = alertDialog.getWindow();
		alertDialog.show();
		alertDialog.setContentView(view);
		
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old index is kept for the removal, while selectedIndex moves back only when
				// the last item is deleted. Deleting item 2 of 3 removes index 2 and selects 1;
				// deleting item 0 of 3 removes index 0 and selects the old item 1, now at 0.
				if (clubItems.size() > 1) {
					int index = selectedIndex;
					if (selectedIndex == (clubItems.size()-1))
						--selectedIndex;
	
					clubItems.remove(index);
					// index is a primitive int, so remove(int) removes by position rather than by
					// value, keeping the image list in step with clubItems.
					clubImageIds.remove(index);
				
					selectedItem = (ClubInfoItem) clubItems.get(selectedIndex);
					boolean isIronSet = selectedItem.isIronSet;
					if (isIronSet) {
						selectedClub = null;
						selectedIronClubs = selectedItem.ironClubs;
					} else {
						selectedClub = selectedItem.club;
						selectedIronClubs = null;
					}
					refreshUI();
			        carouselAdapter.notifyDataSetChanged();
				}
				else
					Toast.makeText(activity, "Can't delete the last club!", Toast.LENGTH_SHORT).show();
				
				alertDialog.dismiss();
			}
		});
		btnCannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// set window size
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayHelper.getInstance().getScreenWidth(activity);
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
	}
}
