/*
 * Exercises the lab report screens and the statistics chart starting from the home screen that
 * HomeTestBase sets up, where the lab list shows three days. Each screen the app starts is read
 * from the shadow's started-activity queue and built with Robolectric from that same intent, so it
 * gets the extras the app sent. Screens fill in asynchronously, so the checks wait on visible text
 * or child counts rather than reading at once.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.activities.LabReportsActivity;
import com.ixbetia.golfsense.ui.activities.LabReportsListActivity;
import com.ixbetia.golfsense.ui.activities.StatsClickBarChartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lab reports and the statistics drill-down, from the dashboard menu and the home screen. */
public class DashLabTest extends HomeTestBase {

	private static String textOf(Activity a, int id) {
		// A missing view reads as empty text, so await conditions can poll before the view exists
		// without throwing.
		return a.findViewById(id) == null ? "" : ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The lab report list opened from the menu, its days loaded. */
	private Activity openList() throws Exception {
		activity.showLeftMenu();
		click(R.id.dash_lab_reports);
		// Advances the main looper by 600 ms, so delayed work from the menu click has run before
		// the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LabReportsListActivity.class.getName(), started.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(LabReportsListActivity.class, started).setup().get();
		// Waits until all three day rows are laid out.
		await(() -> ((ListView) list.findViewById(R.id.lab_reports_list)).getChildCount() == 3);
		return list;
	}

	@Test
	public void listShowsEachDayWithSwings() throws Exception {
		storeSwing(60, 100); // a second swing on May 10
		ListView days = (ListView) openList().findViewById(R.id.lab_reports_list);
		String all = "";
		for (int i = 0; i < 3; i++)
			all += ((TextView) days.getChildAt(i).findViewById(R.id.lab_report_date)).getText() + "|"
					+ ((TextView) days.getChildAt(i).findViewById(R.id.lab_report_SwingNum)).getText() + ";";
		assertTrue(all, all.contains("May 10/14|2 swings"));
		// The May 11 row may be at any position, and the weekday may be short or spelled out,
		// hence the pattern.
		assertTrue(all, all.matches("(.*;)?Sun[a-z]*, May 11/14\\|1 swings;.*"));
	}

	/** The user has set no goals: the report opens with the default goals. */
	@Test
	public void dayReportShowsItsSwingsAndMovesBetweenDays() throws Exception {
		storeSwing(60, 100);
		ListView days = (ListView) openList().findViewById(R.id.lab_reports_list);
		int row = 0;
		// Row order is not assumed; the loop finds the May 10 row by its date.
		while (!((TextView) days.getChildAt(row).findViewById(R.id.lab_report_date)).getText().toString().contains("May 10/"))
			row++;
		days.performItemClick(days.getChildAt(row), row, row);
		Intent started = shadowOf((Activity) days.getContext()).getNextStartedActivity();
		LabReportsActivity report = Robolectric.buildActivity(LabReportsActivity.class, started).setup().get();
		// The report loads asynchronously, and May 10 is the day with two swings.
		await(() -> "2".equals(textOf(report, R.id.day_swing_num)));
		assertTrue(textOf(report, R.id.lab_report_date).matches("Sat[a-z]*, May 10/14"));
		// The next-day button appears only after loading, so the test waits until it is shown
		// before clicking.
		await(() -> report.findViewById(R.id.labReports_right_btn).isShown());
		report.findViewById(R.id.labReports_right_btn).performClick();
		await(() -> textOf(report, R.id.lab_report_date).contains("May 11/"));
		assertEquals("1", textOf(report, R.id.day_swing_num));
		report.findViewById(R.id.labReport_left_btn).performClick();
		await(() -> textOf(report, R.id.lab_report_date).contains("May 10/"));
	}

	@Test
	public void drillDownChartOpensForTheAnalysisPageMetric() throws Exception {
		click(R.id.switch_dashboard_view_btn);
		click(R.id.rl_child_05);
		click(R.id.analyze_child_layout);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(StatsClickBarChartActivity.class.getName(), started.getComponent().getClassName());
		// The analysis page reached through these clicks asks for chart code 2, which the chart
		// titles Tempo.
		assertEquals(2, started.getIntExtra("ClickBarCode", -1));
		Activity chart = Robolectric.buildActivity(StatsClickBarChartActivity.class, started).setup().get();
		assertEquals("Tempo", textOf(chart, R.id.hipRotation_tv));
		BarChartView2 bars = (BarChartView2) ((ViewGroup) chart.findViewById(R.id.click_bar_char)).getChildAt(0);
		// The chart view is the first child of the container and holds three bars.
		assertEquals(3, bars.bars.length);
		int[] at = new int[2];
		chart.findViewById(R.id.min_value).getLocationInWindow(at); // the max/average/min row is on screen
		assertTrue(at[1] < chart.getWindow().getDecorView().getHeight());
	}
}
