/*
 * Edits the user's handicap, which has two parts: a style chosen with six mutually exclusive
 * checkboxes, and an index chosen on two wheels in a dialog as a whole part plus a tenths digit.
 * When the view is created it reads the current user from GlobalVar, fills the views, copies style
 * and index into pending fields and binds the listeners. Clicks change only those pending fields
 * and the displayed text. saveHandicap copies them into the user, publishes it to GlobalVar,
 * updates the database row, adds an action feed entry and starts SyncService.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.logic.SyncService;
import com.ixbetia.golfsense.ui.activities.DashBoardSettingActivity;
import com.ixbetia.golfsense.ui.wheel.ArrayWheelAdapter;
import com.ixbetia.golfsense.ui.wheel.NumericWheelAdapter;
import com.ixbetia.golfsense.ui.wheel.WheelView;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

public class HandicapSettingFragment extends Fragment implements OnClickListener {

    DashBoardSettingActivity activity;
    private RelativeLayout handicapLayout;
    private CheckBox usgaCheck, egaCheck, conguCheck, rcgaCheck, usgaAusCheck, otherCheck;

    private ZGUsersBean user;

    private Button cancelButton, saveButton;
    private ImageView closeButton;


    @Override
    public void onAttach(Activity activity) {
        // The cast means that attaching to any host other than DashBoardSettingActivity throws a
        // ClassCastException.
        this.activity = (DashBoardSettingActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Copies the pending style and index into user before anything is written, so the GlobalVar
     * copy, the database row and the sync all see the same values. It needs onViewCreated to have
     * set user and onAttach to have set activity.
     */
    public void saveHandicap() {

        Logger.logInfo("hand_style", " " + handStyle);
        Logger.logInfo("hand_index", "handicap1=\t\t" + handIndex1 + "=handicap2= " + handIndex2);
        user.setHandstyle(handStyle);
        user.setHandindex1(handIndex1);
        user.setHandindex2(handIndex2);

        // Published before the database write so other screens read the new handicap from memory.
        GlobalVar.getInstance().setCurrentUser(user);

        // Updates only the row whose _id equals the user's id. The feed row below records an
        // update-userinfo event for that user at the current time, and SyncService is then started
        // with action value 0 and that id.
        DatabaseManager.getInstance().updateUsers(user, "_id = ?",
                new String[] { Integer.toString(user.get__id()) });

        ZGAction_feedsBean action = new ZGAction_feedsBean();
        action.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERINFO);
        action.setExact_timestamp(System.currentTimeMillis());
        action.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_USER);
        action.setRelated_object_id(user.get__id());
        action.setUser_id(user.get__id());

        DatabaseManager.getInstance().insertFeeds(action);

        Intent intent = new Intent(activity, SyncService.class);
        intent.putExtra("KEY_SERVICE_ACTION", 0);
        intent.putExtra("KEY_USER_LOCALID", user.get__id());
        activity.startService(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard_set_handicap, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // user must be loaded before initViews, which reads its handicap to fill the value text,
        // and before updateCheckboxes.
        user = GlobalVar.getInstance().getCurrentUser();
        this.initViews();
        this.updateCheckboxes();
        this.bindListeners();
    }

    public void initViews() {
        View rootView = getView();

        handicapValue = (TextView) rootView.findViewById(R.id.handicap_Value);
        handicapLayout = (RelativeLayout) rootView.findViewById(R.id.handicap);

        usgaCheck = (CheckBox) rootView.findViewById(R.id.dashboard_set_handicap_usga_select);
        egaCheck = (CheckBox) rootView.findViewById(R.id.dashboard_set_handicap_ega_select);
        conguCheck = (CheckBox) rootView.findViewById(R.id.dashboard_set_handicap_congu_select);
        rcgaCheck = (CheckBox) rootView.findViewById(R.id.dashboard_set_handicap_rcga_select);
        usgaAusCheck = (CheckBox) rootView.findViewById(R.id.dashboard_set_handicap_usgaAus_select);
        otherCheck = (CheckBox) rootView.findViewById(R.id.dashboard_set_handicap_other_select);
        // decimalSuffixes has 10 entries, so a stored handindex2 outside 0..9 is clamped to that
        // range for display; e.g. 12 and 3 show as "12.3".
        handicapValue.setText(new StringBuilder(String.valueOf(user.getHandindex1()))
                .append(decimalSuffixes[Math.max(0, Math.min(decimalSuffixes.length - 1, user.getHandindex2()))])
                .toString());

        cancelButton = (Button) rootView.findViewById(R.id.handicap_cancle);
        saveButton = (Button) rootView.findViewById(R.id.handicap_save);
        closeButton = (ImageView) rootView.findViewById(R.id.setting_close);

    }

    /**
     * Checks the box that matches the stored style 0 to 5 and copies style and index into the
     * pending fields. A style outside 0..5 leaves every box unchecked but is still kept in
     * handStyle. With a null user nothing changes, and the pending fields keep their default of 0.
     */
    public void updateCheckboxes() {
        if (user != null) {

            handStyle = user.getHandstyle();
            switch (handStyle) {
                case 0: {
                    usgaCheck.setChecked(true);
                }
                    break;
                case 1: {
                    egaCheck.setChecked(true);
                }
                    break;
                case 2: {
                    conguCheck.setChecked(true);
                }
                    break;
                case 3: {
                    rcgaCheck.setChecked(true);
                }
                    break;

                case 4: {
                    usgaAusCheck.setChecked(true);
                }
                    break;
                case 5: {
                    otherCheck.setChecked(true);
                }
                    break;

            }

            handIndex1 = user.getHandindex1();
            handIndex2 = user.getHandindex2();
        }

    }

    public void bindListeners() {
        handicapLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showHandicapDialog();

            }
        });

        // Cancel pops this fragment off the back stack directly, while save goes through the
        // activity's back handling. Neither writes the pending values here.
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().popBackStack();

            }
        });

        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.onBackPressed();

            }
        });

        // Closing finishes the whole settings activity, not just this page.
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();

            }
        });

        // All six boxes share onClick, which leaves exactly one of them checked after each click.
        usgaCheck.setOnClickListener(this);
        egaCheck.setOnClickListener(this);
        conguCheck.setOnClickListener(this);
        rcgaCheck.setOnClickListener(this);
        usgaAusCheck.setOnClickListener(this);
        otherCheck.setOnClickListener(this);

    }

    /**
     * Pending handicap style, 0 to 5 in checkbox order, written to the user only by saveHandicap.
     */
    private int handStyle;

    @Override
    public void onClick(View v) {

        // Each case checks the clicked box and clears the other five. This overrides the
        // checkbox's own toggle, so clicking a box that is already checked keeps it checked.
        switch (v.getId()) {
            case R.id.dashboard_set_handicap_usga_select: {
                usgaCheck.setChecked(true);
                egaCheck.setChecked(false);
                conguCheck.setChecked(false);
                rcgaCheck.setChecked(false);
                usgaAusCheck.setChecked(false);
                otherCheck.setChecked(false);
                handStyle = 0;
            }
                break;
            case R.id.dashboard_set_handicap_ega_select: {

                egaCheck.setChecked(true);
                usgaCheck.setChecked(false);
                conguCheck.setChecked(false);
                rcgaCheck.setChecked(false);
                usgaAusCheck.setChecked(false);
                otherCheck.setChecked(false);
                handStyle = 1;

            }
                break;
            case R.id.dashboard_set_handicap_congu_select: {

                conguCheck.setChecked(true);
                usgaCheck.setChecked(false);
                egaCheck.setChecked(false);
                rcgaCheck.setChecked(false);
                usgaAusCheck.setChecked(false);
                otherCheck.setChecked(false);
                handStyle = 2;
            }
                break;
            case R.id.dashboard_set_handicap_rcga_select: {

                rcgaCheck.setChecked(true);
                usgaCheck.setChecked(false);
                egaCheck.setChecked(false);
                conguCheck.setChecked(false);
                usgaAusCheck.setChecked(false);
                otherCheck.setChecked(false);
                handStyle = 3;
            }
                break;
            case R.id.dashboard_set_handicap_usgaAus_select: {

                usgaAusCheck.setChecked(true);
                usgaCheck.setChecked(false);
                egaCheck.setChecked(false);
                conguCheck.setChecked(false);
                rcgaCheck.setChecked(false);
                otherCheck.setChecked(false);
                handStyle = 4;
            }
                break;
            case R.id.dashboard_set_handicap_other_select: {

                otherCheck.setChecked(true);
                usgaCheck.setChecked(false);
                egaCheck.setChecked(false);
                conguCheck.setChecked(false);
                rcgaCheck.setChecked(false);
                usgaAusCheck.setChecked(false);
                handStyle = 5;

            }
                break;

            default:
                break;

        }
    }

    /**
     * Shows the pending index as its whole part followed by the tenths suffix.
     */
    TextView handicapValue;
    /**
     * Pending whole part of the index, 0..50 once picked on the wheel. handIndex2 is the tenths
     * digit and is also used as an index into decimalSuffixes.
     */
    int handIndex1;
    int handIndex2;

    /**
     * Six style labels resolved from the app's resources when the fragment instance is
     * constructed, so AppContext must already be usable by then.
     */
    final String[] styleNames = new String[] {
            AppContext.getInstance().getResources().getString(R.string.str12_20),
            AppContext.getInstance().getResources().getString(R.string.str12_21),
            AppContext.getInstance().getResources().getString(R.string.str12_22),
            AppContext.getInstance().getResources().getString(R.string.str12_23),
            AppContext.getInstance().getResources().getString(R.string.str12_24),
            AppContext.getInstance().getResources().getString(R.string.str12_25) };

    /**
     * The index equals the tenths digit, e.g. index 7 yields ".7".
     */
    final String decimalSuffixes[] = new String[] { ".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9" };

    /**
     * Builds a new dialog on each call. The wheels are preset from the stored user values rather
     * than the pending ones, so a pick confirmed earlier but not yet saved is not shown again.
     */
    public void showHandicapDialog() {

        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        View view = layoutInflater.inflate(R.layout.account_select_handicap, null);

        final WheelView wv_handicap1 = (WheelView) view.findViewById(R.id.handicap1);
        // The wheel spans 0 to 50, and the code treats the item index as the whole number itself.
        wv_handicap1.setViewAdapter(new NumericWheelAdapter(activity, 0, 50));

        // Clamp example: a stored 63 starts the wheel at 50, and a stored -2 starts it at 0.
        if (user.getHandindex1() > 50) {
            wv_handicap1.setCurrentItem(50);
        } else if (user.getHandindex1() < 0) {
            wv_handicap1.setCurrentItem(0);
        } else {
            wv_handicap1.setCurrentItem(user.getHandindex1());
        }

        final WheelView wv_handicap2 = (WheelView) view.findViewById(R.id.handicap2);
        wv_handicap2.setViewAdapter(new ArrayWheelAdapter(activity, decimalSuffixes));

        // these range checks change nothing; the stored decimal index is used as is
        if (user.getHandindex2() > (decimalSuffixes.length - 1)) {
        } else if (user.getHandindex2() < 0) {
        }
        wv_handicap2.setCurrentItem(user.getHandindex2());

        // Only a positive button is added, so leaving the dialog any other way keeps the previous
        // pending values.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        alertDialog.setView(view);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Picking items 8 and 5 sets the pending index to 8 and 5 and shows "8.5".
                        // The user object is not touched until saveHandicap.
                        handIndex1 = wv_handicap1.getCurrentItem();
                        handIndex2 = wv_handicap2.getCurrentItem();
                        handicapValue.setText(new StringBuilder(String.valueOf(handIndex1)).append(decimalSuffixes[handIndex2])
                                .toString());
                        dialog.dismiss();

                    }
                });

        alertDialog.show();
    }

}
