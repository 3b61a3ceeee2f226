/*
 * Hosts the main screen, a SlidingMenu with a dashboard pane on the left, the swing view in the
 * center and a user history pane on the right, each filled by a fragment in setupLayout. Pane
 * changes go through showLeftMenu, showRightMenu, showCenterMenu and showHomeView, which set the
 * static flags DashboardFragment.showing, UserHistoryFragment.syncRefreshing and
 * HomeFragment.started; onKeyDown, onNewIntent, getMenuIcon and the helper tasks read those flags
 * back. Device and sync broadcasts reach HomeActivityReceiver, registered in onCreate and
 * unregistered in onDestroy, which updates the panes through the package-visible fragment fields.
 * Intents with ACTION_DASH or ACTION_PGA_HISTORY switch panes after short delays through small
 * AsyncTasks and Runnables.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.PowerSave;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.logic.SyncService;
import com.ixbetia.golfsense.ui.DashboardFragment;
import com.ixbetia.golfsense.ui.DashboardFragment2;
import com.ixbetia.golfsense.ui.HomeFragment;
import com.ixbetia.golfsense.ui.SlidingMenu;
import com.ixbetia.golfsense.ui.UserHistoryFragment;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.ExitHelper;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.ScreenCapture;

import org.acra.ACRA;

public class HomeActivity extends BaseActivity {
    /**
     * Also used as the log tag by HomeActivityReceiver and AppResumeTask in this package.
     */
    static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Static, so the value outlives an activity instance; expandSidebar toggles it and
     * collapseSidebar acts only while it is true.
     */
    private static boolean sidebarFullWidth = false; // is the sidebar full screen at the moment?

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver syncReceiver;
    /**
     * Snapshot of GlobalVar's current user taken in onCreate; onResume, getMenuIcon and the
     * receiver's sound check read this copy, while most other code reads GlobalVar afresh.
     */
    ZGUsersBean currentUser;

    /**
     * Null while no dialog is up: showProgress sets it, hideProgress dismisses and clears it, and
     * shareScreenshot only starts when it is null.
     */
    private ProgressDialog progressDialog;

    private SlidingMenu slidingMenu;
    /**
     * Package-visible so HomeActivityReceiver and the delay tasks can reach the three panes.
     */
    HomeFragment centerFragment;
    UserHistoryFragment rightFragment;
    DashboardFragment dashboardFragment;

    /**
     * Both managers are the support fragment manager, reassigned with a new transaction by
     * showDateFragment and showClubFragment.
     */
    public FragmentManager dateFragmentManager;
    public FragmentTransaction dateFragmentTransaction;
    public FragmentManager clubFragmentManager;
    public FragmentTransaction clubFragmentTransaction;
    /**
     * Each activity gets one listener of each kind, handed to the fragment manager whenever a date
     * or club page is pushed.
     */
    private HomeRefreshListener dateBackStackListener = new HomeRefreshListener(this);
    private HomeSyncListener clubBackStackListener = new HomeSyncListener(this);

    /**
     * The launching intent's action, consumed by the next onWindowFocusChanged.
     */
    String action = null;

	private String defaultLaunchTag = "1";

    public HomeFragment getCenterFragment()
    {
    	return centerFragment;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        Logger.logInfo(TAG, "onCreate");
		super.onCreate(savedInstanceState);
        // Without a signed-in user, the launch screen is started and this process is killed.
        if(GlobalVar.getInstance().getCurrentUser() == null)
        {
            Intent intent = new Intent(HomeActivity.this,LaunchActivity.class);
            startActivity(intent);
            Process.killProcess(Process.myPid());
        }
        setContentView(R.layout.main);

        currentUser = GlobalVar.getInstance().getCurrentUser();
        setupLayout();

        // Kept so onWindowFocusChanged can switch panes once the window is shown.
        action = getIntent().getAction();
        // Every action below is dispatched in HomeActivityReceiver.onReceive.
        syncReceiver = new HomeActivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("golfsense_service_connected");
		filter.addAction("action_bluetooth_connected");
		filter.addAction("action_bluetooth_disconnected");
		filter.addAction("action_golfsense_swing_happen");
        filter.addAction("action_read_battery_level");
		filter.addAction("action_golfsense_press_button");
		filter.addAction("share_gl_pic");
		filter.addAction("ACTION_START_SYNC");
		filter.addAction("ACTION_ERROR_SYNC");
		filter.addAction("ACTION_END_SYNC");
		filter.addAction("ACTION_CLOUD_START_HISTORY");
		filter.addAction("ACTION_CLOUD_REFRESH_HISTORY");
		filter.addAction("ACTION_CLOUD_END_HISTORY");
		filter.addAction("ACTION_REFRESH_USERLIST");
		registerReceiver(syncReceiver, filter);

		// 设置10分钟电池节约定时器
		PowerSave.getInstance(this).startTimer(600000);
    }

    public void setupLayout() {

        slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
        // The side panes get 4.5/5 of the screen width, with the integer division done first: 1080
        // px gives 1080 / 5 = 216, then 4.5 * 216 = 972 px, and 1084 px also gives 972.
        slidingMenu.setAlignScreenWidth( (int) (4.5f * (DisplayHelper.getInstance().getDisplayMetrics(HomeActivity.this).widthPixels / 5)));

        slidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
        slidingMenu.setRightView(getLayoutInflater().inflate(R.layout.right_frame, null));
        slidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame, null));

        // All three panes are filled in one transaction; commit only schedules it, so the
        // fragments' views exist only after it runs.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        rightFragment = new UserHistoryFragment();
        fragmentTransaction.replace(R.id.right_frame, rightFragment);
        dashboardFragment = new DashboardFragment();
        fragmentTransaction.replace(R.id.left_frame, dashboardFragment);
        centerFragment = new HomeFragment();
        fragmentTransaction.replace(R.id.center_frame, centerFragment);

        fragmentTransaction.commit();

    }

	@Override
	protected void onResume()
	{
        Logger.logInfo(TAG, "onResume");
        ((AppContext)AppContext.getInstance()).getDeviceManager().onActivityResumed();

        // Three seconds later, this broadcasts APP_RESUME unless the device manager is busy.
        new AppResumeTask(this).execute(true);

		super.onResume();

		// User id 1 is left out of the crash report's email data; the emails of other users are
		// attached.
		if (currentUser.get__id() != 1)
		{
			ACRA.getErrorReporter().putCustomData("user_email", currentUser.getEmail());
		}

		// A sync is requested on every resume.
		startSync();
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // ACTION_DASH only brings the center pane forward.
        if(action != null && action.equals("ACTION_DASH"))
         {
             showCenterMenu();
         }
        else if(action != null && action.equals("ACTION_PGA_HISTORY"))
        {
            showCenterMenu();
            // The history pane follows 500 ms after the center pane.
            new ShowRightTask(this).execute();
        }
        // Cleared so that later focus changes, for example after a dialog closes, don't switch
        // panes again.
        action = null;
    }

    public void showLeftMenu() {
        Logger.logInfo(TAG, "show left");
        // The dashboard refreshes its sync state and swing list before the pane opens.
        if (dashboardFragment != null)
        {
        	dashboardFragment.updateSyncState();
        	dashboardFragment.refreshSwingList();
        }
		// These flags record which pane shows; getMenuIcon, onKeyDown, onNewIntent and
		// ShowCenterTask read them.
		HomeFragment.started = false;
        DashboardFragment.showing = true;

		slidingMenu.showLeft();
        centerFragment.setLeftMenuIcon(R.drawable.bg_7_back2);
        centerFragment.disableInteraction();
		HomeFragment.getMenuListener().onMenuOpened();
    }
    public void showRightMenu() {
        Logger.logInfo(TAG, "show right");
        if (rightFragment != null) {
            // RightFragmentLoadTask fills the pane after a 500 ms wait.
            new RightFragmentLoadTask(this).execute();
        }
        HomeFragment.started = false;
        // Setting syncRefreshing to true marks the history pane as shown, so onKeyDown lets Back
        // pop a pushed date or club page instead of asking to exit.
        UserHistoryFragment.syncRefreshing = true;

        slidingMenu.showRight();
        // 更改标题栏图标
        centerFragment.setHistoryIcon(R.drawable.bg_7_back1);
        centerFragment.disableInteraction();
		HomeFragment.getMenuListener().onMenuOpened();
    }

    public void showCenterMenu() {
        Logger.logInfo(TAG, "show center");
        // The task resets the flags off the main thread and restores the center icons 510 ms
        // later, while the slide starts at once.
        new ShowCenterTask(this).execute();
        slidingMenu.showCenter();

		HomeFragment.getMenuListener().onMenuClosed();

    }
    public void showHomeView() {
    	Logger.logInfo("intoHomeView", "intoHomeView");
        // Comparing the id's string with "1" is the same test as id == 1; that user gets a cancel
        // icon instead of the sidebar icon.
        if ((GlobalVar.getInstance().getCurrentUser() != null) && (Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id())).equals("1")) {
            centerFragment.setLeftMenuIcon(R.drawable.cancle_btn);
        } else {
            centerFragment.setLeftMenuIcon(R.drawable.btn_0_open_sidebar);
        }
        centerFragment.setHistoryIcon(R.drawable.btn_0_history);
        // These are the same flag resets as ShowCenterTask, but done here at once.
        DashboardFragment.showing = false;
        UserHistoryFragment.syncRefreshing = false;
        HomeFragment.started = true;
        if (centerFragment != null) {
            centerFragment.refreshSwingData();
        }
        if (dashboardFragment != null) {
            dashboardFragment.onHidden();
        }
        if (rightFragment != null) {
            rightFragment.onHidden();
        }
        // Unlike showCenterMenu, this moves the menu with backToCenter and makes no onMenuClosed
        // call.
        slidingMenu.backToCenter();
    }
    /**
     * Does what showHomeView does to icons, flags and fragments, except that the left icon is
     * always the sidebar one and the sliding menu isn't moved.
     */
    public void resetHomeView() {
        centerFragment.setLeftMenuIcon(R.drawable.btn_0_open_sidebar);
        centerFragment.setHistoryIcon(R.drawable.btn_0_history);
        DashboardFragment.showing = false;
        UserHistoryFragment.syncRefreshing = false;
        HomeFragment.started = true;
        if (centerFragment != null) {
            centerFragment.refreshSwingData();
        }
        if (dashboardFragment != null) {
            dashboardFragment.onHidden();
        }
        if (rightFragment != null) {
            rightFragment.onHidden();
        }
    }

	@Override
	protected void onPause()
	{
        Logger.logInfo(TAG, "onPause");
        ((AppContext)AppContext.getInstance()).getDeviceManager().onActivityPaused();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
        Logger.logInfo(TAG, "onDestroy");
		unregisterReceiver(syncReceiver);
		super.onDestroy();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
            // Only the first press counts; auto-repeat events fall through to the default
            // handling, as does Back on the history pane with a pushed page, which pops it.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                    && (getSupportFragmentManager().getBackStackEntryCount() == 0 || !UserHistoryFragment.syncRefreshing))
            {
                ExitHelper.confirmExit(HomeActivity.this);
                return true;
            }

        return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.logInfo(TAG, "onNewIntent action=" + intent.getAction());

        // ACTION_PGA_HISTORY opens the history pane; the route depends on whether the center view
        // shows now.
        if ("ACTION_PGA_HISTORY".equals(intent.getAction()))
        {
            Logger.logInfo(TAG, "onNewIntent intent.getAction().equals(ACTION_PGA_HISTORY)");
            if (HomeFragment.started)
            {
                // When the center view already shows, only the right pane opens, after 500 ms.
                new DelayedShowRightTask(this).execute();
            }
            else
            {
                // Otherwise the center home layout returns at 500 ms and RefreshRightTask opens
                // the right pane at 1000 ms, so the two steps run in that order.
                new Handler().postDelayed(new ShowHomeLayoutRunnable(this), 500);
                // 刷新右侧历史界面并切换进入(加载数据存在延迟)
                new RefreshRightTask(this).execute();
            }
        }
        else if ("ACTION_DASH".equals(intent.getAction()))
        {
            Logger.logInfo(TAG, "onNewIntent intent.getAction().equals(ACTION_DASH)");

            // Setting -1 clears the stored history, current and compare swing ids, and swinging is
            // turned off before the center pane returns.
            GlobalVar.getInstance().setHistorySwingId(-1);
            GlobalVar.getInstance().setCurrentSwingId(-1);
            GlobalVar.getInstance().setSwinging(false);
            GlobalVar.getInstance().setCompareSwingId(-1);

            new ShowCenterRefreshTask(this).execute();
        }
	}

    public void showReturnIcon(int type) {
    	if (rightFragment != null)
    	{
    		rightFragment.showReturnIcon(type);
    	}
    }

    public void showDateFragment(Fragment dateFragment) {
        dateFragmentManager = getSupportFragmentManager();
        dateFragmentTransaction = dateFragmentManager.beginTransaction();
        dateFragmentManager.addOnBackStackChangedListener(dateBackStackListener);
        dateFragmentTransaction.replace(R.id.userHistoryDateFragment_container, dateFragment);
        // Pushed onto the back stack so that Back pops the page; onKeyDown checks for a non-zero
        // back stack count.
        dateFragmentTransaction.addToBackStack((String)null);
        dateFragmentTransaction.commit();
    }
    public void showClubFragment(Fragment clubFragment) {
    	clubFragmentManager = getSupportFragmentManager();
    	clubFragmentTransaction = clubFragmentManager.beginTransaction();
    	clubFragmentManager.addOnBackStackChangedListener(clubBackStackListener);
    	clubFragmentTransaction.replace(R.id.userHistoryClubFragment_container, clubFragment);
    	// As with the date page, Back pops this one.
    	clubFragmentTransaction.addToBackStack((String)null);
    	clubFragmentTransaction.commit();
    }
    public String getCurrentUserId() {
    	// Ids come back as decimal strings, the form HomeActivityReceiver compares.
    	return Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id());
    }
    public String getSelectedUserId() {
    	return Integer.toString(GlobalVar.getInstance().getSelectedUser().get__id());
    }
    public void showCenterAndShowHistory()
    {
    	showCenterMenu();
    	centerFragment.showHistorySwing();
    }
    public void showHomeAndShowHistory()
    {
    	showHomeView();
    	centerFragment.showHistorySwing();
    }
    /**
     * Always returns 0.
     */
    public int showCenterAndReloadPlaying()
    {
    	showCenterMenu();
    	centerFragment.showHomeLayout();
    	centerFragment.reloadPlayingSwing();
    	return 0;
    }
    public int showCenterAndReloadCompare() {
		showCenterMenu();

		centerFragment.reloadCompareSwing();
		return 0;
    }
    public void showCenterAndShowCompare()
    {
    	showCenterMenu();
    	centerFragment.showCompareSwing();
    }
    public void openRegisterActivity()
    {
    	// The dashboard pane is told it is hidden before the register screen starts.
    	dashboardFragment.onHidden();
    	Intent intent = new Intent(HomeActivity.this, RegisterActivity.class);
    	startActivity(intent);
    }
    public void openAccountAddActivity() {
        dashboardFragment.onHidden();
        Intent intent = new Intent(HomeActivity.this, AccountAddActivity.class);
        intent.putExtra("SIGNIN_REQUEST_CODE", 2);
        startActivity(intent);
    }

	public boolean closeClubGallery()
	{
		// True only when the gallery was showing and is now hidden, so the caller can tell whether
		// anything closed.
		boolean flag = false;
		if (centerFragment.clubGalleryView != null && centerFragment.clubGalleryView.isShown())
		{
			flag = true;
			centerFragment.hideClubGallery();
		}

		return flag;
	}

	public void startSync()
	{
		Logger.logInfo(TAG, "sync from Home activity");

		ZGUsersBean zuser = GlobalVar.getInstance().getCurrentUser();
		// With no current user, no sync is started.
		if (zuser != null)
		{
			Intent syncInt = new Intent(HomeActivity.this, SyncService.class);
			// Action code 0 with the user's local id; the receiver's swing handler starts
			// SyncService with the same extras.
			syncInt.putExtra("KEY_SERVICE_ACTION", 0);
			syncInt.putExtra("KEY_USER_LOCALID", zuser.get__id());
			HomeActivity.this.startService(syncInt);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo(TAG, "onActivityResult request=" + requestCode + ", result=" + resultCode);

		switch (requestCode) {
			case 0:
			// For request 0, when the dashboard's swing list item screen comes back cancelled,
			// dashboard clicks are blocked. Then, 1500 ms later, HomeViewDelayRunnable shows the
			// home view with the history swing and turns clicks back on.
			if(data != null && data.getAction() != null && data.getAction().equals("DashboardSwingListItem") && resultCode == Activity.RESULT_CANCELED){
				DashboardFragment2.clickEnabled = false;
				new Handler().postDelayed(new HomeViewDelayRunnable(this), 1500);
			}
			break;

            case 1: {
                if (data != null) {
                    // For request 1, a true KEY_ACCOUNT_SIGNOUT extra clears the current user,
                    // opens AccountAddActivity and kills this process; a false or missing extra
                    // changes nothing.
                    boolean needSignIn = data.getBooleanExtra("KEY_ACCOUNT_SIGNOUT", false);
                    Logger.logInfo(TAG, "onActivityResult REQUEST_ACCOUNT_CODE b=" + needSignIn);

                    if (needSignIn) {
                        GlobalVar.getInstance().setCurrentUser(null);
                        Intent intent = new Intent(HomeActivity.this, AccountAddActivity.class);
                        intent.putExtra("KEY_FROM_DUMMYSTART", true);
                        startActivity(intent);
                        Process.killProcess(Process.myPid());
                    }
                }
            }break;

            case 3: {
                if (data != null && data.getAction() != null) {
                    Logger.logInfo(TAG, data.getAction());
                }

                // For request 3, on OK or cancel both the center fragment's progress dialog and
                // this activity's close; other result codes leave them up.
                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                    centerFragment.hideProgressDialog();
                    hideProgress();
                }
            }break;

			default:
			break;
		}
	}

	void showProgress() {
        progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither Back nor an outside touch dismisses it; only hideProgress does.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Reset to null so that shareScreenshot can run again.
            progressDialog = null;
        }
    }

	public void shareScreenshot(FrameLayout layout)
    {
        // A dialog still up means a share is in progress, so a second call does nothing until
        // hideProgress clears it.
        if (progressDialog == null) {

            showProgress();

            // The capture is written to this fixed file under AppConfig.appPath and then shared
            // from it.
            String filePath = AppConfig.appPath + "/Analyze-child-share.png";
            Bitmap screenShot = ScreenCapture.captureWindow(this);
            ScreenCapture.saveBitmap(screenShot, filePath);
            ScreenCapture.shareImage(filePath, this);
        }
    }

    public void expandSidebar() {
        View sidebar = slidingMenu.getmMenuView();

        // The menu spans the whole screen: with 1080 px, both the align width and the view width
        // become 1080, with the view at full screen height.
        slidingMenu.setAlignScreenWidth(DisplayHelper.getInstance().getDisplayMetrics(this).widthPixels);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(DisplayHelper.getInstance().getDisplayMetrics(this).widthPixels, DisplayHelper.getInstance().getDisplayMetrics(this).heightPixels);
        sidebar.setLayoutParams(params);

        // Expands by the width the side pane lacked: 1080 - 972 = 108 px.
        slidingMenu.expandMenu(DisplayHelper.getInstance().getDisplayMetrics(this).widthPixels - (int)( 4.5f * (DisplayHelper.getInstance().getDisplayMetrics(HomeActivity.this).widthPixels / 5)));
        sidebarFullWidth = !sidebarFullWidth;
    }
    public void collapseSidebar()
    {
        // Only a full-width sidebar is shrunk; otherwise nothing happens.
        if (sidebarFullWidth)
        {
            View sidebar = slidingMenu.getmMenuView();

            slidingMenu.setAlignScreenWidth((int)( 4.5f * (DisplayHelper.getInstance().getDisplayMetrics(HomeActivity.this).widthPixels / 5)));
            RelativeLayout.LayoutParams params;
            params = new RelativeLayout.LayoutParams( (int)( 4.5f * (DisplayHelper.getInstance().getDisplayMetrics(HomeActivity.this).widthPixels / 5)), DisplayHelper.getInstance().getDisplayMetrics(this).heightPixels);
            sidebar.setLayoutParams(params);

            // Collapses by the same 1080 - 972 = 108 px difference that expandSidebar added.
            slidingMenu.collapseMenu(DisplayHelper.getInstance().getDisplayMetrics(this).widthPixels - (int)(4.5f * (DisplayHelper.getInstance().getDisplayMetrics(HomeActivity.this).widthPixels / 5)));
            sidebarFullWidth = !sidebarFullWidth;
        }
    }
    public void updateCenterVisibility()
    {
    	centerFragment.updateCenterVisibility();
    }

    /** Left-button icon for the pane that shows now (the same choice as showLeftMenu / showHomeView). */
    public int getMenuIcon() {
        if (DashboardFragment.showing) {
            return R.drawable.bg_7_back2;
        }
        if (currentUser != null && currentUser.get__id() == 1) {
            return R.drawable.cancle_btn;
        }
        return R.drawable.btn_0_open_sidebar;
    }

    /** The swing view's own touches are off while the screen is locked. */
    public boolean isTouchLocked() {
        return centerFragment.isScreenLocked();
    }

    /** The PGA user's swings in the right pane, picked as the user list's PGA row picks them. */
    public void showPgaSwings() {
        // Looks up the user row with _id 1 and selects it in the history pane.
        rightFragment.selectUser(DatabaseManager.getInstance().queryUserOne("_id = ? ", new String[] { "1" }, null));
    }

    public void refreshHistory() {
        if (rightFragment != null) {
            rightFragment.refreshHistory();
        }
    }

    /** A swing's row changed (favourite): its feed is stored, so sync sends it. */
    public void refreshFeeds() {
        startSync();
    }

    /** Swings were deleted in the history pane: the home view and the dashboard list drop them. */
    public void onSwingsDeleted() {
        centerFragment.refreshSwingData();
        if (dashboardFragment != null) {
            dashboardFragment.refreshSwingList();
        }
        startSync();
    }
}
