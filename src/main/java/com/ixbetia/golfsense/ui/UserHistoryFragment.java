/*
 * Runs the history screen: a header with a user portrait, a RadioGroup filter for the date, club
 * and star tabs, and a cloud sync button, above four FrameLayout containers that child history
 * fragments are swapped into. The selected user is kept in GlobalVar; user id "1" switches the
 * screen to the pgaSwingContainer and hides the filter and cloud views, while any other id shows
 * the date, club or star tab. Views are found in bindViews, which onViewCreated calls, so every
 * other method relies on that having run first. The child fragments sit in static fields shared by
 * all instances, and int flags for each tab record which header icon that tab shows. A user list
 * drops down via buildToggleAnimation and dims the visible content while it is open.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.logic.SyncService;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.BitmapFileCache;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.ViewAlphaHelper;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The fragment is also the item-click listener for the user ListView, and onItemClick maps each
 * row position into the users list.
 */
public class UserHistoryFragment extends Fragment implements android.widget.AdapterView.OnItemClickListener
{
	HomeActivity homeActivity;

	private FrameLayout closeUserListView;
	private RadioGroup filterGroup;

	/**
	 * Static, so every instance shares them and they outlive this fragment; each is replaced with
	 * a new object whenever its tab is shown, and selectUser sets dateFragment to null when it
	 * switches to user "1".
	 */
	public static HistoryDateFragment dateFragment;
	public static ClubHistoryFragment clubFragment;
	public static PgaClubHistoryFragment pgaSwingFragment;
	public static HistoryStarFragment starFragment;

	private static final String TAG = UserHistoryFragment.class.getSimpleName();
	ImageView cloudIcon, cloudIconBg;
	public static boolean syncRefreshing = false;
	private TextView cloudCountText;
	private RelativeLayout cloudView,  cloudViewTv;

	private TextView pgaNameText;
	public ImageView userImage;
	public ImageView dateReturnIcon;
	public ImageView clubReturnIcon;
	private List users;
	private UserListAdapter userAdapter;
	RelativeLayout userListContainer;
	private ListView historyListView;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	/**
	 * Nine flags that hold View visibility constants (0 is VISIBLE, 8 is GONE), three for each
	 * tab: the date tab reads userImageState, dateReturnState and clubReturnState, the club tab
	 * reads clubImageState, clubDateReturnState and clubReturnStateAlt, and the star tab reads the
	 * star-prefixed trio. The first flag in a trio that equals 0 decides whether the portrait, the
	 * date return icon or the club return icon is shown.
	 */
	public int userImageState = 0;
	public int dateReturnState = 8;
	public int clubReturnState = 8;
	public int clubImageState = 0;
	public int clubDateReturnState = 8;
	public int clubReturnStateAlt = 8;
	public int starImageState = 0;
	public int starDateReturnState = 8;
	public int starClubReturnState = 8;
	public FrameLayout pgaSwingContainer;
	
	private View rootView;

	private RadioButton dateBar;
	private RadioButton starBar;
	
	FrameLayout dateContainer, clubContainer, starContainer;
	
	/**
	 * Holds the last value updateCloudSyncIcon read from GlobalVar.getSwingCount. It starts at 3,
	 * the idle state, so a tap on the cloud icon before the first update starts a sync instead of
	 * cancelling one.
	 */
	public Integer syncResult = 3;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast throws ClassCastException under any other activity; homeActivity also supplies
		// the date and club FragmentManagers that the return icons use.
		homeActivity = (HomeActivity) activity;
		fragmentManager = homeActivity.getSupportFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with a null parent, so no layout params from the container are applied to the
		// root.
		return inflater.inflate(R.layout.user_history_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// bindViews reads getView(), which returns the view only from this point on, so the call
		// cannot move into onCreateView.
		bindViews();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Rebuilds the adapter and collapses the list on every resume; the block below then undoes
		// any dimming left by a list that was open when the fragment paused.
		loadUserList();
		if (closeUserListView != null)
		{
			closeUserListView.setVisibility(View.GONE);
			ViewAlphaHelper.restoreView(dateContainer);
			ViewAlphaHelper.restoreView(clubContainer);
			ViewAlphaHelper.restoreView(starContainer);
			ViewAlphaHelper.restoreView(pgaSwingContainer);
		}
	}

