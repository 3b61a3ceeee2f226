/*
 * Runs a multi-step registration flow by swapping fragments in one container, with a static user
 * and club list that are handed to GlobalVar for shared access. The intent action picks the start:
 * the two login actions open RegisterStep1Fragment with the close button hidden, and any other
 * action opens RegisterFragment. The public show methods move between steps; all but the first
 * screen go on the back stack. saveAndFinishRegistration stores the user, writes action feeds,
 * sets the current user and club in GlobalVar and opens HomeActivity. onBackPressed lets several
 * fragments react to back before the default pop.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ClubInfoItem;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.ui.RegisterStep1Fragment;
import com.ixbetia.golfsense.ui.RegisterStep1SuccessFragment;
import com.ixbetia.golfsense.ui.RegisterFragment;
import com.ixbetia.golfsense.ui.RegisterSuccessFragment;
import com.ixbetia.golfsense.ui.RegDetailFragment;
import com.ixbetia.golfsense.ui.RegisterClubsFragment;
import com.ixbetia.golfsense.ui.SwingGoalsFragment;
import com.ixbetia.golfsense.ui.GripSettingFragment;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {

    private static final String tag = RegisterActivity.class.getSimpleName();

    /**
     * Static, and replaced with fresh objects on every onCreate. The same instances are passed to
     * GlobalVar, so edits made through either reference are seen by both.
     */
    public static ZGUsersBean currentUser;
    public static List<ClubInfoItem> clubs;

    RegisterClubsFragment clubListFragment;
    private RegisterStep1Fragment loginFragment;
    private RegisterStep1SuccessFragment clubSetupFragment;
    private RegisterSuccessFragment selectClubFragment;
    private RegisterFragment welcomeFragment;
    private RegDetailFragment ironSetFragment;
    private SwingGoalsFragment gripFragment;
    private GripSettingFragment finishFragment;
    private View closeButton;
    private TextView saveGripButton;
    private ImageView addClubButton;

    private TextView titleView;
    /**
     * Defaults to 1 and is only read back from the saved bundle under the key "level" when the
     * activity is recreated.
     */
    int level = 1;

    /**
     * Records whether the close button was shown at start: false for the login actions, true
     * otherwise.
     */
    public boolean closeVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Creating new objects here drops any user or clubs left in the statics by an earlier
        // registration.
        currentUser = new ZGUsersBean();
        clubs = new ArrayList();
        GlobalVar.getInstance().setCompareUser(currentUser);
        GlobalVar.getInstance().setList(clubs);
        addClubButton = (ImageView) findViewById(R.id.reg_add_club);
        saveGripButton = (TextView) findViewById(R.id.reg_save_grip);
        // The save button goes through onBackPressed rather than popping directly, so the grip
        // save and grip text update handled there still run.
        saveGripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeButton = findViewById(R.id.reg_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.reg_title);

        String action = getIntent().getAction();

        // A start fragment is added only on first creation; on recreation the fragment manager
        // restores the container itself, and only level is read back.
        if (savedInstanceState == null) {
            // For example, ACTION_FROM_LOGIN_NO_GOAL hides close and shows RegisterStep1Fragment,
            // while a null action shows RegisterFragment with close visible. Both use add without
            // the back stack, so back from the first screen leaves the activity.
            if (action != null &&
                    (action.equals("ACTION_FROM_LOGIN") ||
                            action.equals("ACTION_FROM_LOGIN_NO_GOAL"))) {
                closeVisible = false;
                closeButton.setVisibility(View.GONE);
                if (loginFragment == null) {
                    loginFragment = new RegisterStep1Fragment();
                }
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, loginFragment).commit();
            } else {
                closeVisible = true;
                closeButton.setVisibility(View.VISIBLE);
                if (welcomeFragment == null) {
                    welcomeFragment = new RegisterFragment();
                }
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, welcomeFragment).commit();
            }
        } else {
            level = savedInstanceState.getInt("level");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * OK moves to club selection and NETWORK_ERROR to the iron set screen; any other result leaves
     * the current screen unchanged.
     */
    public void onAccountCheckResult(SignUpResult result) {
        switch (result) {
            case OK:
                showClubSelectFragment();
                break;
            case NETWORK_ERROR:
                showNetworkError();
                break;
            default:
                break;
        }
    }

    private void showNetworkError() {
        showIronSetFragment();
    }

    /**
     * The same two login actions skip RegisterStep1SuccessFragment and go straight to the iron set
     * screen.
     */
    public void showSetupFragment() {
        if (getIntent().getAction() != null &&
                (getIntent().getAction().equals("ACTION_FROM_LOGIN_NO_GOAL") ||
                        getIntent().getAction().equals("ACTION_FROM_LOGIN"))) {
            showIronSetFragment();
        } else {
            closeButton.setVisibility(View.GONE);
            if (clubSetupFragment == null) {
                clubSetupFragment = new RegisterStep1SuccessFragment();
            }
            // commitAllowingStateLoss still applies the replace after the activity state has been
            // saved, but the change can be lost if the activity is then recreated.
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack((String) null);
            transaction.replace(R.id.fragment_container, clubSetupFragment).commitAllowingStateLoss();
        }
    }

    public void showClubSelectFragment() {
        closeButton.setVisibility(View.GONE);
        if (selectClubFragment == null) {
            selectClubFragment = new RegisterSuccessFragment();
        }
        // Load the content view with a fragment.
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack((String) null);
        transaction.replace(R.id.fragment_container, selectClubFragment).commitAllowingStateLoss();
    }

    /**
     * Uses plain commit, which throws IllegalStateException after the state has been saved, so
     * this must run while the activity is active.
     */
    public void showIronSetFragment() {
        closeButton.setVisibility(View.GONE);
        if (ironSetFragment == null) {
            ironSetFragment = new RegDetailFragment();
        }

        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack((String) null);
        transaction.replace(R.id.fragment_container, ironSetFragment).commit();
    }


    /**
     * The fragment instance is kept across calls, so the add button's listener always targets the
     * same list fragment that is shown.
     */
    public void showClubListFragment() {
        if (clubListFragment == null) {
            clubListFragment = new RegisterClubsFragment();
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack((String) null);
        transaction.replace(R.id.fragment_container, clubListFragment).commit();
        addClubButton.setVisibility(View.VISIBLE);
        addClubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clubListFragment.openClubTypePicker();
            }
        });
    }

    /**
     * The static registering flag is set only when the fragment is first created; later calls
     * reuse the same instance.
     */
    public void showGripFragment() {
        if (gripFragment == null) {
            SwingGoalsFragment.registering = true;
            gripFragment = new SwingGoalsFragment();
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack((String) null);
        transaction.replace(R.id.fragment_container, gripFragment).commit();
        addClubButton.setVisibility(View.GONE);
    }

    public void showFinishFragment() {
        if (finishFragment == null) {
            finishFragment = new GripSettingFragment();
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack((String) null);
        transaction.replace(R.id.fragment_container, finishFragment).commit();
    }

    /**
     * The unfinished-registration marker is removed and the user's row updated before any feed is
     * written. The user-info feed is always inserted; a clubs feed follows only if the static list
     * holds at least one club.
     */
    public void saveAndFinishRegistration() {
        UserPrefs.deleteUnfinishedRegisterId(this, currentUser.get__id());
        GlobalVar.selectedIds.add(currentUser.get__id());
        DatabaseManager.getInstance().updateUsers(currentUser, "_id = ? ",
                new String[]{String.valueOf(currentUser.get__id())});
        ZGAction_feedsBean feed = new ZGAction_feedsBean();
        feed.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERINFO);
        feed.setExact_timestamp(System.currentTimeMillis());
        feed.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_USER);
        feed.setRelated_object_id(currentUser.get__id());
        feed.setUser_id(currentUser.get__id());
        DatabaseManager.getInstance().insertFeeds(feed);

        if (clubs.size() > 0) {
            ZGAction_feedsBean feed2 = new ZGAction_feedsBean();
            feed2.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERCLUBS);
            feed2.setExact_timestamp(System.currentTimeMillis());
            feed2.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_CLUBS);
            feed2.setRelated_object_id(currentUser.get__id());
            feed2.setUser_id(currentUser.get__id());
            DatabaseManager.getInstance().insertFeeds(feed2);
        }

        GlobalVar.getInstance().setCurrentUser(currentUser);
        GlobalVar.getInstance().setSelectedUser(currentUser);
        // This local list shadows the static clubs field, which is why the check below names
        // RegisterActivity.clubs explicitly.
        List clubs = DatabaseManager.getInstance().queryClubs("user_id = ? ",
                new String[]{String.valueOf(currentUser.get__id())}, null);
        // With clubs present, a feed of type 5 is inserted here only if the static list did not
        // already write one.
        if (clubs != null && clubs.size() > 0) {
            // The first stored club for this user becomes the current club.
            GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs.get(0));
            ZGAction_feedsBean feed3 = new ZGAction_feedsBean();
            feed3.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERCLUBS);
            feed3.setExact_timestamp(System.currentTimeMillis());
            feed3.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_CLUBS);
            feed3.setRelated_object_id(currentUser.get__id());
            feed3.setUser_id(currentUser.get__id());
            if (RegisterActivity.clubs.isEmpty()) {
                DatabaseManager.getInstance().insertFeeds(feed3);
            }
        } else {
            // With no stored clubs for the user, the first entry of getPgaClubs becomes the
            // current club, so that list must not be empty or get(0) throws.
            List clubs2 = DatabaseManager.getInstance().getPgaClubs();
            GlobalVar.getInstance().setCurrentClub((ZGClubsBean) clubs2.get(0));
        }
        // FLAG_ACTIVITY_SINGLE_TOP reuses a HomeActivity already on top of the stack. Calling
        // finish removes registration, so back does not return here.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setAction("ACTION_DASH");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * The listener uses clubListFragment, which stays null until showClubListFragment has run, so
     * a tap before then throws NullPointerException.
     */
    public void showAddClubButton() {
        addClubButton.setVisibility(View.VISIBLE);
        addClubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clubListFragment.openClubTypePicker();
            }
        });
    }

    public void hideAddClubButton() {
        addClubButton.setVisibility(View.GONE);
    }

    public void showSaveButton() {
        saveGripButton.setVisibility(View.VISIBLE);
    }

    public void hideSaveButton() {
        saveGripButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If the first three fragments' handleBack returns true, back is consumed and nothing else
     * runs. The grip and finish fragments only trigger side effects (showing the add button and
     * saving goals, or updating grip text and hiding save); back then still reaches super, which
     * pops the back stack.
     */
    @Override
    public void onBackPressed() {
        if ((loginFragment != null && loginFragment.handleBack()) ||
                (selectClubFragment != null && selectClubFragment.handleBack()) ||
                (ironSetFragment != null && ironSetFragment.handleBack())) {
            return;
        }
        if (gripFragment != null && gripFragment.handleBack()) {
            showAddClubButton();
            gripFragment.saveGoals();
        }
        if (finishFragment != null && finishFragment.handleBack()) {
            if (ironSetFragment != null) {
                ironSetFragment.updateGripText();
                hideSaveButton();
            }
        }
        super.onBackPressed();
    }
}
