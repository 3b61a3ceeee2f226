/*
 * Shows a year of months for the selected user in a MonthView inside a scroll view, with a year
 * score and buttons that step the year. loadYearData queries the user's swings for the year and
 * groups them by month. It works out each month's average score and swing count plus the year
 * average, then passes them to the month grid and the score view. A month cell pressed and then
 * released opens HistoryTimeFragment, with the month published through the static selectedMonth.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @category 用户一年12个月的滑动日历
 */
public class HistoryDateFragment extends Fragment implements OnCellTouchListener2
{

    public static int selectedMonth;

	/**
	 * The month under the finger between down and up; -1 after a cancelled touch.
	 */
	private int pendingMonth = -1;
	
    private MonthView clubGrid;

    private HomeActivity activity;

    private ZGUsersBean user;

    private ImageView nextButton;

    private ImageView prevButton;

    /**
     * Set to the calendar year on attach, then moved by the buttons.
     */
    public static int currentYear;

    TextView yearText;
    
    private double monthAverage = -1;
    
    double yearAverage = -1;
    
    public HistoryTimeFragment monthFragment;
    
    private Set months;

    SwingScoreProView scoreView;

    /**
     * Keyed by the month number as a string; each load clears and refills it.
     */
    private Map monthScores = new ConcurrentHashMap();

    private Map monthSwings = new ConcurrentHashMap();

    private Map monthClubCounts = new ConcurrentHashMap();

    private int swingCount = 0;