	/**
	 * Reloads the header portrait and then the data of whichever child fragments exist, first
	 * making sure a selected user is set. When AppConfig.resetHistory is set, it instead resets
	 * the screen to a new date tab, clears the flag and returns early.
	 */
	public void refreshHistory()
	{
		Logger.logInfo("refresh_history", "refresh_history");
		
		if (GlobalVar.getInstance().getSelectedUser() == null)
		{
			GlobalVar.getInstance().setSelectedUser(GlobalVar.getInstance().getCurrentUser());
		}

		// set main user image view
		Bitmap bitmap = BitmapFileCache.loadBitmap(String.valueOf(GlobalVar.getInstance().getSelectedUser().get__id()));
		// The portrait comes from BitmapFileCache, keyed by the selected user's id as a string (id
		// 7 looks up "7"); on a miss the default portrait drawable is decoded.
		if (bitmap != null)
		{
			userImage.setImageBitmap(bitmap);
		}
		else
		{
			userImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct_0_default_portrait_mid));
		}
	
		if (!Long.toString(GlobalVar.getInstance().getSelectedUser().get__id()).equals("1")) /* is not main user */
		{
			// The pga view is left only when it is visible on screen, so switching away from user
			// "1" brings back the filter, the cloud views and the date container.
			if (pgaSwingContainer.getVisibility() == View.VISIBLE)
			{
				pgaNameText.setVisibility(View.INVISIBLE);
				filterGroup.setVisibility(View.VISIBLE);
				cloudView.setVisibility(View.VISIBLE);
				cloudViewTv.setVisibility(View.VISIBLE);
				pgaSwingContainer.setVisibility(View.GONE);
				dateContainer.setVisibility(View.VISIBLE);
			}
		}

		if (AppConfig.resetHistory)
		{
			dateBar.setChecked(true);

			// remove all fragments of the group if exist
			for (int index = 0; index < fragmentManager.getBackStackEntryCount(); index++)
			{
				fragmentManager.popBackStack();
			}
			
			dateFragment = new HistoryDateFragment();
			showFragment(dateFragment);
			dateContainer.setVisibility(View.VISIBLE);
			clubContainer.setVisibility(View.GONE);
			starContainer.setVisibility(View.GONE);
			// The date-tab flags choose the header icon: userImageState 0 shows the portrait, and
			// dateReturnState 0 shows the date return icon.
			if (userImageState == 0)
			{
				userImage.setVisibility(View.VISIBLE);
				dateReturnIcon.setVisibility(View.GONE);
				clubReturnIcon.setVisibility(View.GONE);
			}
			else if (dateReturnState == 0)
			{
				dateReturnIcon.setVisibility(View.VISIBLE);
				userImage.setVisibility(View.GONE);
				clubReturnIcon.setVisibility(View.GONE);
			}
			else if (clubReturnState == 0)
			{
				clubReturnIcon.setVisibility(View.VISIBLE);
				userImage.setVisibility(View.GONE);
				dateReturnIcon.setVisibility(View.GONE);
			}
			// The flag is cleared before returning, so the next call takes the normal refresh path
			// below.
			AppConfig.resetHistory = false;
			if (pgaSwingFragment != null)
			{
				if (fragmentTransaction != null)
				{
					fragmentTransaction.remove(pgaSwingFragment);
				}
			}
			pgaSwingContainer.setVisibility(View.GONE);
			return;
		}

		// An existing date fragment is refreshed in place, and the refresh passes down to its
		// month and swing-list children when they exist; a new date fragment is created only when
		// none exists and the pga container is not on screen.
		if (dateFragment != null)
		{
			dateFragment.initData();
			if (dateFragment.monthFragment != null)
			{
				dateFragment.monthFragment.refreshSwingList();
				if(dateFragment.monthFragment.swingListFragment != null)
				{
					dateFragment.monthFragment.swingListFragment.loadSwings();
				}
			}
		}
		else if (pgaSwingContainer.isShown() == false)// not pgaSwing container isShow
		{
			dateFragment = new HistoryDateFragment();
			showFragment(dateFragment);
			if (pgaSwingFragment != null)
			{
				if (fragmentTransaction != null)
				{
					fragmentTransaction.remove(pgaSwingFragment);
				}
			}
			pgaSwingContainer.setVisibility(View.GONE);

		}

		// Club and star fragments are refreshed only if their tab has already created them; this
		// method never creates them.
		if (clubFragment != null)
		{
			clubFragment.loadClubs();
			if(clubFragment.clubDetailFragment != null)
			{
				clubFragment.clubDetailFragment.loadClubs();
			}
		}
		
		if (starFragment != null)
		{
			starFragment.initData();
		}
	}
	
	/**
	 * Maps the sync state from GlobalVar.getSwingCount onto the cloud icon pair. A value of 0
	 * spins the icon with R.anim.refresh_btn under a linear interpolator; 1, 2 and 3 each set
	 * their own image pair after the animation is stopped. Any other value only stops the
	 * animation.
	 */
	public void updateCloudSyncIcon()
	{
    	// refresh cloud sync icon
		syncResult = GlobalVar.getInstance().getSwingCount();
    	synchronized(syncResult)
		{
			if (syncResult == 0)
	        {
				cloudIcon.setImageResource(R.drawable.btn_0_sync_btn_icon2);
				Logger.logInfo("UserHistoryFragment", "refresh cloud sync result=" + syncResult);
				cloudIconBg.setImageResource(R.drawable.btn_0_sync_btn_icon1_1);
	
				// animation for cloud icon
				Animation rotation = AnimationUtils.loadAnimation(homeActivity, R.anim.refresh_btn);
				rotation.setInterpolator(new LinearInterpolator());
				cloudIcon.startAnimation(rotation);
	        }
			else
			{
				cloudIcon.clearAnimation();
				
				if (syncResult == 1)
		        {
					cloudIcon.setImageResource(R.drawable.btn_0_sync_btn_icon3);
					cloudIconBg.setImageResource(R.drawable.btn_0_sync_btn_icon1_1);
					
					// After 1500 ms the state in GlobalVar is set back to 3 and the idle images
					// return, so a result of 1 stays on screen for 1.5 s and the next
					// updateCloudSyncIcon call reads 3.
					new Handler().postDelayed(new Runnable()
			        {
				    	@Override
				        public void run() 
				        {
				    		GlobalVar.getInstance().setSwingCount(3);
							cloudIcon.setImageResource(R.drawable.btn_0_sync_btn_icon2);
							cloudIconBg.setImageResource(R.drawable.btn_0_sync_btn_icon1);
				        }
					 }, 1500);
		        }
				else if (syncResult == 3)
				{
					cloudIcon.setImageResource(R.drawable.btn_0_sync_btn_icon2);
					cloudIconBg.setImageResource(R.drawable.btn_0_sync_btn_icon1);
				}			
				else if (syncResult == 2)
	            {
					cloudIcon.setImageResource(R.drawable.btn_0_sync_btn_icon1_2);				 
					cloudIconBg.setImageResource(R.drawable.btn_0_sync_btn_icon1);
	            }
			}
		}
	}

	/**
	 * Looks up every view from getView(), so it must run after the view exists. It also wires the
	 * filter listener and the click listeners, then shows the date tab unless the selected user is
	 * "1".
	 */
	public void bindViews()
	{
		rootView = getView();
		filterGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		dateBar = (RadioButton) rootView.findViewById(R.id.userHisory_date_bar);
		starBar = (RadioButton) rootView.findViewById(R.id.userHisory_star_bar);
		userImage = (ImageView) rootView.findViewById(R.id.hisroy_user_img);

		dateReturnIcon = (ImageView) rootView.findViewById(R.id.hisroy_date_return);
		clubReturnIcon = (ImageView) rootView.findViewById(R.id.hisroy_club_return);
		userImage.setImageResource(R.drawable.ct_2_user);
		dateContainer = (FrameLayout) rootView.findViewById(R.id.userHistoryDateFragment_container);
		clubContainer = (FrameLayout) rootView.findViewById(R.id.userHistoryClubFragment_container);
		starContainer = (FrameLayout) rootView.findViewById(R.id.userHistoryStarFragment_container);
		pgaSwingContainer = (FrameLayout) rootView.findViewById(R.id.userHistoryPgaSwingFragment_container);
		closeUserListView = (FrameLayout) rootView.findViewById(R.id.close_userList_view);
		pgaNameText = (TextView) rootView.findViewById(R.id.history_Pga_name);
		cloudIcon = (ImageView) rootView.findViewById(R.id.dash_cloud);
		cloudIconBg = (ImageView) rootView.findViewById(R.id.dash_cloud_bg);
		cloudCountText = (TextView) rootView.findViewById(R.id.dash_cloud_count);
		cloudView = (RelativeLayout) rootView.findViewById(R.id.history_cloud_view);
		cloudViewTv = (RelativeLayout) rootView.findViewById(R.id.history_cloud_view_tv);

		userListContainer = (RelativeLayout) rootView.findViewById(R.id.dash_userlist_container_view);
		historyListView = (ListView) rootView.findViewById(R.id.history_list_view);

		historyListView.setOnItemClickListener(this);
		// The user list starts hidden and only appears through showUserList.
		userListContainer.setVisibility(View.GONE);
		// Every tab change pops the back stack, closes an open user list and resets all nine
		// header flags to portrait-visible before the chosen tab gets a new fragment.
		filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// remove all fragments of the group if exist
				for (int index = 0; index < fragmentManager.getBackStackEntryCount(); index++)
				{
					fragmentManager.popBackStack();
				}

				if(userListContainer.isShown())
				{
					hideUserList();
				}
				
				userImageState = 0;
				dateReturnState = View.GONE;
				clubReturnState = View.GONE;
				clubImageState = 0;
				clubDateReturnState = View.GONE;
				clubReturnStateAlt = View.GONE;
				starImageState = 0;
				starDateReturnState = View.GONE;
				starClubReturnState = View.GONE;
				
				// Each tab builds a new fragment through showFragment, shows its own container and
				// hides the other two; the three branches differ only in their container and their
				// trio of flags.
				if (checkedId == R.id.userHisory_date_bar)
				{
					dateFragment = new HistoryDateFragment();
					showFragment(dateFragment);
					dateContainer.setVisibility(View.VISIBLE);
					if (clubFragment != null)
					{
						if (fragmentTransaction != null)
						{
							fragmentTransaction.remove(clubFragment);
						}
					}
					if (starFragment != null)
					{
						if (fragmentTransaction != null)
						{
							fragmentTransaction.remove(starFragment);
						}
					}
					clubContainer.setVisibility(View.GONE);
					starContainer.setVisibility(View.GONE);
					// The flags were reset just above, so userImageState is 0 here and the
					// portrait branch is the one taken.
					if (userImageState == 0)
					{
						userImage.setVisibility(View.VISIBLE);
						dateReturnIcon.setVisibility(View.GONE);
						clubReturnIcon.setVisibility(View.GONE);
					}
					else if (dateReturnState == 0)
					{
						dateReturnIcon.setVisibility(View.VISIBLE);
						userImage.setVisibility(View.GONE);
						clubReturnIcon.setVisibility(View.GONE);
					}
					else if (clubReturnState == 0)
					{
						clubReturnIcon.setVisibility(View.VISIBLE);
						userImage.setVisibility(View.GONE);
						dateReturnIcon.setVisibility(View.GONE);
					}
				}
				else if (checkedId == R.id.userHisory_club_bar)
				{
					clubFragment = new ClubHistoryFragment();
					showFragment(clubFragment);
					clubContainer.setVisibility(View.VISIBLE);
					if (dateFragment != null)
					{
						if (fragmentTransaction != null)
						{
							fragmentTransaction.remove(dateFragment);
						}
					}
					if (starFragment != null)
					{
						if (fragmentTransaction != null)
						{
							fragmentTransaction.remove(starFragment);
						}
					}
					dateContainer.setVisibility(View.GONE);
					starContainer.setVisibility(View.GONE);
					if (clubImageState == 0)
					{
						userImage.setVisibility(View.VISIBLE);
						dateReturnIcon.setVisibility(View.GONE);
						clubReturnIcon.setVisibility(View.GONE);
					}
					else if (clubDateReturnState == 0)
					{
						dateReturnIcon.setVisibility(View.VISIBLE);
						userImage.setVisibility(View.GONE);
						clubReturnIcon.setVisibility(View.GONE);
					}
					else if (clubReturnStateAlt == 0)
					{
						clubReturnIcon.setVisibility(View.VISIBLE);
						userImage.setVisibility(View.GONE);
						dateReturnIcon.setVisibility(View.GONE);
					}

				}
				else if (checkedId == R.id.userHisory_star_bar)
				{
					starFragment = new HistoryStarFragment();
					showFragment(starFragment);
					starContainer.setVisibility(View.VISIBLE);
					if (dateFragment != null)
					{
						if (fragmentTransaction != null)
						{
							fragmentTransaction.remove(dateFragment);
						}
					}
					if (clubFragment != null)
					{
						if (fragmentTransaction != null)
						{
							fragmentTransaction.remove(clubFragment);
						}
					}
					dateContainer.setVisibility(View.GONE);
					clubContainer.setVisibility(View.GONE);
					if (starImageState == 0)
					{
						userImage.setVisibility(View.VISIBLE);
						dateReturnIcon.setVisibility(View.GONE);
						clubReturnIcon.setVisibility(View.GONE);
					}
					else if (starDateReturnState == 0)
					{
						dateReturnIcon.setVisibility(View.VISIBLE);
						userImage.setVisibility(View.GONE);
						clubReturnIcon.setVisibility(View.GONE);
					}
					else if (starClubReturnState == 0)
					{
						clubReturnIcon.setVisibility(View.VISIBLE);
						userImage.setVisibility(View.GONE);
						dateReturnIcon.setVisibility(View.GONE);
					}
				}
			}
		});
		// Falls back to the current user when none is selected, because the id check below
		// dereferences the selected user.
		if (GlobalVar.getInstance().getSelectedUser() == null)
		{
			GlobalVar.getInstance().setSelectedUser(GlobalVar.getInstance().getCurrentUser());
		}
		// Any user other than id "1" gets the date tab at once; for "1" no child fragment is added
		// here, and the pga container is left to showPgaSwing or selectUser.
		if (!Long.toString(GlobalVar.getInstance().getSelectedUser().get__id()).equals("1"))
		{
			pgaNameText.setVisibility(View.INVISIBLE);
			filterGroup.setVisibility(View.VISIBLE);
			cloudView.setVisibility(View.VISIBLE);
			cloudViewTv.setVisibility(View.VISIBLE);
			
			Bitmap bitmap = BitmapFileCache.loadBitmap(String.valueOf(GlobalVar.getInstance().getSelectedUser().get__id()));
			if(bitmap != null)
			{
				userImage.setImageBitmap(bitmap);
			}
			else
			{
				userImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct_0_default_portrait_mid));
			}
			
			dateFragment = new HistoryDateFragment();
			showFragment(dateFragment);
		}
		
		bindClickListeners();
	}

	/**
	 * Sends SyncService action 0 with the current user's local id to start a sync; cancelSync
	 * sends action 2 to the same service.
	 */
	final void startSyncService()
	{
		Intent syncService = new Intent(getActivity(), SyncService.class);
		syncService.putExtra("KEY_SERVICE_ACTION", 0);
		syncService.putExtra("KEY_USER_LOCALID", GlobalVar.getInstance().getCurrentUser().get__id());
		Logger.logInfo(TAG, "start sync user id ="+GlobalVar.getInstance().getCurrentUser().get__id());
		getActivity().startService(syncService);		
	}

	final void cancelSync()
	{
		Intent syncService = new Intent(getActivity(), SyncService.class);
		syncService.putExtra("KEY_SERVICE_ACTION", 2);
		getActivity().startService(syncService);
	}

	/**
	 * Loads every user, ordered by role descending, into a new adapter; when the query returns
	 * null or an empty list, the previous adapter stays. Setting the list height to 0 makes the
	 * next buildToggleAnimation call an expand.
	 */
	public void loadUserList()
	{
		users = DatabaseManager.getInstance().queryUsers(null, null, "role DESC");
		if (users != null && users.size() > 0)
		{
			userAdapter = new UserListAdapter(this, getActivity(), users);
			historyListView.setAdapter(userAdapter);
		}
		historyListView.getLayoutParams().height = 0;
		userListContainer.setVisibility(View.GONE);
	}

	public void bindClickListeners()
	{
		// Each return icon pops one entry from the HomeActivity back stack of its own tab, and
		// does nothing when that tab is hidden or its stack is empty.
		dateReturnIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dateContainer.isShown())
				{
					if (homeActivity.dateFragmentManager != null)
					{
						if (homeActivity.dateFragmentManager.getBackStackEntryCount() > 0)
						{
							homeActivity.dateFragmentManager.popBackStack();
						}
					}
				}
			}
		});
		clubReturnIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (clubContainer.isShown())
				{
					if (homeActivity.clubFragmentManager != null)
					{
						if (homeActivity.clubFragmentManager.getBackStackEntryCount() > 0)
						{
							homeActivity.clubFragmentManager.popBackStack();
						}
					}
				}
			}
		});
		// Toggles the user list; it opens only when the current user, not the selected one, has an
		// id other than "1".
		userImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(userListContainer.isShown())
				{
					hideUserList();
				}
				else if(! Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()).equals("1"))
				{
					showUserList();
				}
			}
		});
		cloudIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reads the same state that updateCloudSyncIcon set: 0 means a sync is running, so
				// a tap cancels it, and any other value starts one.
				synchronized (syncResult)
				{
					if (syncResult == 0)
					{
						cancelSync();
					}
					else
					{
						startSyncService();
					}
				}
			}
		});

		closeUserListView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideUserList();
			}
		});
	}

	/**
	 * Always begins a fresh transaction and stores it in fragmentTransaction, which the later
	 * remove calls use. The target container depends on the fragment's type; any other type
	 * commits an empty transaction.
	 */
	public void showFragment(Fragment fragment)
	{
		fragmentManager = homeActivity.getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();

		if (fragment instanceof HistoryDateFragment)
		{
			fragmentTransaction.replace(R.id.userHistoryDateFragment_container, fragment);
		}
		else if (fragment instanceof ClubHistoryFragment)
		{
			fragmentTransaction.replace(R.id.userHistoryClubFragment_container, fragment);
		}
		else if (fragment instanceof HistoryStarFragment)
		{
			fragmentTransaction.replace(R.id.userHistoryStarFragment_container, fragment);
		}
		else if (fragment instanceof PgaClubHistoryFragment)
		{
			fragmentTransaction.replace(R.id.userHistoryPgaSwingFragment_container, fragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * Replaces the portrait with a return icon showing the given image on the visible tab, and
	 * records this in that tab's flags so refreshHistory can restore it. When neither the date nor
	 * the club container is visible, nothing changes.
	 */
	public void showReturnIcon(int resId)
	{
		if (dateContainer.isShown())
		{
			dateReturnIcon.setVisibility(View.VISIBLE);
			dateReturnIcon.setImageResource(resId);
			clubReturnIcon.setVisibility(View.GONE);

			userImage.setVisibility(View.GONE);
			userImageState = View.GONE;
			dateReturnState = View.VISIBLE;
			clubReturnState = View.GONE;
		}
		else if (clubContainer.isShown())
		{
			clubReturnIcon.setVisibility(View.VISIBLE);
			clubReturnIcon.setImageResource(resId);
			userImage.setVisibility(View.GONE);
			dateReturnIcon.setVisibility(View.GONE);

			clubImageState = View.GONE;
			clubDateReturnState = View.GONE;
			clubReturnStateAlt = View.VISIBLE;
		}
	}

	/**
	 * Refreshes the existing date fragment or creates one, then checks the date button; if that
	 * button was not already checked, the filter listener also runs and replaces the date fragment
	 * again.
	 */
	public void showDateFragment()
	{
		if (dateFragment != null)
		{
			dateFragment.initData();
		}
		else
		{
			dateFragment = new HistoryDateFragment();
			showFragment(dateFragment);
		}
		dateBar.setChecked(true);
	}

	/**
	 * Shows the list and its close overlay, then expands the list; only the first visible
	 * container, checked in the order date, club, star, pga, is dimmed.
	 */
	final void showUserList()
	{
		userListContainer.setVisibility(View.VISIBLE);
		closeUserListView.setVisibility(View.VISIBLE);
		Animation slideDown = buildToggleAnimation(historyListView);
		historyListView.startAnimation(slideDown);

		// fade out main contents view
		if (dateContainer.isShown())
		{
			ViewAlphaHelper.dimView(dateContainer);
		}
		else if (clubContainer.isShown())
		{
			ViewAlphaHelper.dimView(clubContainer);
		}
		else if (starContainer.isShown())
		{
			ViewAlphaHelper.dimView(starContainer);
		}
		else if (pgaSwingContainer.isShown())
		{
			ViewAlphaHelper.dimView(pgaSwingContainer);
		}
	}

	/**
	 * Acts only while the list is shown. The container is hidden when the collapse animation ends,
	 * so it stays visible for those 50 ms.
	 */
	public void hideUserList()
	{
		if (userListContainer.isShown())
		{
			closeUserListView.setVisibility(View.GONE);

			// fade in main contents view
			if (dateContainer.isShown())
			{
				ViewAlphaHelper.restoreView(dateContainer);
			}
			else if (clubContainer.isShown())
			{
				ViewAlphaHelper.restoreView(clubContainer);
			}
			else if (starContainer.isShown())
			{
				ViewAlphaHelper.restoreView(starContainer);
			}
			else if (pgaSwingContainer.isShown())
			{
				ViewAlphaHelper.restoreView(pgaSwingContainer);
			}
			
			Animation slideDown = buildToggleAnimation(historyListView);
			historyListView.startAnimation(slideDown);

			slideDown.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					userListContainer.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * The pane was slid away: an open user list closes.
	 */
	public void onHidden()
	{
		// The null check covers calls that arrive before bindViews has run.
		if (userListContainer != null)
		{
			hideUserList();
		}
	}

	/**
	 * Stores the user in GlobalVar and rebuilds the screen for them. Id "1" gets a new pga
	 * fragment, hides the filter, the cloud views and all three tab containers, and clears
	 * dateFragment; any other id gets the date tab back.
	 */
	public void selectUser(ZGUsersBean user)
	{
		hideUserList();

		// set selected user
		GlobalVar.getInstance().setSelectedUser(user);

		// set main user image view
		Bitmap bitmap = BitmapFileCache.loadBitmap(String.valueOf(GlobalVar.getInstance().getSelectedUser().get__id()));
		if (bitmap != null)
		{
			userImage.setImageBitmap(bitmap);
		}
		else
		{
			userImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct_0_default_portrait_mid));
		}

		if (!Integer.toString(GlobalVar.getInstance().getSelectedUser().get__id()).equals("1")) /* is not main user */
		{
			filterGroup.setVisibility(View.VISIBLE);
			pgaNameText.setVisibility(View.INVISIBLE);
			cloudView.setVisibility(View.VISIBLE);
		    cloudViewTv.setVisibility(View.VISIBLE);
			dateContainer.setVisibility(View.VISIBLE);

			// remove all fragments of the group if exist
			for (int index = 0; index < fragmentManager.getBackStackEntryCount(); index++)
			{
				fragmentManager.popBackStack();
			}

			// set date fragment view
			showDateFragment();
			if (pgaSwingFragment != null)
			{
				if (fragmentTransaction != null)
				{
					fragmentTransaction.remove(pgaSwingFragment);
				}
			}
			pgaSwingContainer.setVisibility(View.GONE);
		}
		else /* is main user */
		{
			userImage.setVisibility(View.VISIBLE);
			dateReturnIcon.setVisibility(View.GONE);
			clubReturnIcon.setVisibility(View.GONE);
			filterGroup.setVisibility(View.INVISIBLE);
			pgaNameText.setVisibility(View.VISIBLE);
			cloudView.setVisibility(View.INVISIBLE);
		    cloudViewTv.setVisibility(View.INVISIBLE);

			// remove all fragments of the group if exist
			for (int index = 0; index < fragmentManager.getBackStackEntryCount(); index++)
			{
				fragmentManager.popBackStack();
			}

			// add pgaSwing fragment
			pgaSwingContainer.setVisibility(View.VISIBLE);
			pgaSwingFragment = new PgaClubHistoryFragment();
			showFragment(pgaSwingFragment);
			if (clubFragment != null)
			{
				if (fragmentTransaction != null)
				{
					fragmentTransaction.remove(clubFragment);
				}
			}
			if (starFragment != null)
			{
				if (fragmentTransaction != null)
				{
					fragmentTransaction.remove(starFragment);
				}
			}
			if (dateFragment != null)
			{
				if (fragmentTransaction != null)
				{
					fragmentTransaction.remove(dateFragment);
				}
			}
			// With dateFragment null, a later showDateFragment call builds a new date fragment
			// instead of refreshing the old one.
			dateFragment = null;
			dateContainer.setVisibility(View.GONE);
			clubContainer.setVisibility(View.GONE);
			starContainer.setVisibility(View.GONE);
		}
	}
	/**
	 * Sets up the same pga layout as the user "1" branch of selectUser but leaves the selected
	 * user unchanged; the pop loop and the list hiding are skipped while fragmentManager is null,
	 * which is only before onAttach.
	 */
	public void showPgaSwing()
	{
		if (fragmentManager != null)
		{
			// remove all fragments of the group if exist
			for (int index = 0; index < fragmentManager.getBackStackEntryCount(); index++)
			{
				fragmentManager.popBackStack();
			}
			if (userListContainer != null)
			{
				if(userListContainer.isShown())
				{
					hideUserList();
				}
			}
		}
		userImage.setVisibility(View.VISIBLE);
		dateReturnIcon.setVisibility(View.GONE);
		clubReturnIcon.setVisibility(View.GONE);
		filterGroup.setVisibility(View.INVISIBLE);
		pgaNameText.setVisibility(View.VISIBLE);
		cloudView.setVisibility(View.INVISIBLE);
		cloudViewTv.setVisibility(View.INVISIBLE);
		dateContainer.setVisibility(View.GONE);
		clubContainer.setVisibility(View.GONE);
		starContainer.setVisibility(View.GONE);
		
		// add pgaSwing fragment
		pgaSwingContainer.setVisibility(View.VISIBLE);
		pgaSwingFragment = new PgaClubHistoryFragment();
		showFragment(pgaSwingFragment);
	}
	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Writes nothing to the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
	}

	/**
	 * Builds a 50 ms height animation that expands the view when its height is 0 or it is GONE,
	 * and collapses it otherwise. For example, a list measured at 184 px reaches 92 px halfway
	 * through either direction, and on the last frame of a collapse it is set to GONE.
	 */
	public static Animation buildToggleAnimation(final View view)
	{
		final boolean expand = (view.getLayoutParams().height == 0 || view.getVisibility() == View.GONE);

		try
		{
			// onMeasure is protected, so it is called by reflection with an unspecified height and
			// the parent's width as an upper bound. It is looked up only on the view's own class,
			// and any failure is printed and ignored.
			Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
			m.setAccessible(true);
			m.invoke(view, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// For a view whose class is exactly ListView, the target is the sum from
		// measureListHeight; every other view uses its measured height.
		final int targetHeight = view.getClass() == ListView.class ? measureListHeight((ListView) view) : view.getMeasuredHeight();

		if (expand)
		{
			view.getLayoutParams().height = 0;
		}
		else
		{
			view.getLayoutParams().height = targetHeight;
		}

		// The view is made visible before the first frame, so a collapsed view can be seen growing
		// from height 0.
		view.setVisibility(View.VISIBLE);
		((View) view.getParent()).invalidate();
		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				// interpolatedTime runs from 0 to 1 and the height is truncated to an int;
				// requestLayout makes each frame's height take effect.
				int newHeight = expand ? (int) (targetHeight * interpolatedTime) : (int) (targetHeight * (1 - interpolatedTime));
				view.getLayoutParams().height = newHeight;
				view.requestLayout();
				if (interpolatedTime == 1 && !expand)
				{
					view.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean willChangeBounds()
			{
				// Returning true tells the framework that this animation changes the view's
				// bounds.
				return true;
			}
		};
		a.setDuration(50);
		return a;
	}
	
	/**
	 * Adds up each row's measured height plus one divider between each pair of rows. For example,
	 * 3 rows of 60 px with 2 px dividers give 180 + 2*2 = 184. A null adapter gives 0.
	 */
	public static int measureListHeight(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return 0;
		}
		// measure every item to get the full list height
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(widthMeasureSpec, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		return totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position maps straight into users, the same list that loadUserList built the adapter
		// from.
		ZGUsersBean selectedUser = (ZGUsersBean) users.get(position);
		selectUser(selectedUser);
	}
 

	 /**
	  * A positive count is shown as text; zero or a negative count hides the text.
	  */
	 public void setCloudCount(int count)
	 {
		if(count > 0)
		{
			cloudCountText.setVisibility(View.VISIBLE);
			cloudCountText.setText(String.valueOf(count));
		}
		else
		{
			hideCloudCount();
		}
	 }
	
	public void hideCloudCount()
	{
		cloudCountText.setVisibility(View.GONE);
	}

	/**
	 * Returns true only when the static date fragment exists and is added to an activity;
	 * isStarLoaded does the same for the star fragment.
	 */
	public static boolean isDateLoaded()
	{
		if (dateFragment != null)
		{
			return dateFragment.isAdded();
		}
		return false;
	}
	
	public static boolean isStarLoaded()
	{
		if (starFragment != null)
		{
			return starFragment.isAdded();
		}
		return false;
	}
}
