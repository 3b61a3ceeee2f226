/*
 * The fragment builds the left pane: it nests the DashboardFragment2 menu, lists the users
 * followed by two action rows, and shows the sync icon and a count badge. HomeActivity drives it
 * through refreshSwingList, refreshUserList, updateSyncState, setCloudCount and onHidden. Each of
 * these only does its work once onViewCreated has bound the views and created swingList.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.ArrayList;
import java.util.List;

/**
 * Left pane of HomeActivity: the dashboard menu (DashboardFragment2, added through the activity's
 * fragment manager into this pane's container), the sync state and the user list.
 */
public class DashboardFragment extends Fragment implements AdapterView.OnItemClickListener {
	public static final String TAG = DashboardFragment.class.getSimpleName();
	/** True while the left pane is open. */
	public static boolean showing = false;

	HomeActivity activity;
	DashboardFragment2 menu;
	public SwingList swingList;
	ListView userListView;
	List users;
	ImageView syncIcon;
	TextView cloudCountText;

	/** The swing totals of the menu. */
	public static class SwingList {
		/**
		 * Holds the fragment so the refresh can reach the menu it created.
		 */
		final DashboardFragment fragment;
		SwingList(DashboardFragment f) {
			fragment = f;
		}
		/**
		 * The menu is added with an asynchronous commit, so until its view exists a refresh does
		 * nothing.
		 */
		public void refresh() {
			if (fragment.menu != null && fragment.menu.getView() != null)
				fragment.menu.loadData();
		}
	}

	@Override
	public void onAttach(Activity a) {
		// Any host other than HomeActivity makes this cast throw.
		activity = (HomeActivity) a;
		super.onAttach(a);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dashboard, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		syncIcon = (ImageView) v.findViewById(R.id.dash_sync_icon);
		cloudCountText = (TextView) v.findViewById(R.id.dash_cloud_count);
		userListView = (ListView) v.findViewById(R.id.dash_user_list);
		userListView.setOnItemClickListener(this);
		v.findViewById(R.id.dash_users_toggle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isShown is also false while an ancestor is hidden; in that case the toggle makes
				// the list visible.
				userListView.setVisibility(userListView.isShown() ? View.GONE : View.VISIBLE);
			}
		});
		swingList = new SwingList(this);
		menu = new DashboardFragment2();
		// Replacing rather than adding means a repeated onViewCreated leaves only one menu in the
		// container.
		getFragmentManager().beginTransaction().replace(R.id.dash_menu_container, menu).commit();
		refreshUserList();
		updateSyncState();
	}

	public void refreshSwingList() {
		swingList.refresh();
	}

	/** Users ordered by role, then the sign-in row and the add row that UserListAdapter2 expects. */
	public void refreshUserList() {
		if (userListView == null)
			return;
		// The list is copied into a new ArrayList so the two action rows can be appended without
		// changing the query result.
		users = new ArrayList(DatabaseManager.getInstance().queryUsers(null, null, "role DESC"));
		users.add(actionRow(getString(R.string.dash_sign_in)));
		users.add(actionRow(getString(R.string.dash_add_user)));
		userListView.setAdapter(new UserListAdapter2(this, activity, users));
	}

	/**
	 * Action rows use id -1, so they cannot be mistaken for a stored user.
	 */
	private static ZGUsersBean actionRow(String name) {
		ZGUsersBean row = new ZGUsersBean();
		row.set__id(-1);
		row.setFname(name);
		row.setLname("");
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is matched against the two rows appended last. For example, with 3 users
		// the size is 5: positions 0 to 2 select a user, 3 opens the account-add screen, and 4
		// opens registration.
		if (position == users.size() - 2) {
			activity.openAccountAddActivity();
		} else if (position == users.size() - 1) {
			activity.openRegisterActivity();
		} else {
			GlobalVar.getInstance().setSelectedUser((ZGUsersBean) users.get(position));
			activity.showRightMenu();
		}
	}

	/** Sync state as GlobalVar keeps it: 0 syncing, 2 failed, otherwise idle. */
	public void updateSyncState() {
		// Returns early if the view does not exist yet.
		if (syncIcon == null)
			return;
		// The icon is chosen from the value of getSwingCount: 0 and 2 each have their own icon,
		// and every other value shares a third.
		int state = GlobalVar.getInstance().getSwingCount();
		syncIcon.setImageResource(state == 0 ? R.drawable.btn_0_sync_btn_icon2
				: state == 2 ? R.drawable.btn_0_sync_btn_icon1_2 : R.drawable.btn_0_sync_btn_icon3);
	}

	public void setCloudCount(int count) {
		// A count of zero or less hides the badge. A positive count uses the text view without a
		// null check, so it needs the view to exist.
		if (count > 0) {
			cloudCountText.setVisibility(View.VISIBLE);
			cloudCountText.setText(String.valueOf(count));
		} else {
			hideCloudCount();
		}
	}

	public void hideCloudCount() {
		if (cloudCountText != null)
			cloudCountText.setVisibility(View.GONE);
	}

	/** Called when the pane slides away: the user list closes. */
	public void onHidden() {
		// Only the user list is closed here; the menu and the sync icon are left as they are.
		if (userListView != null)
			userListView.setVisibility(View.GONE);
	}
}