    private AlertDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (HomeActivity)activity;
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.user_history_date_fragment, null);

        LinearLayout header = (LinearLayout) layout.findViewById(R.id.userHistory_date_view);

        MyScrollView scrollView = new MyScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(true);
        
        clubGrid = new MonthView(activity);
        scrollView.addView(clubGrid);
        header.addView(scrollView);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound first, because loading writes to the year text and the score view.
        bindViews();
        initData();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume; each setOnClickListener call replaces the earlier listener.
        bindListeners();
    }

    public void bindViews()
    {
        View view = getView();

        yearText = (TextView)view.findViewById(R.id.userHistory_time_tv);
        prevButton = (ImageView)view.findViewById(R.id.userHistory_time_left_btn);
        nextButton = (ImageView)view.findViewById(R.id.userHistory_time_right_btn);

		clubGrid.setOnCellTouchListener(this);

		// 得分
		scoreView = (SwingScoreProView) view.findViewById(R.id.club_score);

    }

    public void initData()
    {
        user = GlobalVar.getInstance().getSelectedUser();
        months = new HashSet();
        yearText.setText(Integer.toString(currentYear));
        loadYearData(currentYear);
    }

    public void bindListeners()
    {
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The year is read back from the label before stepping, so the label is where the
                // year comes from.
                currentYear = Integer.parseInt(yearText.getText().toString());
                currentYear--;

                loadYearData(currentYear);
                
                scoreView.setScore(yearAverage, Color.argb(255, 126, 126, 126), Color.argb(50, 255, 255, 255),
                        Color.argb(255, 126, 126, 126));
                
                yearText.setText(Integer.toString(currentYear));
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currentYear = Integer.parseInt(yearText.getText().toString());
                currentYear++;

                loadYearData(currentYear);

                scoreView.setScore(yearAverage, Color.argb(255, 126, 126, 126), Color.argb(50, 255, 255, 255),
                        Color.argb(255, 126, 126, 126));

                yearText.setText(Integer.toString(currentYear));
            }
        });
    }    

	@Override
	public void onCellDown(DayCellBase cell)
	{
		// Only records the month; navigation waits until the finger lifts.
		pendingMonth = cell.getDay();
		
	}

	@Override
	public void onCellUp(DayCellBase cell)
	{

        selectedMonth = pendingMonth;

        // A month of -1, from a cancel or a missing down, opens nothing.
        if(selectedMonth >= 0){
            monthFragment = new HistoryTimeFragment();
            showFragment(monthFragment);
            activity.showReturnIcon(R.drawable.btn_8_year);
            Analytics.logEventWithPage("page.tapped.history", "month");
        }
	}

	@Override
	public void onCancelTouch()
	{

		pendingMonth = -1;
		
	}

    public void showFragment(Fragment fragment){
        activity.showDateFragment(fragment);
    }

	protected int loadYearData(final int year) 
	{
		showProgress("Load...");

        StringBuilder selection = new StringBuilder();

        // Matches the user's swings for the given year whose swing_type is not 0.
        selection.append("user_id").append(" = ? ")
                .append(" AND ")
                .append("swing_type").append(" != ? ")
                .append(" AND ")
                .append("year").append(" = ? ");

        String[] selectionArgs = null;

        // User id 1 is queried as user_id 1 with hand also limited to 0; any other user binds
        // their own id.
        if(user.get__id()==1)
        {
            selection.append(" AND ").append("hand").append(" = ? ");
            selectionArgs = new String[] { "1", "0" ,String.valueOf(year), "0"};
        }
        else
        {
            selectionArgs = new String[] { Integer.toString(user.get__id()), "0", String.valueOf(year)};
        }

        List swings = DatabaseManager.getInstance().querySwings(selection.toString(), selectionArgs, "month ASC ");

        // Cleared before regrouping, so a year with no swings leaves no month marked.
        months.clear();
        monthSwings.clear();
        if(swings != null && swings.size() > 0)
        {
            for (Iterator<ZGSwingsBean> iterator = swings.iterator(); iterator.hasNext();)
            {
                ZGSwingsBean swing = iterator.next();
                Integer month = swing.getMonth();
                months.add(month);

                // Swings are bucketed by month under a string key, in the query's ascending month
                // order.
                if (monthSwings.containsKey(Integer.toString(month)))
                {
                    ((List) monthSwings.get(Integer.toString(month))).add(swing);
                }
                else
                {
                    List temp = new ArrayList();
                    temp.add(swing);
                    monthSwings.put(Integer.toString(month), temp);
                }
            }

            // Set only when swings exist, so an empty year returns the count from the previous
            // load.
            swingCount = swings.size();
        }

        monthScores.clear();
        monthClubCounts.clear();

        double sum = 0;

        for(String monthName : (Set<String>)monthSwings.keySet())
        {
            // The number of swings in the month; with scores 60 and 80 the average is 70 and the
            // count is 2.
            double clubCount = ((List) monthSwings.get(monthName)).size();

            double monthSum = 0;
            for(ZGSwingsBean swing : (List<ZGSwingsBean>)monthSwings.get(monthName))
            {
                monthSum += swing.getScore();
                // The year total spans every month, so the year average weights each swing
                // equally, not each month.
                sum += swing.getScore();
            }

            monthAverage = monthSum / clubCount;
            monthScores.put(monthName, monthAverage);
            monthClubCounts.put(monthName, clubCount);
        }

        if(swings.size() > 0)
            yearAverage = sum / swings.size();
        else
            yearAverage = -1;
        // Hands the grid its per-month averages and counts before it refreshes the marked months.
        clubGrid.setScore(monthScores);
        clubGrid.setMonthClubSize(monthClubCounts);

        scoreView.setScore(yearAverage, Color.argb(255, 126, 126, 126), Color.argb(50, 255, 255, 255),
                Color.argb(255, 126, 126, 126));

        clubGrid.refreshCurrentMonth(months, pendingMonth);

        hideProgress();

        return swingCount;
	}

    public void showProgress(String message) {
        // The dialog is shown only while both UserHistoryFragment flags hold.
        if (UserHistoryFragment.syncRefreshing && UserHistoryFragment.isDateLoaded())
        {
            // Built once and reused on later loads.
            if (progressDialog == null)
            {
                progressDialog = new AlertDialog.Builder(activity).create();
                progressDialog.setCancelable(false);
            }

            progressDialog.show();
            progressDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.progress_dialog_view, null));
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void hideProgress() {
        // Does nothing if the dialog was never built.
        if( progressDialog != null )
        {
            progressDialog.cancel();
        }
    }

}
