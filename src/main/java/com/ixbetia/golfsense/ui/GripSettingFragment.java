/*
 * Lets the user adjust a grip with four arrow buttons, using two settings: a posture from 1 to 10
 * that picks one of ten grip drawables, and a position from 1 to 10 that shifts that drawable
 * vertically. On resume it reads the current user from GlobalVar, draws the stored grip and binds
 * the arrows. Each arrow click then edits that in-memory user and refreshes the title. On pause
 * the user goes back to GlobalVar and, only when the host is DashBoardSettingActivity, is written
 * to the database, logged as an action feed row and pushed to SyncService. The user field is first
 * set in updateGripImage, so onClick and onPause rely on onResume having run.
 */
package com.ixbetia.golfsense.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.logic.SyncService;
import com.ixbetia.golfsense.ui.activities.DashBoardSettingActivity;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.util.GlobalVar;

public class GripSettingFragment extends Fragment implements OnClickListener {

    /**
     * Host activity, kept only when it is a DashBoardSettingActivity or RegisterActivity. Other
     * hosts leave it null, so every host-type branch below is skipped for them.
     */
    Activity activity;

    private ImageView topButton, leftButton, rightButton, bottomButton;
    private ImageView clubImage;
    private ImageView gripImage;
    private ZGUsersBean user;
    private TextView settingTitle;

    private TextView saveButton;
    private LinearLayout topLayout;

    /**
     * Ten left-side grip drawables indexed by posture minus one, used when getRight_handed() is
     * not 0. Posture 1 maps to index 0 and posture 10 to index 9.
     */
    private int[] leftGripImages = {R.drawable.ct_4_grip_left_1, R.drawable.ct_4_grip_left_2,
            R.drawable.ct_4_grip_left_3, R.drawable.ct_4_grip_left_4, R.drawable.ct_4_grip_left_5,
            R.drawable.ct_4_grip_left_6, R.drawable.ct_4_grip_left_7, R.drawable.ct_4_grip_left_8,
            R.drawable.ct_4_grip_left_9, R.drawable.ct_4_grip_left_10};

