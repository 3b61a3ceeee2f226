/*
 * Exercises the data layer against the app's database under Robolectric. It covers the seeded
 * rows, swing and origin round trips through DatabaseManager, feeds and sessions, the club
 * catalogue helpers, goal strings, score bands and swing analysis. Each test reaches its
 * singletons through getInstance. The @After hook closes the database and nulls every static
 * self-typed field, so the next test builds fresh instances on its own Context and database.
 * storeSwing and group build the shared swing fixture that several tests read back.
 */
package com.ixbetia.golfsense.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.AnalysisData;
import com.ixbetia.golfsense.data.models.DatabaseHelper;
import com.ixbetia.golfsense.data.models.GoalsData;
import com.ixbetia.golfsense.data.models.ScoreData;
import com.ixbetia.golfsense.data.models.SortedMakeIds;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGOriginsBean;
import com.ixbetia.golfsense.data.models.ZGSessionBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.util.ClubFaceAngleHelper;
import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubMakeHelper;
import com.ixbetia.golfsense.util.ClubModelHelper;
import com.ixbetia.golfsense.util.ClubShaftHelper;
import com.ixbetia.golfsense.util.ClubStaticDataHelper;
import com.ixbetia.golfsense.util.ClubSubShaftHelper;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.ClubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

/** The data layer: database and seed, DatabaseManager through GolfProvider, catalogue, goals and scores. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * One value serves as the swing's local id and creation time, and as the related object and
	 * session id in other tests, so the queries link rows by it.
	 */
	static final long SWING = 1700000000000L;

	/** The singletons keep the Context of the test that made them: drop them after each test. */
	@After
	public void resetSingletons() throws Exception {
		// The database is closed before its holder is nulled, so no open handle is left behind.
		DatabaseHelper.getInstance().close();
		for (Class<?> c : new Class<?>[] { DatabaseHelper.class, DatabaseManager.class, GlobalVar.class,
				ClubTypeManager.class, ClubSubTypeManager.class, ClubShaftHelper.class, ClubSubShaftHelper.class,
				ClubFaceAngleHelper.class, ClubStaticDataHelper.class, ClubImageResolver.class, ClubMakeHelper.class,
				ClubModelHelper.class }) {
			for (Field f : c.getDeclaredFields()) {
				// Only static fields whose type is the class itself are cleared. Any other static
				// state in these classes keeps its value between tests.
				if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** One origin group of 44 numbers: hand velocity (1,2,2), club velocity (3,4,12) * k, a feature type. */
	static String group(double k, int feature) {
		// Each group has 44 values, and any value not set below stays 0.
		double[] v = new double[44];
		v[0] = 1; v[1] = 2; v[2] = 2;
		// k scales only the club velocity: k 2 gives (6, 8, 24), which the origins test reads back
		// from the second group.
		v[24] = 3 * k; v[25] = 4 * k; v[26] = 12 * k;
		v[28] = feature;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 44; i++) {
			// Locale.US keeps a dot as the decimal sign. Values get five decimals, commas separate
			// them and a semicolon ends the group, so groups can be joined directly.
			sb.append(String.format(Locale.US, "%.5f", v[i])).append(i < 43 ? "," : ";");
		}
		return sb.toString();
	}

	static void storeSwing() {
		ZGSwingsBean s = new ZGSwingsBean();
		s.setL_id(SWING);
		s.setClient_created(SWING);
		s.setUser_id(1);
		s.setSwing_type(1);
		s.setClub_type_1(1);
		s.setImpact_speed(100);
		s.setUpswing_A_time(0.6);
		s.setUpswing_B_time(0.3);
		s.setDownswing_impact_time(0.3);
		s.setScore(80);
		DatabaseManager.getInstance().insertSwings(s);
		// The origins string is a leading 3, the app version constant and two groups (k 1 with
		// feature 1, k 2 with feature 21), separated by "|".
		DatabaseManager.getInstance().insertOrigins(SWING, "3|" + ZGOriginsBean.ORIGIN_APP_VERSION + "|" + group(1, 1) + group(2, 21));
	}

	@Test
	public void freshDatabaseHoldsPgaUserClubAndCatalogue() {
		// Opens the database first, so the getters below read the seeded rows.
		DatabaseHelper.getInstance().openDb();
		DatabaseManager dm = DatabaseManager.getInstance();
		assertEquals(1, dm.getPgaUser().get__id());
		assertEquals(0, dm.getPgaUser().getRole());
		assertNotNull(GoalsData.fromString(dm.getPgaUser().getGoals()));
		assertEquals(1, ((ZGClubsBean) dm.getPgaClubs().get(0)).getType1());
		assertEquals("Acme", dm.queryMakeName(1));
		// The map key is computed as 4 * 100 + 3, which is 403, and its make names come back
		// sorted alphabetically.
		SortedMakeIds irons = dm.queryMakeMap().get(4 * 100 + 3);
		assertEquals("[Acme, Birdie, Standard]", java.util.Arrays.toString(irons.getSortedMakeNames()));
	}

	@Test
	public void swingWithOriginsIsStoredReadUpdatedAndDeleted() {
		DatabaseManager dm = DatabaseManager.getInstance();
		storeSwing();
		List<ZGOriginsBean> origins = dm.queryOriginsBySwingId(SWING, null);
		// Both stored groups come back as two origins, in the order they were written.
		assertEquals(2, origins.size());
		// The second group used k 2, so club velocity x is 3 * 2 = 6 and z is 12 * 2 = 24.
		assertEquals(6.0, origins.get(1).getClub_velocity_x(), 1e-9);
		assertEquals(24.0, origins.get(1).getClub_velocity_z(), 1e-9);
		assertEquals(21, origins.get(1).getFeature_type());

		String[] id = { String.valueOf(SWING) };
		ZGSwingsBean swing = dm.querySwingOne("l_id = ? ", id, null);
		assertEquals(100.0, swing.getImpact_speed(), 1e-9);
		swing.setIs_favorite(1);
		// Update and delete return the number of rows affected, 1 for this single swing.
		assertEquals(1, dm.updateSwings(swing, "l_id = ? ", id));
		assertEquals(1, dm.querySwingOne("l_id = ? ", id, null).getIs_favorite());

		assertEquals(1, dm.deleteSwings("l_id = ? ", id));
		// One origins row is deleted although the query above returned two origins.
		assertEquals(1, dm.deleteOrigins("swing_id = ? ", id));
		assertNull(dm.querySwingOne("l_id = ? ", id, null));
		// Once the origins are deleted, the query gives null rather than an empty list.
		assertNull(dm.queryOriginsBySwingId(SWING, null));
	}

	@Test
	public void actionFeedsAndSessionsKeepTheirTimes() {
		DatabaseManager dm = DatabaseManager.getInstance();
		ZGAction_feedsBean feed = new ZGAction_feedsBean();
		feed.setUser_id(1);
		feed.setAction_type(ZGAction_feedsBean.ACTION_TYPE_CREATE);
		feed.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_SWING);
		feed.setRelated_object_id(SWING);
		feed.setExact_timestamp(SWING + 5);
		dm.insertFeeds(feed);
		List feeds = dm.queryFeeds("user_id = ? ", new String[] { "1" }, null);
		assertEquals(1, feeds.size());
		assertEquals(SWING, ((ZGAction_feedsBean) feeds.get(0)).getRelated_object_id());

		ZGSessionBean session = new ZGSessionBean();
		session.setUser_id(1);
		session.setSession_id(SWING);
		session.setClient_created(SWING);
		dm.insertSession(session);
		String[] where = { "1", String.valueOf(SWING) };
		session.setDuration(42);
		assertEquals(1, dm.updateSession(session, "user_id = ? AND session_id = ? ", where));
		ZGSessionBean read = dm.querySessionOne("user_id = ? AND session_id = ? ", where, null);
		assertEquals(SWING, read.getSession_id());
		// Both long values must come back whole, which is what this test checks for feeds and
		// sessions.
		assertEquals(SWING, read.getClient_created());
		assertEquals(42, read.getDuration());
		// The session groups of the running session survive the next getInstance().
		dm.getSessionClubGroups().add(new Object());
		// getInstance returns the same manager within a test, because the singletons are only
		// cleared in @After.
		assertEquals(1, DatabaseManager.getInstance().getSessionClubGroups().size());
	}

	@Test
	public void catalogueLookups() {
		assertEquals("Iron", ClubTypeManager.getInstance().getTypeName(4));
		assertEquals("7 Iron", ClubSubTypeManager.getInstance().getSubTypeDisplayName(4, 4));
		assertEquals("Sand Wedge", ClubSubTypeManager.getInstance().getSubTypeNameMap().get(5).get(2));
		assertEquals("Steel", ClubShaftHelper.getInstance().getShaftString(1));
		assertEquals("Stiff", ClubSubShaftHelper.getInstance().getFlexString(1, 1));
		// startsWith allows for any text after the 10.5 value.
		assertTrue(ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(1, 0, "1").startsWith("10.5"));
		assertEquals(13, ClubStaticDataHelper.getInstance().getLengthNames().size());
		assertEquals("1/4", ClubStaticDataHelper.getInstance().getLengthKinds(2).get(1));
		ClubImageResolver images = ClubImageResolver.getInstance();
		assertEquals(R.drawable.club21_144_144, images.getDrawableId(2, 1, 1, 2, "144_144"));
		// an unknown model falls back to the type's default image
		assertEquals(R.drawable.club30_640_418, images.getDrawableId(3, 0, 9, 9, "640_418"));
		assertEquals(R.drawable.club42_640_418, images.getClubDrawableIdForType(2, 1, "640_418"));
	}

	@Test
	public void goalsParseAndFormatAndScoreBands() {
		// Nine id,value pairs follow the level. fromString needs all of them, because the two-pair
		// string below gives null.
		GoalsData goals = GoalsData.fromString("1|4|1,3.000:2,200.000:3,90.000:4,90.000:5,100.000:6,95.000:7,90.000:8,85.000:9,75.000");
		assertEquals(4, goals.getLevel());
		assertEquals(85.0, goals.getIronClubSpeed(), 1e-9);
		// Values are written back with three decimals, so this string survives parse and format
		// unchanged.
		assertEquals("1|4|1,3.000:2,200.000:3,90.000:4,90.000:5,100.000:6,95.000:7,90.000:8,85.000:9,75.000", goals.toString());
		assertNull(GoalsData.fromString("1|4|1,3.000:2,200.000"));

		ScoreData score = ScoreData.sharedInstance();
		// Against a target of 3.0, a ratio of 3.1 scores 100, 3.25 scores 90 and 2.0 scores 50.
		assertEquals(100, score.getScoreTempo(3.1, 3.0));
		assertEquals(90, score.getScoreTempo(3.25, 3.0));
		assertEquals(50, score.getScoreTempo(2.0, 3.0));
		// A speed of 87.6 against 100 scores 80.
		assertEquals(80, score.getScoreClubHeadSpeed(87.6, 100));
		assertEquals(ScoreData.LEVEL_02, score.getScoreLevel(75));
		assertEquals(ScoreData.LEVEL_03, score.getTempoLevel(3.7, 3.0));
	}

	@Test
	public void analysisOfAStoredSwingFollowsTheUsersUnit() {
		storeSwing();
		ZGUsersBean pga = DatabaseManager.getInstance().getPgaUser();
		GlobalVar.getInstance().setCurrentUser(pga);
		try {
			AnalysisData imperial = AnalysisData.initialize(String.valueOf(SWING));
			// 3.0 matches (0.6 + 0.3) / 0.3 from storeSwing's upswing and downswing times.
			assertEquals(3.0, imperial.getTempoRatio(), 1e-9);
			// 26 is the length of the second group's club velocity (6, 8, 24), since the square
			// root of 676 is 26.
			assertEquals(2.236 * 26, imperial.getClubheadMaxSpeed(), 1e-9);
			assertEquals(1, imperial.getFeatureTypeIndex());
			pga.setUnit(1); // what the settings screen stores
			// With unit 1 the factor becomes 3.6. 13 is the length of the first group's club
			// velocity (3, 4, 12), since the square root of 169 is 13.
			assertEquals(3.6 * 13, AnalysisData.initialize(String.valueOf(SWING)).getClubheadSpeeds()[0], 1e-9);
		} finally {
			// Resets the current user even if an assertion above fails.
			GlobalVar.getInstance().setCurrentUser(null);
		}
	}
}
