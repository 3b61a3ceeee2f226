/*
 * Shows one day's swing report for the current user. The day arrives as an intent extra, and a
 * background task loads that day's LabReportsData and the client_created span of its swings.
 * showReport then fills a list header (date, average score, swing and club counts) and a row list
 * of four fixed metrics followed by one row per club head speed entry. The left and right arrows
 * call navigateDate, which looks for swings before the shown day's oldest time or after its newest
 * time, moves year, month, day and both time bounds to that day, and reloads. showChartView fills
 * a shared chart view for a row position and moves it into that row's container. Sharing stitches
 * the header and the list rows into one PNG while a Handler shows and then dismisses a progress
 * dialog.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.GoalsData;
import com.ixbetia.golfsense.data.models.LabReportsData;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.ui.ClickBarView;
import com.ixbetia.golfsense.ui.LabReportsClickBackChartView;
import com.ixbetia.golfsense.ui.LabReportsSwingScoreView;
import com.ixbetia.golfsense.ui.ExpandCollapseAnimation;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.DateFormatter;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.ScreenCapture;
import com.ixbetia.golfsense.util.ViewAlphaHelper;

import java.util.ArrayList;
import java.util.List;

public class LabReportsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout labReportsView;
    private ImageView cancelButton;
    private ImageView shareButton;
    private ImageView leftButton;
    private TextView dateText;
    private ImageView rightButton;
    /**
     * Shows the day's average swing score as an int; showReport truncates it, so 78.9 shows as 78.
     */
    private LabReportsSwingScoreView avgScoreView;

    /**
     * Set from getDay_swings.
     */
    private TextView swingNumText;

    /**
     * Set from getDay_clubs.
     */
    private TextView clubSizeText;





    /**
     * topView is added as its header, so list position 0 is the header rather than a report row.
     */
    private ListView statsListView;

    /* Click Bar */
    private View clickBarView;
    /**
     * Title of the chart, set by each show*Chart method to the same text as its row.
     */
    private TextView clickBarText;
    private LabReportsClickBackChartView clickBackChartView;
    /**
     * Holds clickBarChart; showChartView empties it and adds the chart again on every call so the
     * chart has exactly one parent.
     */
    private FrameLayout clickBarScroll;

    /**
     * Built in code rather than inflated; showChartView sets its origin from
     * LabReportsClickBackChartView's label padding and zero line.
     */
    private ClickBarView clickBarChart;

    /**
     * Passed to ScreenCapture.composeStackedBitmap together with topView when the report is
     * shared.
     */
    private RelativeLayout topContainer;
    /**
     * Inflated without a parent so showReport can add it as the list header; the arrows, date,
     * score and counts are all looked up inside it.
     */
    View topView;
    /**
     * String form of the current user's id; the value "1" makes loadData skip updateNavArrows.
     */
    String userId;
    /**
     * year, month and day pick the shown report; onCreate sets them from the intent and
     * navigateDate overwrites them on its background thread.
     */
    int year;
    int month;
    int day;
    /**
     * client_created of the newest and oldest swing on the shown day; the arrow queries look
     * strictly after newestTime and strictly before oldestTime, and both stay 0 when the first day
     * has no swings.
     */
    long newestTime;
    long oldestTime;
    private String currentDateString;

    /**
     * Container that currently holds clickBarView; showChartView clears it before the view is
     * placed in another container.
     */
    private static ViewGroup chartContainer;
    /**
     * Views passed to the most recent showChartView call, kept in static fields.
     */
    private static View savedTopView;
    private static View savedBarView;
    private static ViewGroup savedParent;
    private static View savedSwipeView;
    private static View savedScrollView;

    /**
     * Twelve month names where index 0 is month 1, so showReport reads month - 1.
     */
    private String[] monthNames;
    /**
     * While true, the next touch on the report or list, or onPause, clears the selected row and
     * refreshes the adapter.
     */
    boolean isClickBarShown;
    /**
     * Recreated around the target container on each showChartView call.
     */
    private ExpandCollapseAnimation chartContainerHolder;

    /**
     * Written on background threads in loadData and navigateDate and read on the UI thread by
     * showReport and the chart methods.
     */
    LabReportsData labReportsData;
    /**
     * Either parsed from the user's stored goal string or filled with the default values in
     * loadData.
     */
    GoalsData goals;
    /**
     * Created on the first showReport call; later calls reuse it with setItems so the header is
     * not added again.
     */
    ClubHeadSpeedAdapter reportAdapter;

    /**
     * Raw List whose elements showReport casts to LabReportsData.ClubHeadSpeed.
     */
    List clubHeadSpeeds;
    /**
     * Report rows in a fixed order: tempo, back swing, club plane, hand plane, then one row per
     * club head speed entry; showChartView relies on this order when it subtracts 4 from the
     * position.
     */
    static List<LabReportItem> reportItems;
    /**
     * Index into reportItems of the selected row, or -1 when none is selected.
     */
    static int selectedPosition;

    private RelativeLayout labReportsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("onCreate", "onCreate");
        // The layout must be set before initViews, because initViews looks up views in it.
        setContentView(R.layout.activity_lab_reports);
        initViews();
        monthNames = new String[]{getString(R.string.str0_103),
                getString(R.string.str0_104),
                getString(R.string.str0_105),
                getString(R.string.str0_106),
                getString(R.string.str0_107),
                getString(R.string.str0_108),
                getString(R.string.str0_109),
                getString(R.string.str0_110),
                getString(R.string.str0_111),
                getString(R.string.str0_112),
                getString(R.string.str0_113),
                getString(R.string.str0_114)};


        // The extra must hold three integers joined by underscores, e.g. "2014_5_23" gives year
        // 2014, month 5 and day 23; Integer.parseInt throws on any part that is not a number.
        currentDateString = getIntent().getStringExtra("CURRENT_LAB_REPORTSList_DATE");
        String[] tempStr = currentDateString.split("_");
        if (tempStr != null && tempStr.length > 0) {
            year = Integer.parseInt(tempStr[0]);
            month = Integer.parseInt(tempStr[1]);
            day = Integer.parseInt(tempStr[2]);
        }

        isClickBarShown = false;

        // loadData returns as soon as its task is started, so the listeners are bound before any
        // report is on screen.
        loadData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo("onResume", "onResume");
        // Paired with endTimedEvent in onPause, so the event times how long the page stays in
        // front.
        Analytics.startTimedEvent("pageview.lab_report");
    }

    @Override
    protected void onPause() {
        Analytics.endTimedEvent("pageview.lab_report");
        // Closes an open chart selection so the activity does not return with a row still marked
        // selected; the row's flag is cleared before the index is reset because the index is
        // needed to find it.
        if (isClickBarShown) {
            isClickBarShown = false;
            if (selectedPosition >= 0) {
                reportItems.get(selectedPosition).selected = false;
            }
            selectedPosition = -1;
            reportAdapter.notifyDataSetChanged();
        }
        super.onPause();
    }

    public void initViews() {
        labReportsContainer = (RelativeLayout) findViewById(R.id.labReportsView);
        topContainer = (RelativeLayout) findViewById(R.id.lab_reports_top_view);
        // The header views are looked up through topView, not the activity, because this layout is
        // never attached to the content view.
        topView = LayoutInflater.from(this).inflate(R.layout.activity_lab_reports_top_view, null);
        cancelButton = (ImageView) findViewById(R.id.labReport_cancle_btn);
        shareButton = (ImageView) findViewById(R.id.labReports_share);
        leftButton = (ImageView) topView.findViewById(R.id.labReport_left_btn);
        // Both arrows stay hidden until updateNavArrows finds earlier or later swings.
        leftButton.setVisibility(View.INVISIBLE);
        dateText = (TextView) topView.findViewById(R.id.lab_report_date);
        rightButton = (ImageView) topView.findViewById(R.id.labReports_right_btn);
        rightButton.setVisibility(View.INVISIBLE);
        avgScoreView = (LabReportsSwingScoreView) topView.findViewById(R.id.labReport_avgScoreView);
        swingNumText = (TextView) topView.findViewById(R.id.day_swing_num);
        clubSizeText = (TextView) topView.findViewById(R.id.day_club_size);
        statsListView = (ListView) findViewById(R.id.generalStats_listView);


        // Inflated detached; showChartView reparents it into the tapped row's container.
        clickBarView = LayoutInflater.from(this).inflate(R.layout.activity_lab_reports_clickbar_view, null);
        clickBackChartView = (LabReportsClickBackChartView) clickBarView.findViewById(R.id.labReportsClickBackChartView);
        clickBarScroll = (HorizontalScrollView) clickBarView.findViewById(R.id.click_bar_char);
        clickBarText = (TextView) clickBarView.findViewById(R.id.labReportsClickBar_tv);
        clickBarChart = new ClickBarView(this);
        labReportsView = (RelativeLayout) findViewById(R.id.lab_reports_view);

    }

    public void loadData() {
        // No row is selected when a fresh report loads.
        selectedPosition = -1;
        userId = String.valueOf(GlobalVar.getInstance().getCurrentUser().get__id());

        // A stored goal string takes precedence; only an empty or null string falls back to the
        // defaults below.
        if (!TextUtils.isEmpty(GlobalVar.getInstance().getCurrentUser().getGoals())) {
            goals = GoalsData.fromString(GlobalVar.getInstance().getCurrentUser().getGoals());
        } else {
            // default goals for the user with id 1 and for a user who set none
            goals = new GoalsData();
            goals.setTempo(3d);
            goals.setBackSwingApex(270d);
            goals.setClubPlaneComp(100d);
            goals.setHandPlaneComp(100d);
            goals.setDriverClubSpeed(112d);
            goals.setWoodClubSpeed(103d);
            goals.setHybridClubSpeed(98d);
            goals.setIronClubSpeed(94d);
            goals.setWedgeClubSpeed(84d);
        }
        // The report and the swing query run off the UI thread, and onPostExecute then updates the
        // views on the UI thread.
        new AsyncTask<String, Integer, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                labReportsData = LabReportsData.initLabReportData(userId, year, month, day);
                // Swings of the chosen day with swing_type other than 0, newest first, so index 0
                // gives newestTime and the last index gives oldestTime.
                List<ZGSwingsBean> swings = DatabaseManager.getInstance().querySwings("user_id=?  and swing_type!=0 and year=?  and month=?  and day=? ",
                        new String[] { userId, Integer.toString(year), Integer.toString(month), Integer.toString(day)},
                        "client_created DESC ");
                // With no swings the previous time bounds are kept.
                if (swings != null && swings.size() > 0) {
                    newestTime = swings.get(0).getClient_created();
                    oldestTime = swings.get(swings.size() - 1).getClient_created();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // For user "1" the arrows keep the INVISIBLE state set in initViews.
                if (!userId.equals("1")) {
                    updateNavArrows();
                }
                if (labReportsData != null) {
                    showReport();
                }
            }
        }.execute("");
    }

    public void showReport() {

        clubHeadSpeeds = labReportsData.getmClubHeadSpeeds();
        // A new list is built on each call, so showing another day replaces the rows rather than
        // appending to them.
        reportItems = new ArrayList<>();
        reportItems.add(new LabReportItem(this, getString(R.string.str1_27), false));
        reportItems.add(new LabReportItem(this, getString(R.string.str14_8), false));
        reportItems.add(new LabReportItem(this, getString(R.string.str21_6) + " " + getString(R.string.str14_9), false));
        reportItems.add(new LabReportItem(this, getString(R.string.str21_20) + " " + getString(R.string.str14_9), false));
        for (LabReportsData.ClubHeadSpeed c : (List<LabReportsData.ClubHeadSpeed>) clubHeadSpeeds) {
            reportItems.add(new LabReportItem(this, c.clubTypeName, false));
        }
        // The header is added only once, before setAdapter, which ListView on older platform
        // releases requires.
        if (reportAdapter == null) {
            statsListView.addHeaderView(topView);
            reportAdapter = new ClubHeadSpeedAdapter(this, this, reportItems);
            statsListView.setAdapter(reportAdapter);
        } else {
            reportAdapter.setItems(reportItems);
            reportAdapter.notifyDataSetChanged();
        }

        // The month name below uses getMonth() - 1, so months must arrive as 1..12, and the year must
        // have at least four digits for substring(2, 4), e.g. 2014 gives "14".
        dateText.setText(DateFormatter.getWeekdayName(labReportsData.getYear(), labReportsData.getMonth(), labReportsData.getDay()) + ", " + monthNames[labReportsData.getMonth() - 1] + " " + labReportsData.getDay() + "/"
                + Integer.toString(labReportsData.getYear()).substring(2, 4));
        // Concatenating with "" turns the count into text for setText.
        swingNumText.setText(labReportsData.getDay_swings() + "");
        clubSizeText.setText(labReportsData.getDay_clubs() + "");
        avgScoreView.setScore((int) labReportsData.getDay_avg_swingScore());
    }

    public void bindListeners() {
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // This listener returns true and consumes the touch, while the list listener below returns
        // false so the list still scrolls and handles row clicks; both clear an open selection
        // first.
        labReportsView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.logInfo("lab_reports_view_onTouch", "onTouch");
                if (isClickBarShown) {
                    isClickBarShown = false;
                    if (selectedPosition >= 0) {
                        ((LabReportItem) reportItems.get(selectedPosition)).selected = false;
                    }
                    selectedPosition = -1;
                    reportAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        statsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.logInfo("onTouch", "onTouch");
                if (isClickBarShown) {
                    isClickBarShown = false;
                    if (selectedPosition >= 0) {
                        ((LabReportItem) reportItems.get(selectedPosition)).selected = false;
                    }
                    selectedPosition = -1;
                    reportAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each button is dispatched by its view id; the left arrow moves to an earlier day and the
        // right arrow to a later one.
        switch (v.getId()) {
            case R.id.labReport_cancle_btn:
                this.finish();
                // The slide-out animation is the same one onBackPressed uses.
                this.overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
                break;

            case R.id.labReports_share:
                shareReport();
                break;

            case R.id.labReport_left_btn:
                navigateDate(Side.left);
                break;

            case R.id.labReports_right_btn:
                navigateDate(Side.right);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo("result_code", resultCode + "");

        // Either result sends message 1, which dismisses the progress dialog that shareReport
        // shows and sets progressDialog back to null.
        if (resultCode == RESULT_CANCELED || resultCode == RESULT_OK) {
            // Only the what value of this Message is used; sendEmptyMessage sends its own message
            // with that value.
            Message message = Message.obtain();
            message.what = 1;
            handler.sendEmptyMessage(message.what);
        }

    }

    public void shareReport() {
        // A non-null dialog means a share is already underway, so a second tap does nothing.
        if (progressDialog == null) {
            Message message = Message.obtain();
            message.what = 0;
            handler.sendEmptyMessage(message.what);
            // Every share writes to the same file name in the export directory.
            String exportPath = AppConfig.exportDirectory + "/GolfSense-LabReports.png";
            Bitmap listViewBitmap = captureListBitmap(statsListView, reportItems.size());
            // Stacks the header area above the list bitmap and writes the result to exportPath,
            // which is then saved and handed to shareImage.
            Bitmap result = ScreenCapture.composeStackedBitmap(this, topContainer, topView, listViewBitmap, exportPath);
            ScreenCapture.saveBitmap(result, exportPath);
            ScreenCapture.shareImage(exportPath, this);
        }
    }


    /**
     * Runs on the thread that created the activity; message 0 opens a spinner the user cannot
     * dismiss, and message 1 closes it and clears the field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message data) {
            super.handleMessage(data);
            switch (data.what) {
                case 0:


                    progressDialog = new ProgressDialog(LabReportsActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    break;

                case 1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
            }
        }
    };
    /**
     * null whenever no share is in progress; shareReport checks it before starting.
     */
    ProgressDialog progressDialog = null;

    /**
     * Dims the two given views and scrolls the list toward the selected row, e.g. selectedPosition
     * 0 scrolls to list position 1 and selectedPosition 3 scrolls to list position 3. Cancel and
     * share stay disabled until onSwipeEnd.
     */
    public void onSwipeStart(View dimFarView, View dimBarView, int pos) {
        ViewAlphaHelper.dimView(dimFarView);
        ViewAlphaHelper.dimView(dimBarView);
        Logger.logInfo("itme_position", "itme_position=  " + selectedPosition);
        if (selectedPosition == 0) {
            statsListView.setSelection(selectedPosition + 1);
        } else {
            statsListView.setSelection(selectedPosition);
        }

        cancelButton.setClickable(false);
        shareButton.setClickable(false);
        cancelButton.setEnabled(false);
        shareButton.setEnabled(false);
    }

    /**
     * Undoes onSwipeStart: restores both views and re-enables the cancel and share buttons.
     */
    public void onSwipeEnd(View recoverFarView, View restoreBarView, int pos) {
        ViewAlphaHelper.restoreView(recoverFarView);
        ViewAlphaHelper.restoreView(restoreBarView);
        cancelButton.setEnabled(true);
        shareButton.setEnabled(true);

        cancelButton.setClickable(true);
        shareButton.setClickable(true);
    }

    public void showChartView(View farView, View barView, ViewGroup container, int position, ViewGroup mViewPager, View scrollView, View dialog) {
        // clickBarView can have only one parent, so it is removed from the previous container
        // before being added to the new one.
        if (chartContainer != null && chartContainer.getChildCount() > 0) {
            chartContainer.removeAllViews();
        }
        if (position == 0) {
            // AppConfig.displayMode and sideState become 2 for the tempo row and -1 for every
            // other row.
            AppConfig.displayMode = AppConfig.sideState = 2;
        } else {
            AppConfig.displayMode = AppConfig.sideState = -1;
        }
        // Positions follow reportItems, e.g. position 5 calls showClubHeadSpeedChart(1), the
        // second club entry.
        switch (position) {
            case 0:
                showTempoChart();
                break;
            case 1:
                showBackSwingChart();
                break;
            case 2:
                showClubPlaneChart();
                break;
            case 3:
                showHandPlaneChart();
                break;
            default:
                showClubHeadSpeedChart(position - 4);
                break;
        }

        chartContainerHolder = new ExpandCollapseAnimation(container);
        // The zero line is recalculated before zeroLineY is read for the bar chart's origin.
        clickBackChartView.recalcZeroLine();
        clickBarChart.setViewOrigin(LabReportsClickBackChartView.labelPadding,
                LabReportsClickBackChartView.zeroLineY);
        clickBarScroll.removeAllViews();
        clickBarScroll.addView(clickBarChart);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        Logger.logInfo("load_params_height", "=  " + params.height);
        // A container with no fixed height, e.g. 0 or a negative wrap value, is measured at screen
        // width minus 10 scaled pixels and given a 230 scaled-pixel height; at scaled density 2
        // that height is 460 px.
        if (params.height <= 0) {
            Logger.logInfo("load_layoutParam", "load_layoutParam");
            container.measure(View.MeasureSpec.makeMeasureSpec(
                    (int) (DisplayHelper.getInstance().getScreenWidth(this) - 10 * DisplayHelper.getInstance().getScaledDensity(this)),
                    View.MeasureSpec.EXACTLY), 0);
            params.height = (int) (230 * DisplayHelper.getInstance().getScaledDensity(this));
            container.setLayoutParams(params);
        }
        container.removeAllViews();

        container.addView(clickBarView);
        // Remembered so the next call can take clickBarView back out of this container.
        chartContainer = container;
        savedBarView = barView;
        savedTopView = farView;
        savedParent = mViewPager;
        savedSwipeView = dialog;
        savedScrollView = scrollView;
    }

    public void openInfoActivity(int position) {
        Intent intent = new Intent(this, LabReportsInfoActivity.class);
        // Position 0 sends REQUEST_CODE 0 and position 4 sends 1; any other position starts the
        // info screen with no extra.
        if (position == 0) {
            intent.putExtra("REQUEST_CODE", 0);
        } else if (position == 4) {
            intent.putExtra("REQUEST_CODE", 1);
        }

        startActivity(intent);
    }


    public Bitmap captureListBitmap(ListView listView, int itemNum) {


        ClubHeadSpeedAdapter listAdapter = null;

        // The header makes ListView wrap the adapter, so the wrapped adapter is taken out; its
        // count excludes the header, which composeStackedBitmap adds separately from topView.
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            listAdapter = (ClubHeadSpeedAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        } else {
            listAdapter = (ClubHeadSpeedAdapter) listView.getAdapter();
        }

        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        int listViewTotalHeight = 0;
        int i = 0;
        for (i = 0; i < listAdapter.getCount(); ++i) {
            // Each row is built fresh without a recycled view, measured at the list width with
            // unbounded height, laid out, and captured from its drawing cache.
            View childView = listAdapter.getView(i, null, listView);
            childView.measure(View.MeasureSpec.makeMeasureSpec(
                    listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            childView.layout(0, 0, childView.getMeasuredWidth(),
                    childView.getMeasuredHeight());
            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            bitmaps.add(childView.getDrawingCache());
            listViewTotalHeight += childView.getMeasuredHeight();
        }
        // Height is the sum of the row heights, e.g. six rows of 120 px give a 720 px bitmap.
        Bitmap bigBitmap = Bitmap.createBitmap(listView.getMeasuredWidth(),
                listViewTotalHeight, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);
        Paint paint = new Paint();
        int iHeight = 0;
        for (i = 0; i < bitmaps.size(); ++i) {
            Bitmap bmp = bitmaps.get(i);
            // Rows are drawn from top to bottom, and each cached bitmap is recycled once it has
            // been copied.
            bigCanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();
            bmp.recycle();
        }
        return bigBitmap;
    }


    private void navigateDate(final Side direction) {
        new AsyncTask<Side, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Side... args) {
                // The query asks for swings before oldestTime going left or after newestTime going
                // right, excluding swing_type 0.
                Side direction = args[0];
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("user_id");
                whereClause.append(" = ? ");
                whereClause.append(" AND ");
                whereClause.append("swing_type");
                whereClause.append(" != ? ");
                whereClause.append(" AND ");
                whereClause.append("client_created");
                String[] whereArgs;

                if (direction == Side.left) {
                    whereClause.append(" < ? ");
                    whereArgs = new String[] { userId, "0", String.valueOf(oldestTime)};
                } else {
                    whereClause.append(" > ? ");
                    whereArgs = new String[]{userId, "0", String.valueOf(newestTime)};
                }
                // Results are newest first, so going left index 0 is the latest earlier swing and
                // going right the last index is the earliest later swing; either one fixes the
                // target day.
                List<ZGSwingsBean> swings = DatabaseManager.getInstance().querySwings(whereClause.toString(),
                        whereArgs, "client_created DESC ");
                if (swings != null && swings.size() > 0) {
                    ZGSwingsBean swing;
                    if (direction == Side.left) {
                        swing = swings.get(0);
                    } else {
                        swing = swings.get(swings.size() - 1);
                    }
                    year = swing.getYear();
                    month = swing.getMonth();
                    day = swing.getDay();
                    List<ZGSwingsBean> daySwings = new ArrayList<ZGSwingsBean>();
                    // Keeps only the target day's swings; every swing of that day lies beyond the
                    // old bound, so all of them are in the result list.
                    for (ZGSwingsBean swingInfo: swings) {
                        if (day == swingInfo.getDay() && month == swingInfo.getMonth() && year == swingInfo.getYear()) {
                            daySwings.add(swingInfo);
                        }
                    }

                    // The list always holds at least the chosen swing, so the new bounds and
                    // report come from that day.
                    if (daySwings.size() > 0) {
                        newestTime = daySwings.get(0).getClient_created();
                        oldestTime = daySwings.get(daySwings.size() - 1).getClient_created();
                        labReportsData = LabReportsData.initLabReportData(userId, daySwings.get(0).getYear(), daySwings.get(0).getMonth(), daySwings.get(0).getDay());
                    }

                    return true;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // false means no swing lies in that direction, and the shown day and arrows stay
                // as they are.
                if (result) {
                    if (labReportsData != null) {
                        showReport();
                    }

                    updateNavArrows();
                }
            }
        }.execute(direction);
    }

    /**
     * Update swing date navigation arrows' visibility according to swing data
     */
    final void updateNavArrows() {
        // Runs both queries on the calling thread; in the shown callers that is the UI thread,
        // inside onPostExecute.
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("user_id");
        whereClause.append(" = ? ");
        whereClause.append(" AND ");
        whereClause.append("swing_type");
        whereClause.append(" != ? ");
        whereClause.append(" AND ");
        whereClause.append("client_created");
        whereClause.append(" < ? ");
        String[] whereArgs = {userId, "0", String.valueOf(oldestTime)};
        List<ZGSwingsBean> earlierSwings = DatabaseManager.getInstance().querySwings(whereClause.toString(),
                whereArgs, "client_created DESC ");

        whereClause = new StringBuilder();
        whereClause.append("user_id");
        whereClause.append(" = ? ");
        whereClause.append(" AND ");
        whereClause.append("swing_type");
        whereClause.append(" != ? ");
        whereClause.append(" AND ");
        whereClause.append("client_created");
        whereClause.append(" > ? ");
        whereArgs = new String[]{userId, "0", String.valueOf(newestTime)};
        List<ZGSwingsBean> laterSwings = DatabaseManager.getInstance().querySwings(whereClause.toString(),
                whereArgs, "client_created DESC ");

        // Only whether any row exists matters: left shows when a swing is strictly older than
        // oldestTime, right when one is strictly newer than newestTime, and GONE hides each
        // otherwise.
        if (earlierSwings != null && earlierSwings.size() > 0) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }

        if (laterSwings != null && laterSwings.size() > 0) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }



    /**
     * Show the tempo chart
     */
    public void showTempoChart() {
        clickBarText.setText(getString(R.string.str1_27));
        clickBackChartView.setTempoData(labReportsData);
        // Passes the day's tempo series with its day maximum and minimum to the bar chart.
        clickBarChart.setValueRange(labReportsData.getTempoS(), labReportsData.getDay_max_tempo(), labReportsData.getDay_min_tempo());
    }

    /**
     * Show the back swing chart
     */
    public void showBackSwingChart() {
        clickBarText.setText(getString(R.string.str14_8));
        clickBackChartView.setBackSwingData(labReportsData);
        // Back swing positions with the day's maximum and minimum go to the bar chart.
        clickBarChart.setValues(labReportsData.getBackSwingPositionS(), labReportsData.getDay_max_backSwingPosition(), labReportsData.getDay_min_backSwingPosition());
    }

    /**
     * show the club plane chart
     */
    public void showClubPlaneChart() {
        clickBarText.setText(getString(R.string.str21_6)+" "+getString(R.string.str14_9));
        clickBackChartView.setClubPlaneData(labReportsData);
        // Club plane comparison values with the day's maximum and minimum go to the bar chart.
        clickBarChart.setDataSet(labReportsData.getClubPlaneComparisionS(), labReportsData.getDay_max_clubPlaneComparison(), labReportsData.getDay_min_clubPlaneComparison());
    }

    /**
     * show the hand plane chart
     */
    public void showHandPlaneChart() {
        clickBarText.setText(getString(R.string.str21_20)+" "+getString(R.string.str14_9));
        clickBackChartView.setHandPlaneData(labReportsData);
        // Hand plane comparison values with the day's maximum and minimum go to the bar chart.
        clickBarChart.setBounds(labReportsData.getHandPlaneComparisionS(), labReportsData.getDay_max_handPlaneComparison(), labReportsData.getDay_min_handPlaneComparison());
    }

    /**
     * show the club head speed chart
     *
     * @param parameter which stands for the pos of the clubType
     */
    public void showClubHeadSpeedChart(int parameter) {
        clickBackChartView.setClubHeadSpeedData(labReportsData, parameter);

        // parameter indexes getmClubHeadSpeeds in the same order the rows were built, so row 4
        // maps to index 0.
        LabReportsData.ClubHeadSpeed item = (LabReportsData.ClubHeadSpeed) labReportsData.getmClubHeadSpeeds().get(parameter);
        clickBarChart.setSeries(item.clubHeadSpeeds, item.maxImapctSpeed, item.minImpactSpeed);
        clickBarText.setText(item.clubTypeName);
    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes the activity; the same slide-out transition as the cancel
        // button follows.
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);


    }
}
