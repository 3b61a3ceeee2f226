/*
 * Starts from the account screen with no user, follows the explore button into the welcome tour,
 * and checks the tour's pages and its exit to the home screen. Only the first explore shows the
 * tour; the second one in the same test must go straight home.
 */
package com.ixbetia.golfsense.ui;

import android.content.Intent;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.activities.AccountAddActivity;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.ui.activities.WelcomeActivity;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The welcome tour: the first explore from the account screen shows it, its exit goes home. */
@RunWith(RobolectricTestRunner.class)
public class DashWelcomeTest {

	/**
	 * Clears the shared GlobalVar users and club so whatever exploring set does not leak into
	 * other test classes in the same run.
	 */
	@After
	public void reset() {
		GlobalVar.getInstance().setCurrentUser(null);
		GlobalVar.getInstance().setSelectedUser(null);
		GlobalVar.getInstance().setCurrentClub(null);
	}

	@Test
	public void firstExploreShowsTheTourThenHome() {
		AccountAddActivity start = Robolectric.buildActivity(AccountAddActivity.class).setup().get();
		start.findViewById(R.id.account_explore).performClick();
		Intent tour = shadowOf(start).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), tour.getComponent().getClassName());
		// This action is what makes the tour go home when it exits.
		assertEquals("intent_action_into_home", tour.getAction());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, tour).setup().get();
		// The tour gallery must hold 7 pages.
		assertEquals(7, ((ImageGallery) welcome.findViewById(R.id.welcome_gallery)).getAdapter().getCount());
		welcome.findViewById(R.id.welcome_exit).performClick();
		Intent home = shadowOf(welcome).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// Home is opened with the history action, not the dashboard one.
		assertEquals("ACTION_PGA_HISTORY", home.getAction());
		start.findViewById(R.id.account_explore).performClick(); // later explores go straight home
		assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