    /**
     * Right-side counterpart of leftGripImages, used when getRight_handed() returns 0. The clamps
     * to 1..10 keep every index in 0..9.
     */
    private int[] rightGripImages = {R.drawable.ct_4_grip_right_1, R.drawable.ct_4_grip_right_2,
            R.drawable.ct_4_grip_right_3, R.drawable.ct_4_grip_right_4, R.drawable.ct_4_grip_right_5,
            R.drawable.ct_4_grip_right_6, R.drawable.ct_4_grip_right_7, R.drawable.ct_4_grip_right_8,
            R.drawable.ct_4_grip_right_9, R.drawable.ct_4_grip_right_10};

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof DashBoardSettingActivity) {
            this.activity = (DashBoardSettingActivity) activity;
        } else if (activity instanceof RegisterActivity) {
            this.activity = (RegisterActivity) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard_set_grip, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

    }

    /**
     * Looks up all views in the inflated layout, so it has to run after onCreateView. The save
     * button is wired here once, while the arrow listeners are bound later in onResume.
     */
    public void initViews() {
        View rootView = getView();
        topButton = (ImageView) rootView.findViewById(R.id.grip_top_btn);
        leftButton = (ImageView) rootView.findViewById(R.id.grip_left_btn);
        rightButton = (ImageView) rootView.findViewById(R.id.grip_right_btn);
        bottomButton = (ImageView) rootView.findViewById(R.id.grip_bottom_btn);
        clubImage = (ImageView) rootView.findViewById(R.id.grip_club_img);
        gripImage = (ImageView) rootView.findViewById(R.id.grip_img);
        settingTitle = (TextView) rootView.findViewById(R.id.grip_setting_title);
        saveButton = (TextView) rootView.findViewById(R.id.grip_save);
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving only leaves the page through the host's back handling; the actual
                // persistence happens afterwards in onPause.
                if (activity instanceof DashBoardSettingActivity) {
                    ((DashBoardSettingActivity) activity).onBackPressed();
                } else if (activity instanceof RegisterActivity) {
                    ((RegisterActivity) activity).onBackPressed();
                }

            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.top);
        // The top bar is shown only inside the dashboard settings screen. During registration the
        // title goes to RegisterActivity instead, set in updateGripImage and onClick.
        if (activity instanceof DashBoardSettingActivity) {
            topLayout.setVisibility(View.VISIBLE);
        } else if (activity instanceof RegisterActivity) {
            topLayout.setVisibility(View.GONE);
        }

    }

    /** True while this page is on screen (RegisterActivity then shows the new grip on back). */
    public boolean handleBack() {
        return isVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Publishes the edited user so other screens read the new grip. This happens for both
        // hosts, while the database write below happens only for the dashboard host.
        GlobalVar.getInstance().setCurrentUser(user);
        if (activity instanceof DashBoardSettingActivity) {
            this.saveGrip();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Persists the user row matched by its _id and records an update-userinfo action feed entry
     * for that user, stamped with the current time. It then starts SyncService with action value 0
     * and the user's local id. It dereferences user and activity, so it needs updateGripImage to
     * have run and a host to be attached.
     */
    public void saveGrip() {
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
    public void onResume() {
        super.onResume();
        // The user must be loaded and the grip drawn before the listeners are bound, because
        // onClick reads user immediately.
        updateGripImage();
        this.bindListeners();
    }

    @SuppressLint("NewApi")
    public void updateGripImage() {
        // Reloads user on each resume, so edits another screen made in GlobalVar are picked up.
        // The fragment then edits this same object in place.
        user = GlobalVar.getInstance().getCurrentUser();

        // A value of 0 selects the right-side drawables. This is the only branch that also hides
        // the arrow buttons at the ends of the range.
        if (user.getRight_handed() == 0) {

            clubImage.setImageResource(R.drawable.ct_4_grip_right_0);
            int gripPosture = (int) user.getGrip_posture();
            int gripPosition = (int) user.getGrip_position();

            // Clamp example: a stored posture of 0 becomes 1, shows rightGripImages[0] and hides
            // the left arrow; a stored 14 becomes 10 and hides the right arrow.
            if (gripPosture > 10) {
                gripPosture = 10;
            } else if (gripPosture < 1) {
                gripPosture = 1;
            }

            // This method only hides arrows. onClick makes the opposite arrow visible again when a
            // step moves away from an end.
            if (gripPosture == 10) {
                rightButton.setVisibility(View.INVISIBLE);
            } else if (gripPosture == 1) {
                leftButton.setVisibility(View.INVISIBLE);
            }

            if (gripPosition > 10) {
                gripPosition = 10;
            } else if (gripPosition < 1) {
                gripPosition = 1;
            }
            if (gripPosition == 10) {
                bottomButton.setVisibility(View.INVISIBLE);
            } else if (gripPosition == 1) {
                topButton.setVisibility(View.INVISIBLE);
            }

            // Posture alone picks the drawable; position only sets the scroll offset applied next.
            gripImage.setImageResource(rightGripImages[gripPosture - 1]);
            // each grip position step moves the image by 10 pixels
            // Scrolling by a negative y shows the image lower, e.g. position 4 moves it
            // (4-1)*10 = 30 pixels down. The scroll offset is relative to the view's own
            // content, so its layout position is not added.
            gripImage.scrollTo(0, -(gripPosition - 1) * 10);

        } else {
            clubImage.setImageResource(R.drawable.ct_4_grip_left_0);
            int gripPosture = (int) user.getGrip_posture();
            int gripPosition = (int) user.getGrip_position();
            if (gripPosture > 10) {
                gripPosture = 10;
            } else if (gripPosture < 1) {
                gripPosture = 1;
            }

            if (gripPosition > 10) {
                gripPosition = 10;
            } else if (gripPosition < 1) {
                gripPosition = 1;
            }

            gripImage.setImageResource(leftGripImages[gripPosture - 1]);
            // Uses the same absolute scroll as the other branch, e.g. position 1 gives scroll 0
            // and position 10 gives -90.
            gripImage.scrollTo(0, -(gripPosition - 1) * 10);

        }

        // Forces a redraw after the resource and scroll changes.
        gripImage.invalidate();
        if (activity instanceof DashBoardSettingActivity) {
            // The title reads label-position-posture from the user's stored values, not the
            // clamped locals, e.g. stored position 4 and posture 7 give label-4-7.
            settingTitle.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.str12_7)))
                    .append("-").append((int) user.getGrip_position()).append("-").append((int) user.getGrip_posture())
                    .toString());
        } else if(activity instanceof RegisterActivity){
            ((RegisterActivity)activity).setTitleText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.str12_7)))
            .append("-").append((int) user.getGrip_position()).append("-").append((int) user.getGrip_posture())
            .toString());
            ((RegisterActivity) activity).hideAddClubButton();
        }
    }

    public void bindListeners() {
        topButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
    }

    /**
     * Arrows step the user's values by one within 1..10. Posture is clamped before the switch,
     * while position is taken as stored. Scrolling is relative here: from position 4 (scroll -30),
     * pressing top gives position 3, and scrollBy(0, 10) leaves the scroll at -20, matching the
     * -(3-1)*10 that updateGripImage would set.
     */
    public void onClick(View view) {
        int gripPosture = (int) user.getGrip_posture();
        int gripPosition = (int) user.getGrip_position();
        if (gripPosture > 10) {
            gripPosture = 10;
        } else if (gripPosture < 1) {
            gripPosture = 1;
        }

        switch (view.getId()) {
            case R.id.grip_top_btn: {
                // Moving up always leaves the bottom end, so the down arrow is shown first.
                this.bottomButton.setVisibility(View.VISIBLE);
                if (gripPosition > 1) {
                    gripPosition--;
                    this.gripImage.scrollBy(0, 10);
                }

                if (gripPosition == 1) {
                    this.topButton.setVisibility(View.INVISIBLE);
                }
            }
                break;

            case R.id.grip_bottom_btn: {
                this.topButton.setVisibility(View.VISIBLE);
                if (gripPosition < 10) {
                    gripPosition++;
                    this.gripImage.scrollBy(0, -10);
                }

                if (gripPosition == 10) {
                    this.bottomButton.setVisibility(View.INVISIBLE);
                }
            }
                break;

            // Left lowers the posture and swaps the drawable without touching the scroll, so the
            // grip keeps its vertical place; e.g. posture 5 becomes 4 and shows the image at index
            // 3.
            case R.id.grip_left_btn: {
                this.rightButton.setVisibility(View.VISIBLE);
                if (gripPosture > 1) {
                    gripPosture--;
                    if (user.getRight_handed() == 0) {
                        this.gripImage.setImageResource(rightGripImages[gripPosture - 1]);
                    } else {
                        this.gripImage.setImageResource(leftGripImages[gripPosture - 1]);
                    }
                }

                if (gripPosture == 1) {
                    this.leftButton.setVisibility(View.INVISIBLE);
                }

            }
                break;

            case R.id.grip_right_btn: {
                this.leftButton.setVisibility(View.VISIBLE);
                if (gripPosture < 10) {
                    gripPosture++;
                    if (user.getRight_handed() == 0) {
                        this.gripImage.setImageResource(rightGripImages[gripPosture - 1]);
                    } else {
                        this.gripImage.setImageResource(leftGripImages[gripPosture - 1]);
                    }
                }

                if (gripPosture == 10) {
                    this.rightButton.setVisibility(View.INVISIBLE);
                }
            }
                break;

            case R.id.setting_close: {
                activity.finish();
            }
                break;

        }

        this.gripImage.invalidate();
        // Writes back even when nothing moved, so the clamp sticks: a stored posture of 0 becomes
        // 1 after any arrow click. These changes stay in memory until onPause.
        user.setGrip_posture(gripPosture);
        user.setGrip_position(gripPosition);

        // The title is rebuilt from the values just stored, so it matches the new step.
        if (activity instanceof DashBoardSettingActivity) {
            settingTitle.setText(new StringBuilder(String.valueOf(AppContext.getInstance().getResources()
                    .getString(R.string.str1_12))).append("-").append((int) user.getGrip_position()).append("-")
                    .append((int) user.getGrip_posture()).toString());
        } else if(activity instanceof RegisterActivity){
            ((RegisterActivity)activity).setTitleText(new StringBuilder(String.valueOf(AppContext.getInstance().getResources()
            .getString(R.string.str1_12))).append("-").append((int) user.getGrip_position()).append("-")
            .append((int) user.getGrip_posture()).toString());
            ((RegisterActivity) activity).hideAddClubButton();
        }

    }
}
