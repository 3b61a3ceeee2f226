/*
 * Runs the home screen: a shared 3D view that replays recorded swings, a bar list of recent
 * swings, score and club chrome, an analysis overview with eight drill-down pages, a lock overlay,
 * sharing, and calibration of a connected device. Which swing is shown comes from ids held in
 * GlobalVar, chosen by whether recording or comparison is active, and refreshSwingData passes that
 * choice to every panel. Database reads run on the calling thread. Motion loading and playback go
 * to task objects, worker threads or the GL view's event queue. State is shared through statics
 * and AppConfig.childIndex, which selects the open drill-down page.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.AnalysisData;
import com.ixbetia.golfsense.data.models.GoalsData;
import com.ixbetia.golfsense.data.models.MotionData;
import com.ixbetia.golfsense.data.models.ScoreData;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.logic.GL2JNILogic;
import com.ixbetia.golfsense.ui.activities.AnalyzeChildInfoActivity;
import com.ixbetia.golfsense.ui.activities.CalibrationActivity;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.ui.activities.StatsClickBarChartActivity;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.BitmapFileCache;
import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.DateFormatter;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.ScreenCapture;
import com.ixbetia.golfsense.util.SoundPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Home screen and the analysis views accessible from it
 */
public class HomeFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so every instance of this fragment shares it. onAttach sets it, and onCreateView,
     * the dialogs, the inflaters and the intents all use it as their context.
     */
    public static HomeActivity activity;
    /**
     * The single GL view from RotatableGLView.getInstance. It is static, so onCreateView moves the
     * same view object from one fragment instance's layout to the next, and getGlSurface exposes
     * it to the task classes that draw into it.
     */
    private static RotatableGLView glSurface;
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Static flags shared by all instances. A successful calibration result sets calibrated, which
     * then keeps the calibration button hidden; onStop clears started.
     */
    public static boolean calibrated = false, started = false;
    static final Interpolator interpolator = new SlideInterpolator();
    public RadioButton homeViewBtn;
    public RelativeLayout clubGalleryView;
    public ClubGallery clubGallery;
    private FrameLayout glContainer;
    RelativeLayout centerTopView;
    private HomeSwingScoreProView topScoreView;
    private TextView swingTimeText;
    private LinearLayout compareNameView;
    TextView historySwingName;
    TextView historyCompareSwingName;
    private RelativeLayout bottomView;
    private RelativeLayout selectClubView;
    private FrameLayout selectClubLeftView;
    private ImageView selectClubLeftImg;
    private TextView selectClubLeftName;
    private ImageView selectClubRightView;
    private RelativeLayout play3dControlView;
    SeekBar play3dSeekBar;
    private SeekBar play3dSeekBarRaw;
    Button play3dBtn;
    private HomeMenuButton bottomMenuBtn;
    private ImageView clubGalleryBg;
    private Button bottomAnalyzeBtn;
    LockSeekBar lockSeekBar;
    private TextView handPathText;
    private TextView clubPathText;
    private TextView compareText;
    private TextView screenLockText;
    private TextView deleteText;
    private TextView shareText;
    ListLayout swingList;
    RelativeLayout scorePanel;
    HomeSwingScoreProView panelScoreView;
    TextView panelSpeedText;
    TextView panelUnitText;
    TextView panelClubName;
    private RelativeLayout overLayView_container;
    private FrameLayout rootView;
    Panel homePanel;
    private LinearLayout homeTopView;
    private ImageView leftMenuBtn;
    ImageView homeSwingStar;
    private RadioGroup dashboardSwitch;
    private RadioButton dashboardViewBtn;
    private ImageView calibrationBtn;
    private ImageView connectBatteryBtn;
    private ImageView devConnectImg;
    private ImageView historyBtn;
    private RelativeLayout homeCenterView;
    private FrameLayout analyzeView;
    private LinearLayout analyzeLayout;
    private LinearLayout childRow1,childRow2,childRow3,childRow4,childRow5,childRow6,childRow7,childRow8;
    private HomeSwingScoreProView analyzeScoreView;
    private AnalyzeTextViewShape tempoValue,handSpeedValue,handPlaneValue,clubSpeedValue,clubPlaneValue,shaftValue,backHipsValue,downHipsValue;
    private HandstandAnalyzeTextView handSpeedUnits,clubSpeedUnits;
    private TextView analyzeAccountName;
    private TextView analyzeSwingTime;
    private ImageView analyzeClubImg;
    private TextView analyzeClubName;
    private TextView compareAccountName;
    private TextView compareSwingTime;
    private ImageView compareClubImg;
    private TextView compareClubName;
    private AnalyzeTextViewShape analyzeScore,compareScore,swingTempo,compareTempo,swingHandSpeed,compareHandSpeed,swingHandPlane,compareHandPlane,swingClubSpeed,
                                 compareClubSpeed,swingClubPlane,compareClubPlane,swingShaft,compareShaft,swingUpHips,swingDownHips,compareUpHips,compareDownHips,handSpeedUnitsText,
                                 compareHandSpeedUnits,clubSpeedUnitsText,compareClubSpeedUnits,compareScoreTv,compareTempoTv,compareHandSpeedTv,compareHandPlaneTv,compareClubSpeedTv,
                                 compareClubPlaneTv,compareShaftTv,compareHipsTv;

    private FrameLayout analyzeChildView;
    private LinearLayout analyzeChildTopView;
    private ImageView analyzeChildCancel,analyzeChildShare;
    ImageView analyzeChildStar;
    private LinearLayout analyzeChildLayout;
    HomeSwingScoreProView childScoreView;
    AnalyzeTextViewShape childClubSpeedValue;
    LinearLayout clubSpeedImpactView;
    AnalysisSpeedChartView clubSpeedChart;
    private RadioGroup speedImpactGroup;
    private RadioButton speedImpactRadio,speedGraphicRadio;
    LinearLayout handSpeedImpactView;
    AnalysisSpeedChartView handSpeedChart;
    HandstandAnalyzeTextView childClubSpeedUnits;
    TextView clubSpeedGoalValue,clubSpeedGoalUnits;
    AnalyzeTextViewShape childClubPlaneValue;
    TextView clubPlaneGoalValue;
    AnalyzeTextViewShape childHandPlaneValue;
    TextView handPlaneGoalValue;
    AnalyzeTextViewShape childTempoValue;
    private AnalyzeTextViewShape childTempoUnits;
    AnalyzeTextViewShape childBackTimeValue,childDownTimeValue;
    TextView tempoGoalValue;
    AnalyzeTextViewShape childShaftValue;
    TextView shaftGoalValue;
    AnalyzeTextViewShape childHandSpeedValue;
    HandstandAnalyzeTextView childHandSpeedUnits;
    AnalyzeTextViewShape childUpHipsValue,childDownHipsValue;
    private int calibrationRequestCode;
    private ZGSwingsBean currentSwing;
    /**
     * Scaled density read in onViewCreated. Every score-view size in this class is written in
     * density units and multiplied by it, so it must be set before the first setScoreAndCenter
     * call in bindViews.
     */
    float scale;
    private View fragmentView;
    private ScoreClickListener panelTouchListener;
    ZGSwingsBean playingSwing;
    ZGSwingsBean playingCompareSwing;
    AnalysisData analysisData;
    private AnalysisData compareAnalysisData;
    private LinearLayout lockBottomView;
    private View lockView;
    private ScoreGaugeView lockContentView;
    private long touchDownTime;
    private long touchUpTime;
    List favoriteSwings;
    boolean loadingData = false;
    /**
     * Set to true by startPlayback when a replay starts. It is package-visible, so the playback
     * tasks that receive this fragment can read or clear it.
     */
    boolean playing3d = false;
    private int batteryLevel = 0;
    /**
     * While true, refreshSwingData does nothing. Swing changes that arrive while the lock overlay
     * is up are applied only by the refreshSwingData call inside unlockScreen.
     */
    private boolean screenLocked = false;
    /**
     * Indexed with a swing's month minus one, so months must run 1 to 12: month 1 gives JAN, month
     * 12 gives DEC, and 0 or 13 would throw ArrayIndexOutOfBoundsException.
     */
    private String[] monthNames = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
    /**
     * Id of the swing on display as a decimal string, or empty when there is none.
     * refreshSwingData rebuilds it, and many click handlers test it with TextUtils.isEmpty before
     * they draw paths or open dialogs.
     */
    String currentSwingId = "";
    /**
     * Page numbers 0 to 7 match the showAnalyzeChild indices one for one and are handed to
     * ChildInfoClickListener, so the info screen gets the page it was opened from; for example,
     * index 4 passes pageTempo.
     */
    public final int pageScore = 0;
    public final int pageClubSpeed = 1;
    public final int pageClubPlane = 2;
    public final int pageHandPlane = 3;
    public final int pageTempo = 4;
    public final int pageShaft = 5;
    public final int pageHandSpeed = 6;
    public final int pageHips = 7;
    /**
     * Ids of swings opened while recording or comparison was active, stored as Long by
     * loadSwingView. refreshSwingList marks the bar of each id in the set as warned. Entries are
     * only ever added in this class.
     */
    private Set viewedSwingIds = new HashSet();
    private Bitmap shotBitmap = null;
    private int[] stepIcons = new int[]{
            R.drawable.ct_7_step_0,R.drawable.ct_7_step_3,R.drawable.ct_7_step_2,R.drawable.ct_7_step_1,R.drawable.ct_7_step_7,
            R.drawable.ct_7_step_4,R.drawable.ct_7_step_5,R.drawable.ct_7_step_6,R.drawable.ct_7_step_8,
            R.drawable.ct_7_step_2_4,R.drawable.ct_7_step_2_3,R.drawable.ct_7_step_2_5,R.drawable.ct_7_step_2_1,R.drawable.ct_7_step_2_2
    };
    /**
     * Id of the swing on the analysis overview. updateAnalyzeData and updateCompareAnalyzeData
     * reset it to null and choose it again with the same recording rule that refreshSwingData
     * uses.
     */
    String analyzeSwingId = "";
    private String compareSwingId = "";
    private ZGSwingsBean analyzeSwing = null;
    private ZGSwingsBean compareSwing = null;
    /**
     * Values stored in pathMode: the hand-path button sets HAND_PATH and the club-path button sets
     * CLUB_PATH.
     */
    private final int CLUB_PATH = 0;
    private final int HAND_PATH = 1;
    int pathMode = CLUB_PATH;
    /**
     * Flipped by each club-path tap: true means the club button shows the club plane, false the
     * club path. The hand-path button only reads it, to restore the inactive art that matches the
     * current club mode.
     */
    boolean clubPathMode = false;
    boolean viewsReady = false;
    private boolean seekIdle = true;
    /**
     * Guards calibration start. The battery button sets it to true before calling
     * startCalibration, so further taps are ignored until the flag is cleared. startCalibration
     * does nothing while it is false.
     */
    boolean calibrating = false;
    int retryCount = 0;
    AtomicInteger pendingTasks = new AtomicInteger();
    /**
     * Reset to 0 whenever a drag on the lock seek bar ends.
     */
    int seekAccum = 0;
    /**
     * Single spinner reused by showProgressDialog. It is built on first use and afterwards only
     * dismissed and shown again, never rebuilt.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Swings behind the bar list. refreshSwingList builds one bar per entry in list order and
     * casts each element to ZGSwingsBean.
     */
    List swings = new ArrayList();

    /**
     * Static accessor used by this class and by the tasks it creates. It returns whatever view
     * onCreateView last stored, so it is null before the first onCreateView.
     */
    public static RotatableGLView getGlSurface() {
        return glSurface;
    }

    /**
     * The cast means attaching this fragment to any activity other than HomeActivity throws
     * ClassCastException. The cast result goes into the static field that the rest of the class
     * uses.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        HomeFragment.activity = (HomeActivity) activity;
    }

    /**
     * Inflates the layout through the stored activity rather than the given inflater and
     * container, then moves the shared GL view into it. Only the score panel and swing list are
     * looked up here; the other views wait for bindViews in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getInstance gives back the shared view, so every call of onCreateView works with the
        // same GL surface.
        glSurface = RotatableGLView.getInstance(activity);
        rootView = (FrameLayout)LayoutInflater.from(activity).inflate(R.layout.activity_home, null);
        glContainer = (FrameLayout)rootView.findViewById(R.id.gl_container);
        // The shared GL view may still sit in an earlier instance's layout. A View can have only
        // one parent and addView throws if it already has one, so it is removed first. Index 0
        // puts it behind the container's other children.
        ViewGroup container2 = (ViewGroup)glSurface.getParent();
        if(container2 != null)
            container2.removeView(glSurface);
        glContainer.addView(glSurface, 0);
        scorePanel = (RelativeLayout)rootView.findViewById(R.id.score_panel);
        panelTouchListener = new ScoreClickListener(this);
        scorePanel.setOnClickListener(panelTouchListener);
        panelScoreView = (HomeSwingScoreProView)scorePanel.findViewById(R.id.home_swing_scoreView);
        panelSpeedText = (TextView)scorePanel.findViewById(R.id.speed);
        panelUnitText = (TextView)scorePanel.findViewById(R.id.unit);
        panelClubName = (TextView)scorePanel.findViewById(R.id.club_name);
        swingList = (ListLayout)rootView.findViewById(R.id.list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViews, whose score views are sized in multiples of scale; left at 0,
        // every such size would be 0.
        scale = DisplayHelper.getInstance().getScaledDensity(activity);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The GL view must be resumed before the mesh is cleared and rendering is set back to
        // continuous. onPause() drops it to render-when-dirty.
        glSurface.onResume();
        GL2JNILogic.clearMesh();
        getGlSurface().setContinuousRender();
        // Runs only when GlobalVar records a first entry into the GL view, and never for the user
        // whose id is 1.
        if(GlobalVar.getInstance().isGlFirstInto() && GlobalVar.getInstance().getCurrentUser().get__id() != 1){
            onSwingIndexChanged(0);
        }
    }

    @Override
    public void onPause() {
        Logger.logInfo(TAG+"jni", "[onPause]gl view paused");
        // Render mode is lowered before super.onPause() runs, so nothing keeps drawing continuously
        // while the fragment is paused.
        getGlSurface().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * bindViews must run first, because bindListeners attaches to the fields it fills and would
     * throw NullPointerException on any field still null.
     */
    private void initViews() {
        bindViews();
        bindListeners();
    }

    /**
     * Both ids must be positive or nothing happens. When they are, the compare name strip shows at
     * once and SwingPairLoadTask is started with the history id first and the second id after it.
     */
    private void loadComparePair(long historySwingId, long pgaSwingId) {
        if (historySwingId <= 0 || pgaSwingId <= 0) {
            return;
        }
        compareNameView.setVisibility(View.VISIBLE);
        new SwingPairLoadTask(this, historySwingId, pgaSwingId).execute(historySwingId, pgaSwingId);
    }

    /**
     * Hides the compare name strip and turns touch on the 3D view back on even when the id is 0 or
     * negative. Only a positive id starts SwingSelectTask.
     */
    private void loadSwing(long swingId) {
        compareNameView.setVisibility(View.GONE);
        getGlSurface().enableTouch();
        if (swingId <= 0) {
            return;
        }
        new SwingSelectTask(this, swingId).execute(swingId);
    }

    /**
     * Loads the swing that GlobalVar marks as current and starts a timed analytics page view
     * tagged new.
     */
    public void showNewSwing() {
        loadSwing(GlobalVar.getInstance().getCurrentSwingId());
        Analytics.startTimedEventWithPage("pageview.swing", "new");
    }

    /**
     * Hands the scene clear to the GL view's event queue instead of running it on the calling
     * thread, so it takes its place in order among the draw tasks queued on that view.
     */
    private void clearGlScene() {
        getGlSurface().queueEvent(new GlSceneClearTask(this));
    }

    /**
     * For user id 1 the left menu gets the close icon first. Then the history swing id from
     * GlobalVar is loaded and a timed page view tagged history starts.
     */
    public void showHistorySwing() {
        if (GlobalVar.getInstance().getCurrentUser().get__id() == 1) {
            setLeftMenuIcon(R.drawable.btn_0_x_on_white);
        }
        loadSwing(GlobalVar.getInstance().getHistorySwingId());
        Analytics.startTimedEventWithPage("pageview.swing", "history");
    }

    /**
     * Acts only while GlobalVar reports swinging. The first swing of the pair is the history id
     * while recording is active and the current id otherwise; with recording active, history 42,
     * current 17 and compare 5, it loads 42 against 5. loadComparePair drops the call if either id
     * is not positive.
     */
    public void showCompareSwing() {
        if (GlobalVar.getInstance().isRecordingActive()) {
            if (GlobalVar.getInstance().isSwinging()) {
                loadComparePair(GlobalVar.getInstance().getHistorySwingId(),
                        GlobalVar.getInstance().getCompareSwingId());
            }
        } else {
            if (GlobalVar.getInstance().isSwinging()) {
                loadComparePair(GlobalVar.getInstance().getCurrentSwingId(),
                        GlobalVar.getInstance().getCompareSwingId());
            }
        }

    }

    /**
     * Shows the spinner, loads the history swing, refreshes every panel, then runs
     * DelayedRefreshTask after 3000 ms. new Handler() binds to the calling thread's Looper, so
     * this must be called on a thread that has one, normally the UI thread.
     */
    public void reloadPlayingSwing() {

        showProgressDialog(getResources().getString(R.string.str21_9));
        loadSwing(GlobalVar.getInstance().getHistorySwingId());
        refreshSwingData();

        new Handler().postDelayed(new DelayedRefreshTask(this), 3000);
    }

    /**
     * Same sequence as reloadPlayingSwing for the comparison pair, with the same UI-thread Handler
     * rule, ending with ProgressHideTask after 3000 ms instead.
     */
    public void reloadCompareSwing(){
        showProgressDialog(getResources().getString(R.string.str21_9));
        showCompareSwing();
        refreshSwingData();
        new Handler().postDelayed(new ProgressHideTask(this), 3000);
    }

    /**
     * Central refresh. It picks the swing id, loads its row, then updates the star, bar list, top
     * score, club area, action buttons, connect button and battery icon, in that order. The whole
     * body is skipped while the screen is locked.
     */
    public void refreshSwingData() {
        currentSwingId = "";
        if (!screenLocked) {
            // The history id wins while recording is active and it is positive, otherwise the
            // current id if it is positive. For example, recording with history 0 and current 17
            // falls through to "17"; with both at 0 or below the id stays empty and the 3D scene
            // is cleared.
            if(GlobalVar.getInstance().isRecordingActive()&&Long.toString(GlobalVar.getInstance().getHistorySwingId()) != null && GlobalVar.getInstance().getHistorySwingId() > 0){
                currentSwingId = Long.toString(GlobalVar.getInstance().getHistorySwingId());
            }else if(Long.toString(GlobalVar.getInstance().getCurrentSwingId()) != null && GlobalVar.getInstance().getCurrentSwingId() > 0 ){
                currentSwingId = Long.toString(GlobalVar.getInstance().getCurrentSwingId());
            }
            if (!TextUtils.isEmpty(currentSwingId)) {
                currentSwing = DatabaseManager.getInstance().querySwingOne("l_id =? ", new String[] {
                        currentSwingId }, null);
            }else{
                clearGlScene();
            }

            // A lookup that finds no row empties the id, so every update below draws its empty
            // state and the 3D scene is cleared.
            if (currentSwing == null) {
                currentSwingId = "";
                clearGlScene();
            }
            // Each update gets the same id string, so they all agree on one swing, or on none when
            // it is empty.
            updateSwingStar(currentSwingId);
            loadSwingView(currentSwingId);
            updateCenterScore(currentSwingId);
            updateClubArea(currentSwingId);
            updateDeleteButtons(currentSwingId);
            updateConnectButton();
            updateBatteryIcon();
        }
    }
    /**
     * Reads the swing row for the id. The star shows only when the swing belongs to the current
     * user and that user's id is not 1: the plain star for is_favorite 0, the filled star for any
     * other value. An empty id hides it; an id whose row is missing leaves it as it was.
     */
    public void updateSwingStar(String currentSwingId){
        ZGSwingsBean bean = null;
        if (!TextUtils.isEmpty(currentSwingId)) {
            List swingList = DatabaseManager.getInstance().querySwings("l_id =? ", new String[] {
                    currentSwingId }, null);
            if ( swingList != null && swingList.size() >0)
                bean = (ZGSwingsBean)swingList.get(0);
            if  (bean!=null){
                if (Long.toString(bean.getUser_id()).equals(Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()))&&!Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()).equals("1")){
                    homeSwingStar.setVisibility(View.VISIBLE);
                    if ( bean.getIs_favorite() == 0)
                        homeSwingStar.setImageResource(R.drawable.btn_5_star);
                    else
                        homeSwingStar.setImageResource(R.drawable.btn_5_star_click);
                }else{
                    homeSwingStar.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            homeSwingStar.setVisibility(View.INVISIBLE);
        }
        // With the dashboard tab checked, the analysis pages are redrawn for the new swing:
        // AppConfig.childIndex below 0 rebuilds the overview, 0 to 7 reopens that drill-down page.
        // With the home tab checked nothing here is redrawn.
        if (dashboardViewBtn.isChecked()&&AppConfig.childIndex <0)
            showAnalyzeLayout();
        else if (dashboardViewBtn.isChecked()&&AppConfig.childIndex >=0)
            showAnalyzeChild(AppConfig.childIndex);
    }
    /**
     * Turns drag interception on the sliding panel back on, then either loads the bars around the
     * swing or hides the list and the floating score panel when there is no swing. The id must be
     * a decimal long, as refreshSwingData builds it, or parseLong throws.
     */
    public void loadSwingView(String swingId) {
        homePanel.interceptEnabled = true;
        if (!TextUtils.isEmpty(swingId)) {
            swingList.touchEnabled = true;
            loadSwingBars(Long.parseLong(swingId));
            // Only swings opened while recording or comparing are remembered; refreshSwingList
            // shows those bars as warned.
            if (GlobalVar.getInstance().isRecordingActive()||GlobalVar.getInstance().isSwinging())
                viewedSwingIds.add(Long.parseLong(swingId));
        } else {
            swingList.setVisibility(View.GONE);
            hideScorePanel();
        }
    }

    /**
     * Overwrites currentSwing from the database and fills the date line and the score ring above
     * the 3D view. The query must return a row, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public void updateCenterScore(String currentSwingId) {
        if (!TextUtils.isEmpty(currentSwingId)) {
            currentSwing  = (ZGSwingsBean) DatabaseManager.getInstance().querySwings("l_id =? ", new String[] {
                    currentSwingId }, null).get(0);
            String timeOfDay = DateFormatter.formatTimeOfDay(currentSwing.getClient_created());
            // Date text is weekday, comma, month abbreviation, day, slash, the third and fourth
            // digits of the year, then the time of day. substring(2, 4) needs a year of at least
            // four digits, and the month index follows the 1 to 12 rule of monthNames.
            String dateStr = DateFormatter.getWeekdayName(currentSwing.getYear(), currentSwing.getMonth(), currentSwing.getDay())  + ", "
                    + monthNames[currentSwing.getMonth() - 1] + " " + currentSwing.getDay() + "/" + Integer.toString(currentSwing.getYear()).substring(2, 4) + "   " + timeOfDay;
            swingTimeText.setText(dateStr);
            topScoreView.setScoreAndCenter((int) currentSwing.getScore(), 35 * scale,
                    10 * scale, 40 * scale, 40 * scale);
            centerTopView.setVisibility(View.VISIBLE);
            Logger.logInfo("home_centerView_top_view", "home_centerView_top_view");
            // Each call posts its own HideViewTask to run 3000 ms later on the calling thread's
            // message queue.
            new Handler().postDelayed(new HideViewTask(this), 3000);
        } else {
            centerTopView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the play controls only with a swing on the home tab, hides the compare names unless
     * comparing, and shows the current club's 144_144 image and subtype name when a club is set.
     * The club selector and analyze button are made visible and clickable again, undoing
     * showClubGallery and disableInteraction.
     */
    public void updateClubArea(String currentSwingId) {
        if (!TextUtils.isEmpty(currentSwingId) && homeViewBtn.isChecked())
            play3dControlView.setVisibility(View.VISIBLE);
        else
            play3dControlView.setVisibility(View.INVISIBLE);
        if (!GlobalVar.getInstance().isSwinging())
            compareNameView.setVisibility(View.GONE);
        ZGClubsBean club = GlobalVar.getInstance().getCurrentClub();
        if (club != null) {
            selectClubLeftImg.setImageResource(ClubImageResolver.getInstance().getDrawableId(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id(), "144_144"));
            selectClubLeftName.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(club.getType1(), club.getType2()));
        }
        selectClubLeftView.setVisibility(View.VISIBLE);
        bottomMenuBtn.setVisibility(View.VISIBLE);
        bottomAnalyzeBtn.setVisibility(View.VISIBLE);
        selectClubLeftView.setClickable(true);
        bottomAnalyzeBtn.setClickable(true);
    }

    /**
     * Delete is enabled only for swings whose owner id is not 1; compare, share and both path
     * buttons are enabled whenever a swing is present. With no swing only compare and delete are
     * turned off, and the path and share buttons keep the state they had.
     */
    public void updateDeleteButtons(String currentSwingId) {
        if (!TextUtils.isEmpty(currentSwingId)) {
            if (((ZGSwingsBean) DatabaseManager.getInstance().querySwings("l_id =? ", new String[] {
                    currentSwingId }, null)
                    .get(0)).getUser_id() == 1L) {
                deleteText.setBackgroundResource(R.drawable.bg_7_delet1);
                deleteText.setEnabled(false);
                deleteText.setClickable(false);
            } else {
                deleteText.setBackgroundResource(R.drawable.bg_7_delet);
                deleteText.setClickable(true);
                deleteText.setEnabled(true);
            }
            compareText.setBackgroundResource(R.drawable.bg_7_compare);
            handPathText.setClickable(true);
            clubPathText.setClickable(true);
            compareText.setClickable(true);
            shareText.setClickable(true);
            handPathText.setEnabled(true);
            clubPathText.setEnabled(true);
            compareText.setEnabled(true);
            shareText.setEnabled(true);
        } else {
            compareText.setBackgroundResource(R.drawable.bg_7_compare1);
            deleteText.setBackgroundResource(R.drawable.bg_7_delet1);
            compareText.setEnabled(false);
            deleteText.setEnabled(false);
            compareText.setClickable(false);
            deleteText.setClickable(false);
        }
    }

    /**
     * Three cases, in order. User id 1 gets the no-device icon, no calibration button and no
     * clicks. A connected device makes the button clickable, shows calibration until calibrated is
     * true, and picks a battery icon. Otherwise the no-device icon and no calibration. A null user
     * falls through to the device check.
     */
    public void updateConnectButton(){
        if (GlobalVar.getInstance().getCurrentUser()!= null && GlobalVar.getInstance().getCurrentUser().get__id() == 1){
            calibrationBtn.setVisibility(View.GONE);
            connectBatteryBtn.setImageResource(R.drawable.ct_5_no_device);
            connectBatteryBtn.setClickable(false);
        }else if (((AppContext)AppContext.getInstance()).getDeviceManager().isConnected()) {
            connectBatteryBtn.setClickable(true);
            if (!calibrated){
                calibrationBtn.setVisibility(View.VISIBLE);
            }
            updateBatteryIcon();
        } else {
            calibrationBtn.setVisibility(View.GONE);
            connectBatteryBtn.setImageResource(R.drawable.ct_5_no_device);
            connectBatteryBtn.setClickable(false);
        }
    }

    /**
     * Battery bands: below 40 gives icon 01, 40 through 80 icon 02, above 80 icon 03; so 39 gives
     * 01, 80 gives 02 and 81 gives 03. Without a connected device nothing is set, and the icon
     * stays as updateConnectButton left it.
     */
    public void updateBatteryIcon(){
        if (GlobalVar.getInstance().getCurrentUser()!= null && GlobalVar.getInstance().getCurrentUser().get__id() == 1){
            connectBatteryBtn.setImageResource(R.drawable.ct_5_no_device);
        }else if (((AppContext)AppContext.getInstance()).getDeviceManager().isConnected()){
            if (batteryLevel < 40){
                connectBatteryBtn.setImageResource(R.drawable.battery_btn_01);
            }else if (batteryLevel >= 40 && batteryLevel <= 80 ){
                connectBatteryBtn.setImageResource(R.drawable.battery_btn_02);
            }else if (batteryLevel >80) {
                connectBatteryBtn.setImageResource(R.drawable.battery_btn_03);
            }
        }
    }

    /**
     * Called after a successful calibration; it does nothing until the static calibrated flag is
     * true.
     */
    public void hideCalibration(){
        if (calibrated){
            calibrationBtn.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        // The root view returned by getView() must already exist, so this runs from onViewCreated and
        // not earlier.
        fragmentView = getView();
        overLayView_container = (RelativeLayout)fragmentView.findViewById(R.id.overLayView_container);
        homePanel = (Panel)fragmentView.findViewById(R.id.home_view);
        homeTopView = (LinearLayout)fragmentView.findViewById(R.id.home_top_view);
        leftMenuBtn = (ImageView)fragmentView.findViewById(R.id.left_menu_btn);
        homeSwingStar = (ImageView)fragmentView.findViewById(R.id.home_swing_star);
        dashboardSwitch = (RadioGroup)fragmentView.findViewById(R.id.home_dashboard_switch_view);
        homeViewBtn = (RadioButton)fragmentView.findViewById(R.id.switch_home_view_btn);
        dashboardViewBtn = (RadioButton)fragmentView.findViewById(R.id.switch_dashboard_view_btn);
        calibrationBtn = (ImageView)fragmentView.findViewById(R.id.calibration_btn);
        connectBatteryBtn = (ImageView)fragmentView.findViewById(R.id.connect_battery_btn);
        devConnectImg = (ImageView)fragmentView.findViewById(R.id.dev_connect_img);
        historyBtn = (ImageView)fragmentView.findViewById(R.id.history_btn);
        homeCenterView = (RelativeLayout)fragmentView.findViewById(R.id.home_center_view);
        glContainer = (FrameLayout)fragmentView.findViewById(R.id.gl_container);
        compareNameView = (LinearLayout)fragmentView.findViewById(R.id.home_compare_name_view);
        historySwingName = (TextView)fragmentView.findViewById(R.id.history_swing_name);
        historyCompareSwingName = (TextView)fragmentView.findViewById(R.id.history_compare_swing_name);
        centerTopView = (RelativeLayout)fragmentView.findViewById(R.id.home_centerView_top_view);
        topScoreView = (HomeSwingScoreProView)fragmentView.findViewById(R.id.home_swing_scoreView);
        swingTimeText = (TextView)fragmentView.findViewById(R.id.swing_time);
        bottomView = (RelativeLayout)fragmentView.findViewById(R.id.home_bottom_view);
        selectClubView = (RelativeLayout)fragmentView.findViewById(R.id.select_club_view);
        selectClubLeftView = (FrameLayout)fragmentView.findViewById(R.id.select_club_left_view);
        selectClubLeftImg = (ImageView)fragmentView.findViewById(R.id.select_club_left_img);
        selectClubLeftName = (TextView)fragmentView.findViewById(R.id.select_club_left_name);
        selectClubRightView = (ImageView)fragmentView.findViewById(R.id.select_club_right_view);
        play3dControlView = (RelativeLayout)fragmentView.findViewById(R.id.play_3d_control_view);
        play3dSeekBarRaw = (SeekBar)fragmentView.findViewById(R.id.play_3d_seekBar1);

        // Both fields point at the same SeekBar. The raw field gets SwingSeekBarListener in
        // bindListeners; the other is package-visible.
        play3dSeekBar = play3dSeekBarRaw;
        play3dBtn = (Button)fragmentView.findViewById(R.id.play_3d_btn);
        bottomMenuBtn = (HomeMenuButton)fragmentView.findViewById(R.id.bottom_menu_btn);
        bottomAnalyzeBtn = (Button)fragmentView.findViewById(R.id.bottom_analyze_btn);
        clubGalleryView = (RelativeLayout)fragmentView.findViewById(R.id.clubGallery_View);
        clubGalleryBg = (ImageView)fragmentView.findViewById(R.id.clubGallery_bg);
        clubGallery = (ClubGallery)fragmentView.findViewById(R.id.clubGallery);
        clubGallery.setSpacing(10);
        handPathText = (TextView)fragmentView.findViewById(R.id.hand_path);
        clubPathText = (TextView)fragmentView.findViewById(R.id.club_path);
        compareText = (TextView)fragmentView.findViewById(R.id.home_swing_compare);
        screenLockText = (TextView)fragmentView.findViewById(R.id.screen_lock);
        deleteText = (TextView)fragmentView.findViewById(R.id.delete_swing);
        shareText = (TextView)fragmentView.findViewById(R.id.share_swing);
        analyzeView = (FrameLayout)fragmentView.findViewById(R.id.analyze_view);
        analyzeChildView = (FrameLayout)fragmentView.findViewById(R.id.analyze_child_view);
        analyzeChildTopView = (LinearLayout)fragmentView.findViewById(R.id.analyze_child_top_view);
        analyzeChildCancel = (ImageView)fragmentView.findViewById(R.id.analyze_child_cancle);
        analyzeChildStar = (ImageView)fragmentView.findViewById(R.id.analyze_child_star);
        analyzeChildShare = (ImageView)fragmentView.findViewById(R.id.analyze_child_share);
        analyzeChildLayout = (LinearLayout)fragmentView.findViewById(R.id.analyze_child_layout);
        screenLockText.setBackgroundResource(R.drawable.bg_7_lock);
        // Touches on the center area are handled by PanelTouchListener, which receives this
        // fragment.
        homeCenterView.setOnTouchListener(new PanelTouchListener(this));
        if (GlobalVar.getInstance().getCurrentUser() != null && Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()).equals("1")  ){
            leftMenuBtn.setImageResource(R.drawable.pga_cancle_btn);
        }
        setLeftMenuIcon(activity.getMenuIcon());
        topScoreView.setScoreAndCenter(0, 35 * scale,
                10 * scale, 40 * scale, 40 * scale);
        swingList.setVisibility(View.INVISIBLE);
        play3dControlView.setVisibility(View.INVISIBLE);
        centerTopView.setVisibility(View.INVISIBLE);
        // With neither a current nor a history swing id above 0, only delete is made unclickable;
        // otherwise the five swing actions are made clickable. refreshSwingData sets the full
        // enabled state later through updateDeleteButtons.
        if(GlobalVar.getInstance().getCurrentSwingId()<=0&&GlobalVar.getInstance().getHistorySwingId()<=0){
            deleteText.setClickable(false);
        }else{
            handPathText.setClickable(true);
            clubPathText.setClickable(true);
            compareText.setClickable(true);
            deleteText.setClickable(true);
            shareText.setClickable(true);
        }
        ZGClubsBean club = GlobalVar.getInstance().getCurrentClub();
        if (club != null) {
            selectClubLeftImg.setImageResource(ClubImageResolver.getInstance().getDrawableId(club.getType1(), club.getType2(), club.getMaker_id(), club.getModel_id(), "144_144"));
            selectClubLeftName.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(club.getType1(), club.getType2()));
        }
    }

    public void onSwingIndexChanged(int index) {}

    /**
     * Most buttons send clicks to onClick on this fragment, keyed by view id. The seek bar, both
     * panel tabs, the club gallery, the club selector, the dashboard switch, the star and the
     * analyze button get their own listener objects, each holding this fragment.
     */
    private void bindListeners() {

        connectBatteryBtn.setOnClickListener(this);
        play3dSeekBarRaw.setOnSeekBarChangeListener(new SwingSeekBarListener(this));
        play3dBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(new PaneClickListener(this, false));
        leftMenuBtn.setOnClickListener(new PaneClickListener(this, true));
        clubGallery.setOnItemSelectedListener(new ClubGalleryItemSelectedListener(this));
        selectClubLeftView.setOnClickListener(new SelectClubsClickListener(this));
        dashboardSwitch.setOnCheckedChangeListener(new ViewSwitchListener(this));
        homeSwingStar.setOnClickListener(new FavoriteClickListener(this));
        bottomAnalyzeBtn.setOnClickListener(new AnalyzeClickListener(this));
        handPathText.setOnClickListener(this);
        clubPathText.setOnClickListener(this);
        compareText.setOnClickListener(this);
        screenLockText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        analyzeChildView.setOnClickListener(this);
        analyzeChildCancel.setOnClickListener(this);
        analyzeChildStar.setOnClickListener(this);
        analyzeChildShare.setOnClickListener(this);
        analyzeChildLayout.setOnClickListener(this);
        analyzeView.setOnClickListener(this);
    }
    /**
     * Hides both analysis layers, shows the top bar and 3D center, and shows the play controls
     * only when a swing id is present. If the home tab was not already checked, setChecked fires
     * the dashboard switch's ViewSwitchListener.
     */
    public void showHomeLayout(){
        if (analyzeView != null){
            analyzeView.setVisibility(View.GONE);
        }
        if (analyzeChildView != null){
            analyzeChildView.setVisibility(View.GONE);
        }
        homeTopView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(currentSwingId)){
            play3dControlView.setVisibility(View.VISIBLE);
        }else{
            play3dControlView.setVisibility(View.INVISIBLE);
        }
        homeCenterView.setVisibility(View.VISIBLE);
        homeViewBtn.setChecked(true);

    }
    /**
     * AppConfig.childIndex is set to -1 first, so updateSwingStar later reopens the overview
     * rather than a drill-down page. The overview is then rebuilt from scratch by
     * inflateAnalyzeView.
     */
    public void showAnalyzeLayout(){
        AppConfig.childIndex=-1;
        homeTopView.setVisibility(View.VISIBLE);
        homeCenterView.setVisibility(View.GONE);
        play3dControlView.setVisibility(View.GONE);
        analyzeView.setVisibility(View.VISIBLE);
        inflateAnalyzeView();
        Analytics.startTimedEventWithPage("pageview.swing.data","home");
    }

    /**
     * Rebuilds the overview. While comparing it inflates the two-column compare layout and fills
     * it with updateCompareAnalyzeData; otherwise it inflates the single-swing layout filled by
     * updateAnalyzeData. The view fields are bound again on every call because the old children
     * are thrown away.
     */
    private void inflateAnalyzeView() {
        if (GlobalVar.getInstance().isSwinging()){
            analyzeLayout = (LinearLayout)fragmentView.findViewById(R.id.analyze_layout);
            // Clearing first keeps repeated calls from stacking layouts inside the container.
            analyzeLayout.removeAllViews();
            View analyze_compare =  LayoutInflater.from(activity).inflate(R.layout.compare_analyze_home_view, null);
            analyze_compare.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            analyzeLayout.addView(analyze_compare);
            analyzeAccountName = (TextView)analyze_compare.findViewById(R.id.analyze_account_name);
            analyzeSwingTime = (TextView)analyze_compare.findViewById(R.id.analyze_swing_time);
            analyzeClubImg = (ImageView)analyze_compare.findViewById(R.id.analyze_swing_club_img);
            analyzeClubName = (TextView)analyze_compare.findViewById(R.id.analyze_swing_club_name);
            compareAccountName = (TextView)analyze_compare.findViewById(R.id.analyze_compare_account_name);
            compareSwingTime = (TextView)analyze_compare.findViewById(R.id.analyze_compare_swing_time);
            compareClubImg = (ImageView)analyze_compare.findViewById(R.id.analyze_compare_swing_club_img);
            compareClubName = (TextView)analyze_compare.findViewById(R.id.analyze_compare_swing_club_name);
            analyzeScore = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_score);
            analyzeScore.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
            compareScore = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_swing_score);
            compareScore.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
            swingTempo = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_tempo);
            swingTempo.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
            compareTempo = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_swing_tempo);
            compareTempo.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
            swingHandSpeed = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_handSpeed);
            handSpeedUnitsText = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_handSpeed_units);
            // This unit label follows the user's unit setting and the next three follow
            // isHipRotation. updateCompareAnalyzeData sets all four again from the unit setting
            // once it has the matching swing to show, so after a load that value wins.
            if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
                handSpeedUnitsText.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                handSpeedUnitsText.setText(activity.getResources().getString(R.string.str1_35));
            }
            compareHandSpeed= (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_swing_handSpeed);
            compareHandSpeedUnits = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_handSpeed_units);
            if (GlobalVar.getInstance().isHipRotation()){
                compareHandSpeedUnits.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                compareHandSpeedUnits.setText(activity.getResources().getString(R.string.str1_35));
            }
            swingHandPlane = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_handPlane);
            compareHandPlane= (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_swing_handPlane);
            swingClubSpeed = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_clubSpeed);
            clubSpeedUnitsText = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_clubSpeed_units);
            if (GlobalVar.getInstance().isHipRotation()){
                clubSpeedUnitsText.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                clubSpeedUnitsText.setText(activity.getResources().getString(R.string.str1_35));
            }
            compareClubSpeed= (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_swing_clubSpeed);
            compareClubSpeedUnits = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_clubSpeed_units);
            if (GlobalVar.getInstance().isHipRotation()){
                compareClubSpeedUnits.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                compareClubSpeedUnits.setText(activity.getResources().getString(R.string.str1_35));
            }
            swingClubPlane = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_clubPlane);
            compareClubPlane= (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_swing_clubPlane);
            swingShaft = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_shaft);
            compareShaft = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_swing_shaft);
            swingUpHips = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_up_hips);
            swingDownHips = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_swing_down_hips);
            compareUpHips = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_swing_up_hips);
            compareDownHips = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_swing_down_hips);
            compareScoreTv = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_score_tv);
            compareTempoTv = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_tempo_tv);
            compareHandSpeedTv = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_handSpeed_tv);
            compareHandPlaneTv  = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_handPlane_tv);
            compareClubSpeedTv = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_clubSpeed_tv);
            compareClubPlaneTv = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_clubPlane_tv);
            compareShaftTv = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_shaft_tv);
            compareHipsTv = (AnalyzeTextViewShape)analyze_compare.findViewById(R.id.analyze_compare_hips_tv);
            updateCompareAnalyzeData();
        }else{
            analyzeLayout = (LinearLayout)fragmentView.findViewById(R.id.analyze_layout);
            analyzeLayout.removeAllViews();
            View analyze_single =  LayoutInflater.from(activity).inflate(R.layout.analyze_home_view, null);
            analyze_single.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            analyzeLayout.addView(analyze_single);
            analyzeScoreView = (HomeSwingScoreProView)analyze_single.findViewById(R.id.analyze_score_view);
            tempoValue = (AnalyzeTextViewShape)analyze_single.findViewById(R.id.analyze_tempo_value);
            handSpeedValue = (AnalyzeTextViewShape)analyze_single.findViewById(R.id.analyze_handSpeed_value);
            handPlaneValue = (AnalyzeTextViewShape)analyze_single.findViewById(R.id.analyze_handPlane_value);
            clubSpeedValue = (AnalyzeTextViewShape)analyze_single.findViewById(R.id.analyze_clubSpeed_value);
            clubPlaneValue = (AnalyzeTextViewShape)analyze_single.findViewById(R.id.analyze_clubPlane_value);
            shaftValue = (AnalyzeTextViewShape)analyze_single.findViewById(R.id.analyze_shaft_value);
            backHipsValue = (AnalyzeTextViewShape)analyze_single.findViewById(R.id.analyze_backHips_value);
            downHipsValue = (AnalyzeTextViewShape)analyze_single.findViewById(R.id.analyze_downHips_value);
            handSpeedUnits = (HandstandAnalyzeTextView)analyze_single.findViewById(R.id.analyze_handSpeed_units);
            // These labels follow isHipRotation at first; updateAnalyzeData sets both again from
            // the user's unit setting right after, whether or not data was found.
            if (GlobalVar.getInstance().isHipRotation()){
                handSpeedUnits.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                handSpeedUnits.setText(activity.getResources().getString(R.string.str1_35));
            }
            clubSpeedUnits = (HandstandAnalyzeTextView)analyze_single.findViewById(R.id.analyze_clubSpeed_units);
            if (GlobalVar.getInstance().isHipRotation()){
                clubSpeedUnits.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                clubSpeedUnits.setText(activity.getResources().getString(R.string.str1_35));
            }
            childRow1 = (LinearLayout)analyze_single.findViewById(R.id.rl_child_01);
            childRow2 = (LinearLayout)analyze_single.findViewById(R.id.rl_child_02);
            childRow3 = (LinearLayout)analyze_single.findViewById(R.id.rl_child_03);
            childRow4 = (LinearLayout)analyze_single.findViewById(R.id.rl_child_04);
            childRow5 = (LinearLayout)analyze_single.findViewById(R.id.rl_child_05);
            childRow6 = (LinearLayout)analyze_single.findViewById(R.id.rl_child_06);
            childRow7 = (LinearLayout)analyze_single.findViewById(R.id.rl_child_07);
            childRow8 = (LinearLayout)analyze_single.findViewById(R.id.rl_child_08);
            // The eight rows open drill-down pages 0 to 7 through onClick; disableInteraction can
            // turn their clicks off later.
            childRow1.setOnClickListener(this);
            childRow2.setOnClickListener(this);
            childRow3.setOnClickListener(this);
            childRow4.setOnClickListener(this);
            childRow5.setOnClickListener(this);
            childRow6.setOnClickListener(this);
            childRow7.setOnClickListener(this);
            childRow8.setOnClickListener(this);
            updateAnalyzeData();
        }
    }
    /**
     * Fills the single-swing overview. It picks the swing id, builds AnalysisData, writes each
     * metric, then colours the rated metrics by comparing them with the goals of the swing's
     * owner. Without data every value becomes a dash placeholder and its gradient is removed.
     */
    public void updateAnalyzeData() {
        analyzeSwingId = null;
        analysisData = null;
        // Same choice as refreshSwingData: the history id while recording and positive, else the
        // current id if positive, else null.
        if(GlobalVar.getInstance().isRecordingActive()&&
                Long.toString(GlobalVar.getInstance().getHistorySwingId()) != null && GlobalVar.getInstance().getHistorySwingId()>0){
            analyzeSwingId = Long.toString(GlobalVar.getInstance().getHistorySwingId());
        }else if(Long.toString(GlobalVar.getInstance().getCurrentSwingId()) != null && GlobalVar.getInstance().getCurrentSwingId() > 0 ){
            analyzeSwingId = Long.toString(GlobalVar.getInstance().getCurrentSwingId());
        }

        if (!TextUtils.isEmpty(analyzeSwingId))
        {
            Logger.logInfo(TAG, "[initAnalyzeData]analyzeSwingID=" + analyzeSwingId);
            analysisData = AnalysisData.initialize(analyzeSwingId);
        }
        if (analysisData != null){
            analyzeScoreView.setScoreAndCenter(analysisData.getSwing_score(), 35 * scale,
                    10 * scale, 40 * scale, 45 * scale);
            // Formats: tempo to one decimal, speeds and plane percentages to whole numbers, angles
            // with a degree sign; tempo 3.14 shows 3.1 and a plane comparison of 87.6 shows 88%.
            // String.format without a Locale uses the device default, so the decimal mark follows
            // the device.
            tempoValue.setText(String.format("%.1f", analysisData.getTempoRatio()));
            double clubSpeedDouble = analysisData.getClubheadImpactSpeed();
            if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
                clubSpeedUnits.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                clubSpeedUnits.setText(activity.getResources().getString(R.string.str1_35));
            }
            double handSpeedDouble = analysisData.getHandImpactSpeed();
            if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
                handSpeedUnits.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                handSpeedUnits.setText(activity.getResources().getString(R.string.str1_35));
            }
            handSpeedValue.setText(String.format("%.0f", handSpeedDouble));
            clubSpeedValue.setText(String.format("%.0f", clubSpeedDouble));
            handPlaneValue.setText(String.format("%.0f", analysisData.getHandPlaneComparison())+"%");
            clubPlaneValue.setText(String.format("%.0f", analysisData.getPlaneComparison())+"%");
            shaftValue.setText(String.format("%.0f", analysisData.getBackswingPosition())+"°");
            backHipsValue.setText(String.format("%.0f", analysisData.getBackswingHipRotation())+"°");
            downHipsValue.setText(String.format("%.0f", analysisData.getDownswingHipRotation())+"°");
            // Goals come from the user who owns the swing, not the signed-in user. Both the swing
            // row and the owner row must exist, since each get(0) throws on an empty result.
            GoalsData goalsData = null;
            ZGUsersBean  user = null;
            if (!TextUtils.isEmpty(analyzeSwingId)) {
                ZGSwingsBean swing = (ZGSwingsBean) DatabaseManager.getInstance().querySwings("l_id =? ", new String[] {
                        analyzeSwingId }, null).get(0);

                user = (ZGUsersBean)DatabaseManager.getInstance().queryUsers("_id =? ", new String[] {
                        Long.toString(swing.getUser_id())}, null).get(0);

                goalsData = GoalsData.fromString(user.getGoals());
            }

            // Rated colouring needs parsed goals and an owner whose id is not 1. Each ScoreData
            // level maps to a fixed four-colour gradient: LEVEL_01 light greens, LEVEL_02 yellows
            // into orange, LEVEL_03 reds. A level outside those three leaves the old gradient in
            // place.
            if (goalsData != null && user != null && !Integer.toString(user.get__id()).equals("1")){
                switch(ScoreData.sharedInstance().getClubPlaneLevel(analysisData.getPlaneComparison(), goalsData.getClubPlaneComp())){
                    case ScoreData.LEVEL_01:
                        clubPlaneValue.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        clubPlaneValue.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        clubPlaneValue.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                // Goal club speed by currentSwing's first club type: 1 driver, 2 wood, 3 hybrid, 4
                // iron, 5 wedge, and any other value the driver goal. With currentSwing null it
                // stays -1. currentSwing is whichever row refreshSwingData or updateCenterScore
                // loaded last.
                double goalClubSpeed = -1;
                if (currentSwing != null) {
                    switch (currentSwing.getClub_type_1()) {
                        case 1:
                            goalClubSpeed = goalsData.getDriverClubSpeed();
                            break;
                        case 2:
                            goalClubSpeed = goalsData.getWoodClubSpeed();
                            break;
                        case 3:
                            goalClubSpeed = goalsData.getHybridClubSpeed();
                            break;
                        case 4:
                            goalClubSpeed = goalsData.getIronClubSpeed();
                            break;
                        case 5:
                            goalClubSpeed = goalsData.getWedgeClubSpeed();
                            break;
                        default:
                            goalClubSpeed = goalsData.getDriverClubSpeed();
                    }
                }

                // With unit 1 the displayed club speed is divided by 1.609344 before the level
                // check, so it is compared with the goal on the other unit's scale; 160 becomes
                // about 99.4. Any other unit passes the value through unchanged.
                if ( GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
                    switch (ScoreData.sharedInstance()
                            .getClubSpeedLevel(clubSpeedDouble/1.609344, goalClubSpeed)) {
                        case ScoreData.LEVEL_01:
                            clubSpeedValue.setGradientColors(new int[]{Color.rgb(211, 255, 129), Color.rgb(164, 212, 102), Color.rgb(152, 188, 92), Color.rgb(139, 201, 90)});
                            break;
                        case ScoreData.LEVEL_02:
                            clubSpeedValue.setGradientColors(new int[]{Color.rgb(252, 240, 143), Color.rgb(255, 212, 108), Color.rgb(249, 198, 80), Color.rgb(246, 185, 58)});
                            break;
                        case ScoreData.LEVEL_03:
                            clubSpeedValue.setGradientColors(new int[]{Color.rgb(239, 172, 160), Color.rgb(238, 87, 75), Color.rgb(183, 70, 61), Color.rgb(232, 105, 95)});
                            break;
                    }
                }else{
                    switch (ScoreData.sharedInstance()
                            .getClubSpeedLevel(clubSpeedDouble, goalClubSpeed)) {
                        case ScoreData.LEVEL_01:
                            clubSpeedValue.setGradientColors(new int[]{Color.rgb(211, 255, 129), Color.rgb(164, 212, 102), Color.rgb(152, 188, 92), Color.rgb(139, 201, 90)});
                            break;
                        case ScoreData.LEVEL_02:
                            clubSpeedValue.setGradientColors(new int[]{Color.rgb(252, 240, 143), Color.rgb(255, 212, 108), Color.rgb(249, 198, 80), Color.rgb(246, 185, 58)});
                            break;
                        case ScoreData.LEVEL_03:
                            clubSpeedValue.setGradientColors(new int[]{Color.rgb(239, 172, 160), Color.rgb(238, 87, 75), Color.rgb(183, 70, 61), Color.rgb(232, 105, 95)});
                            break;
                    }
                }
                switch(ScoreData.sharedInstance().getTempoLevel(analysisData.getTempoRatio(), goalsData.getTempo())){
                    case ScoreData.LEVEL_01:
                        tempoValue.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        tempoValue.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        tempoValue.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                // Hand speed and both hip rotations are not rated; in this branch they always get
                // the grey gradient.
                handSpeedValue.setGradientColors(new int[]{Color.rgb(118,118,118),Color.rgb(130,130,130),Color.rgb(85,85,85),Color.rgb(27,27,27)});
                switch(ScoreData.sharedInstance().getHandPlaneLevel(analysisData.getHandPlaneComparison(), goalsData.getHandPlaneComp())){
                    case ScoreData.LEVEL_01:
                        handPlaneValue.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        handPlaneValue.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        handPlaneValue.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                switch(ScoreData.sharedInstance().getShaftLevel(analysisData.getBackswingPosition(), goalsData.getBackSwingApex())){
                    case ScoreData.LEVEL_01:
                        shaftValue.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        shaftValue.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        shaftValue.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                downHipsValue.setGradientColors(new int[]{Color.rgb(118,118,118),Color.rgb(130,130,130),Color.rgb(85,85,85),Color.rgb(27,27,27)});
                backHipsValue.setGradientColors(new int[]{Color.rgb(118,118,118),Color.rgb(130,130,130),Color.rgb(85,85,85),Color.rgb(27,27,27)});
            }
            else if (user != null && Integer.toString(user.get__id()).equals("1")){
                clubPlaneValue.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                clubSpeedValue.setGradientColors(new int[]{Color.rgb(211, 255, 129), Color.rgb(164, 212, 102), Color.rgb(152, 188, 92), Color.rgb(139, 201, 90)});
                tempoValue.setGradientColors(new int[]{Color.rgb(211, 255, 129), Color.rgb(164, 212, 102), Color.rgb(152, 188, 92), Color.rgb(139, 201, 90)});
                shaftValue.setGradientColors(new int[]{Color.rgb(211, 255, 129), Color.rgb(164, 212, 102), Color.rgb(152, 188, 92), Color.rgb(139, 201, 90)});
                handPlaneValue.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
            }
        }else{
            // Score -1 is passed for the empty ring. Each shader is cleared and the view
            // invalidated, otherwise the previous swing's gradient would still colour the dash
            // text.
            analyzeScoreView.setScoreAndCenter(-1, 35 * scale,
                    10 * scale, 40 * scale, 45 * scale);
            tempoValue.setText("--");
            tempoValue.getPaint().setShader(null);
            tempoValue.invalidate();
            if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
                clubSpeedUnits.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                clubSpeedUnits.setText(activity.getResources().getString(R.string.str1_35));
            }
            if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
                handSpeedUnits.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                handSpeedUnits.setText(activity.getResources().getString(R.string.str1_35));
            }
            handSpeedValue.setText("--");
            clubSpeedValue.setText("--");
            handPlaneValue.setText("--%");
            clubPlaneValue.setText("--%");
            shaftValue.setText("--");
            backHipsValue.setText("--°");
            downHipsValue.setText("--°");
            handSpeedValue.getPaint().setShader(null);
            handSpeedValue.invalidate();
            clubSpeedValue.getPaint().setShader(null);
            clubSpeedValue.invalidate();
            handPlaneValue.getPaint().setShader(null);
            handPlaneValue.invalidate();
            clubPlaneValue.getPaint().setShader(null);
            clubPlaneValue.invalidate();
            shaftValue.getPaint().setShader(null);
            shaftValue.invalidate();
            backHipsValue.getPaint().setShader(null);
            backHipsValue.invalidate();
            downHipsValue.getPaint().setShader(null);
            downHipsValue.invalidate();
        }
    }
    /**
     * Starts ShotStatsLoader with this fragment and the page index; showAnalyzeChild binds the
     * page's view fields before calling this.
     */
    public void loadChildData(int childIndex){
        new ShotStatsLoader(HomeFragment.this, childIndex).execute();
    }
    /**
     * Opens drill-down page index. It stores the index in AppConfig.childIndex, hides the top bar,
     * overview and play controls, and inflates one layout per index 0 to 7 into the emptied child
     * container. An index outside 0 to 7 adds no layout but still starts the loader.
     */
    public void showAnalyzeChild(int index){
        View analyze_child = null;
        AppConfig.childIndex = index;
        homeTopView.setVisibility(View.GONE);
        analyzeView.setVisibility(View.GONE);
        play3dControlView.setVisibility(View.GONE);
        analyzeChildView.setVisibility(View.VISIBLE);
        analyzeChildLayout.removeAllViews();
        switch (index) {
            case 0:
                analyze_child =  LayoutInflater.from(activity).inflate(R.layout.fragment_analyze_child_score, null);
                childScoreView = (HomeSwingScoreProView)analyze_child.findViewById(R.id.child_score_view);
                ImageView scoreInfo = (ImageView)analyze_child.findViewById(R.id.child_score_info);
                scoreInfo.setOnClickListener(new ChildInfoClickListener(this, pageScore));
                break;
            case 1:
                analyze_child =  LayoutInflater.from(activity).inflate(R.layout.fragment_analyze_child_club_speed, null);
                clubSpeedImpactView = (LinearLayout)analyze_child.findViewById(R.id.child_clubSpeed_impact_view);
                clubSpeedChart = (AnalysisSpeedChartView)analyze_child.findViewById(R.id.clubSpeed_chart);
                speedImpactGroup = (RadioGroup)analyze_child.findViewById(R.id.speed_impact_graphic);
                speedImpactRadio = (RadioButton)analyze_child.findViewById(R.id.speed_impact_RadioButton);
                speedGraphicRadio = (RadioButton)analyze_child.findViewById(R.id.speed_graphic_RadioButton);
                childClubSpeedValue = (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_clubSpeed_value);
                childClubSpeedUnits = (HandstandAnalyzeTextView)analyze_child.findViewById(R.id.child_clubSpeed_units);
                clubSpeedGoalValue = (TextView)analyze_child.findViewById(R.id.child_club_speed_goal_value);
                clubSpeedGoalUnits = (TextView)analyze_child.findViewById(R.id.child_club_speed_goal_units);
                ImageView speedInfo = (ImageView)analyze_child.findViewById(R.id.child_club_speed_info);
                speedInfo.setOnClickListener(new ChildInfoClickListener(this, pageClubSpeed));
                // Both speed pages bind the same speedImpactGroup and radio fields, so those
                // fields refer to whichever speed page was opened last. The listener is given this
                // page's impact view and chart.
                speedImpactGroup.setOnCheckedChangeListener(new SpeedImpactCheckedListener(clubSpeedImpactView, clubSpeedChart));
                break;
            case 2:
                analyze_child =  LayoutInflater.from(activity).inflate(R.layout.fragment_analyze_child_club_plane, null);
                childClubPlaneValue =  (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_clubPlane_value);
                clubPlaneGoalValue = (TextView)analyze_child.findViewById(R.id.child_club_plane_goal_value);
                ImageView clubPlaneInfo = (ImageView)analyze_child.findViewById(R.id.child_club_plane_info);
                clubPlaneInfo.setOnClickListener(new ChildInfoClickListener(this, pageClubPlane));
                break;
            case 3:
                analyze_child =  LayoutInflater.from(activity).inflate(R.layout.fragment_analyze_child_hand_plane, null);
                childHandPlaneValue =  (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_handPlane_value);
                handPlaneGoalValue = (TextView)analyze_child.findViewById(R.id.child_hand_plane_goal_value);
                ImageView handPlaneInfo = (ImageView)analyze_child.findViewById(R.id.child_hand_plane_info);
                handPlaneInfo.setOnClickListener(new ChildInfoClickListener(this, pageHandPlane));
                break;
            case 4:
                analyze_child =  LayoutInflater.from(activity).inflate(R.layout.fragment_analyze_child_tempo, null);
                childTempoValue = (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_tempo_value);
                childTempoUnits = (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_tempo_units);
                childBackTimeValue = (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_tempo_backTime_value);
                childDownTimeValue = (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_tempo_downTime_value);
                tempoGoalValue = (TextView)analyze_child.findViewById(R.id.child_tempo_goal_value);
                ImageView tempoInfo = (ImageView)analyze_child.findViewById(R.id.child_tempo_info);
                tempoInfo.setOnClickListener(new ChildInfoClickListener(this, pageTempo));
                break;
            case 5:
                analyze_child =  LayoutInflater.from(activity).inflate(R.layout.fragment_analyze_child_shaft, null);
                childShaftValue = (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_shaft_value);
                shaftGoalValue = (TextView)analyze_child.findViewById(R.id.child_shaft_goal_value);
                ImageView shaftInfo = (ImageView)analyze_child.findViewById(R.id.child_shaft_info);
                shaftInfo.setOnClickListener(new ChildInfoClickListener(this, pageShaft));
                break;
            case 6:
                analyze_child =  LayoutInflater.from(activity).inflate(R.layout.fragment_analyze_child_hand_speed, null);
                handSpeedImpactView = (LinearLayout)analyze_child.findViewById(R.id.child_handSpeed_impact_view);
                handSpeedChart = (AnalysisSpeedChartView)analyze_child.findViewById(R.id.handSpeed_chart);
                speedImpactGroup = (RadioGroup)analyze_child.findViewById(R.id.speed_impact_graphic);
                speedImpactRadio = (RadioButton)analyze_child.findViewById(R.id.speed_impact_RadioButton);
                speedGraphicRadio = (RadioButton)analyze_child.findViewById(R.id.speed_graphic_RadioButton);
                childHandSpeedValue = (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_handSpeed_value);
                childHandSpeedUnits = (HandstandAnalyzeTextView)analyze_child.findViewById(R.id.child_handSpeed_units);
                ImageView handSpeedInfo = (ImageView)analyze_child.findViewById(R.id.child_hand_speed_info);
                handSpeedInfo.setOnClickListener(new ChildInfoClickListener(this, pageHandSpeed));
                speedImpactGroup.setOnCheckedChangeListener(new SpeedImpactCheckedListener(handSpeedImpactView, handSpeedChart));
                break;
            case 7:
                analyze_child =  LayoutInflater.from(activity).inflate(R.layout.fragment_analyze_child_hips, null);
                childUpHipsValue = (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_up_hips_value);
                childDownHipsValue = (AnalyzeTextViewShape)analyze_child.findViewById(R.id.child_down_hips_value);
                ImageView hipsInfo = (ImageView)analyze_child.findViewById(R.id.child_hips_info);
                hipsInfo.setOnClickListener(new ChildInfoClickListener(this, pageHips));
                break;
        }
        if (analyze_child != null)
            analyzeChildLayout.addView(analyze_child);
        // Data loading starts after the layout is attached, so the loader sees the new page's view
        // fields rather than those of the page shown before.
        loadChildData(index);
    }
    /**
     * Closes the club gallery first, then opens AnalyzeChildInfoActivity with the page number
     * under ANALYZE_CHILD_INFO_CODE.
     */
    public void openChildInfo(int index){
        hideClubGallery();
        Intent childInfoIntent = new Intent(activity, AnalyzeChildInfoActivity.class);
        childInfoIntent.putExtra("ANALYZE_CHILD_INFO_CODE", index);
        activity.startActivity(childInfoIntent);
    }
    /**
     * Goes back from a drill-down page to a freshly built overview. childIndex -1 makes later
     * refreshes keep the overview.
     */
    public void hideAnalyzeChild(){
        AppConfig.childIndex = -1;
        inflateAnalyzeView();
        analyzeChildView.setVisibility(View.GONE);
        homeTopView.setVisibility(View.VISIBLE);
        homeCenterView.setVisibility(View.GONE);
        play3dControlView.setVisibility(View.GONE);
        analyzeView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the two-column compare overview. Both the analysed swing and the comparison swing are
     * needed. Each side shows date, club, score and metrics, and is coloured against the goals of
     * that side's owner.
     */
    public void updateCompareAnalyzeData(){
        analyzeSwingId=null;
        compareSwingId=null;
        analyzeSwing=null;
        compareSwing=null;
        if(GlobalVar.getInstance().isRecordingActive()&&
                Long.toString(GlobalVar.getInstance().getHistorySwingId()) != null && GlobalVar.getInstance().getHistorySwingId()>0){
            analyzeSwingId = Long.toString(GlobalVar.getInstance().getHistorySwingId());
        }else if(Long.toString(GlobalVar.getInstance().getCurrentSwingId()) != null && GlobalVar.getInstance().getCurrentSwingId() > 0 ){
            analyzeSwingId = Long.toString(GlobalVar.getInstance().getCurrentSwingId());
        }
        // A comparison id is taken only while GlobalVar reports swinging and the id is positive.
        if(GlobalVar.getInstance().isSwinging()&&
                Long.toString(GlobalVar.getInstance().getCompareSwingId()) != null && GlobalVar.getInstance().getCompareSwingId()>0){
            compareSwingId = Long.toString(GlobalVar.getInstance().getCompareSwingId());
        }
        // If either id is missing or either row is absent, both swings stay null and the freshly
        // inflated layout keeps its default text.
        if (!TextUtils.isEmpty(compareSwingId)&&!TextUtils.isEmpty(analyzeSwingId)){
            analysisData = AnalysisData.initialize(analyzeSwingId);
            compareAnalysisData = AnalysisData.initialize(compareSwingId);
            List analyzeSwingsBean = DatabaseManager.getInstance().querySwings("l_id =? ", new String[] {
                    analyzeSwingId }, null);
            List compareSwingsBean = DatabaseManager.getInstance().querySwings("l_id =? ", new String[] {
                    compareSwingId }, null);
            if (analyzeSwingsBean != null && compareSwingsBean != null && analyzeSwingsBean.size() > 0
                    && compareSwingsBean.size() > 0) {
                analyzeSwing = (ZGSwingsBean)analyzeSwingsBean.get(0);
                compareSwing = (ZGSwingsBean)compareSwingsBean.get(0);

                List analyzeUserList = DatabaseManager.getInstance().queryUsers("_id =? ", new String[] {
                        Long.toString(analyzeSwing.getUser_id())}, null);
                List compareUserList = DatabaseManager.getInstance().queryUsers("_id =? ", new String[] {
                        Long.toString(compareSwing.getUser_id())}, null);
            }
        }
        if (analyzeSwing != null){
            String timeOfDay = DateFormatter.formatTimeOfDay(analyzeSwing.getClient_created());
            // Short date here: month abbreviation, day and time of day, under the 1 to 12 month
            // rule of monthNames.
            analyzeSwingTime.setText(monthNames[analyzeSwing.getMonth()-1]+" "+ analyzeSwing.getDay()+"   "+ timeOfDay);
            analyzeClubImg.setImageResource(ClubImageResolver.getInstance().getDrawableId(analyzeSwing.getClub_type_1(), analyzeSwing.getClub_type_2(), analyzeSwing.getMaker_id(), analyzeSwing.getModel_id(), "144_144"));
            analyzeClubName.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(analyzeSwing.getClub_type_1(), analyzeSwing.getClub_type_2()));
            analyzeScore.setText(String.format("%.0f", analyzeSwing.getScore()));
            swingTempo.setText(String.format("%.1f", analysisData.getTempoRatio()));
            double analyzeClubSpeedDouble = analysisData.getClubheadImpactSpeed();
            if( GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
                clubSpeedUnitsText.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                clubSpeedUnitsText.setText(activity.getResources().getString(R.string.str1_35));
            }
            double analyzeHandSpeedDouble = analysisData.getHandImpactSpeed();
            if( GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
                handSpeedUnitsText.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                handSpeedUnitsText.setText(activity.getResources().getString(R.string.str1_35));
            }
            swingHandSpeed.setText(String.format("%.0f", analyzeHandSpeedDouble));
            swingClubSpeed.setText(String.format("%.0f", analyzeClubSpeedDouble));
            swingHandPlane.setText(String.format("%.0f", analysisData.getHandPlaneComparison())+"%");
            swingClubPlane.setText(String.format("%.0f", analysisData.getPlaneComparison())+"%");
            // The (int) cast truncates, while the single-swing overview rounds with %.0f, so a
            // backswing position of 87.9 shows 87 here and 88 there.
            swingShaft.setText((int)analysisData.getBackswingPosition()+"");
            swingUpHips.setText(String.format("%.0f", analysisData.getBackswingHipRotation())+"°");
            swingDownHips.setText(String.format("%.0f", analysisData.getDownswingHipRotation())+"°");
            swingDownHips.setGradientColors(new int[]{Color.rgb(118,118,118),Color.rgb(130,130,130),Color.rgb(85,85,85),Color.rgb(27,27,27)});
            swingUpHips.setGradientColors(new int[]{Color.rgb(118,118,118),Color.rgb(130,130,130),Color.rgb(85,85,85),Color.rgb(27,27,27)});
            ZGUsersBean user = (ZGUsersBean)DatabaseManager.getInstance().queryUsers("_id =? ", new String[] {
                    Long.toString(analyzeSwing.getUser_id())}, null).get(0);
            analyzeAccountName.setText(user.getFname()+" "+user.getLname());
            GoalsData goalsData = GoalsData.fromString(user.getGoals());
            // Rated colouring needs parsed goals and an owner id other than 1. Owner id 1 and
            // goals that fail to parse both take the all-green branch below.
            if (goalsData != null && !Integer.toString(user.get__id()).equals("1")){
                switch(ScoreData.sharedInstance().getClubPlaneLevel(analysisData.getPlaneComparison(),goalsData.getClubPlaneComp())){
                    case ScoreData.LEVEL_01:
                        swingClubPlane.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        swingClubPlane.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        swingClubPlane.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                // The goal speed follows currentSwing's club type, not analyzeSwing's, with the
                // same 1 to 5 mapping, and it stays -1 when currentSwing is null.
                double goalClubSpeed = -1;
                if (currentSwing != null){
                    switch (currentSwing.getClub_type_1()) {
                        case 1:
                            goalClubSpeed = goalsData.getDriverClubSpeed();
                            break;
                        case 2:
                            goalClubSpeed = goalsData.getWoodClubSpeed();
                            break;
                        case 3:
                            goalClubSpeed = goalsData.getHybridClubSpeed();
                            break;
                        case 4:
                            goalClubSpeed = goalsData.getIronClubSpeed();
                            break;
                        case 5:
                            goalClubSpeed = goalsData.getWedgeClubSpeed();
                            break;
                        default:
                            goalClubSpeed = goalsData.getDriverClubSpeed();
                    }
                }
                // Same unit rule as updateAnalyzeData: for unit 1 the speed is divided by 1.609344
                // before comparing, so 145 becomes about 90.1.
                switch(ScoreData.sharedInstance().getClubSpeedLevel(GlobalVar.getInstance().getCurrentUser().getUnit() == 1 ? analyzeClubSpeedDouble / 1.609344 : analyzeClubSpeedDouble, goalClubSpeed)){
                    case ScoreData.LEVEL_01:
                        swingClubSpeed.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        swingClubSpeed.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        swingClubSpeed.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                switch(ScoreData.sharedInstance().getTempoLevel(analysisData.getTempoRatio(), goalsData.getTempo())){
                    case ScoreData.LEVEL_01:
                        swingTempo.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        swingTempo.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        swingTempo.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                swingHandSpeed.setGradientColors(new int[]{Color.rgb(118,118,118),Color.rgb(130,130,130),Color.rgb(85,85,85),Color.rgb(27,27,27)});
                switch(ScoreData.sharedInstance().getHandPlaneLevel(analysisData.getHandPlaneComparison(), goalsData.getHandPlaneComp())){
                    case ScoreData.LEVEL_01:
                        swingHandPlane.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        swingHandPlane.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        swingHandPlane.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }

            }else{
                // Unrated analysed side: the five rated fields turn green. Hand speed is green
                // here but grey in the rated branch above.
                swingClubPlane.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                swingClubSpeed.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                swingTempo.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                swingHandSpeed.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                swingHandPlane.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
            }
        }
        // Mirrors the analysed side for the comparison swing, using its own AnalysisData and its
        // owner's goals.
        if (compareSwing != null){
            String timeOfDay = DateFormatter.formatTimeOfDay(compareSwing.getClient_created());
            compareSwingTime.setText(monthNames[compareSwing.getMonth()-1]+" "+compareSwing.getDay()+"   "+timeOfDay);
            compareClubImg.setImageResource(ClubImageResolver.getInstance().getDrawableId(compareSwing.getClub_type_1(), compareSwing.getClub_type_2(), compareSwing.getMaker_id(), compareSwing.getModel_id(), "144_144"));
            compareClubName.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(compareSwing.getClub_type_1(), compareSwing.getClub_type_2()));
            compareScore.setText(String.format("%.0f", compareSwing.getScore()));
            compareTempo.setText(String.format("%.1f", compareAnalysisData.getTempoRatio()));
            double compareClubSpeedDouble = compareAnalysisData.getClubheadImpactSpeed();
            // AnalysisData has already converted the speeds to the user's unit.
            if( GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
                compareClubSpeedUnits.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                compareClubSpeedUnits.setText(activity.getResources().getString(R.string.str1_35));
            }
            double compareHandSpeedDouble = compareAnalysisData.getHandImpactSpeed();
            if( GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
                compareHandSpeedUnits.setText(activity.getResources().getString(R.string.str1_36));
            }else{
                compareHandSpeedUnits.setText(activity.getResources().getString(R.string.str1_35));
            }
            compareHandSpeed.setText(String.format("%.0f", compareHandSpeedDouble));
            compareClubSpeed.setText(String.format("%.0f", compareClubSpeedDouble));
            compareHandPlane.setText(String.format("%.0f", compareAnalysisData.getHandPlaneComparison())+"%");
            compareClubPlane.setText(String.format("%.0f", compareAnalysisData.getPlaneComparison())+"%");
            compareShaft.setText((int)compareAnalysisData.getBackswingPosition()+"");
            compareUpHips.setText(String.format("%.0f",compareAnalysisData.getBackswingHipRotation())+"°");
            compareDownHips.setText(String.format("%.0f", compareAnalysisData.getDownswingHipRotation())+"°");
            compareDownHips.setGradientColors(new int[]{Color.rgb(118,118,118),Color.rgb(130,130,130),Color.rgb(85,85,85),Color.rgb(27,27,27)});
            compareUpHips.setGradientColors(new int[]{Color.rgb(118,118,118),Color.rgb(130,130,130),Color.rgb(85,85,85),Color.rgb(27,27,27)});
            ZGUsersBean user = (ZGUsersBean)DatabaseManager.getInstance().queryUsers("_id =? ", new String[] {
                    Long.toString(compareSwing.getUser_id())}, null).get(0);
            compareAccountName.setText(user.getFname()+" "+user.getLname());
            GoalsData goalsData = GoalsData.fromString(user.getGoals());
            // Rated colouring for the comparison needs parsed goals and an owner id that is at
            // least 0 and not 1. Unlike the analysed side, this side also rates the score itself.
            if (goalsData != null && compareSwing.getUser_id() > -1 && !Long.toString(compareSwing.getUser_id()).equals("1")){
                // The score is cast to int before its level is looked up, so 78.9 is rated as 78.
                switch(ScoreData.sharedInstance().getScoreLevel((int) compareSwing.getScore())){
                    case ScoreData.LEVEL_01:
                        compareScoreTv.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        compareScoreTv.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        compareScoreTv.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                switch(ScoreData.sharedInstance().getClubPlaneLevel(compareAnalysisData.getPlaneComparison(), goalsData.getClubPlaneComp())){
                    case ScoreData.LEVEL_01:
                        compareClubPlane.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        compareClubPlane.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        compareClubPlane.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                // Here the goal speed follows the comparison swing's own club type, 1 to 5 as
                // above, with any other value taking the driver goal.
                double goalClubSpeed = -1;
                if (compareSwing != null){
                    switch (compareSwing.getClub_type_1()) {
                        case 1:
                            goalClubSpeed = goalsData.getDriverClubSpeed();
                            break;
                        case 2:
                            goalClubSpeed = goalsData.getWoodClubSpeed();
                            break;
                        case 3:
                            goalClubSpeed = goalsData.getHybridClubSpeed();
                            break;
                        case 4:
                            goalClubSpeed = goalsData.getIronClubSpeed();
                            break;
                        case 5:
                            goalClubSpeed = goalsData.getWedgeClubSpeed();
                            break;
                        default:
                            goalClubSpeed = goalsData.getDriverClubSpeed();
                    }
                }
                // The unit 1 division by 1.609344 applies to this side as well.
                switch(ScoreData.sharedInstance().getClubSpeedLevel(GlobalVar.getInstance().getCurrentUser().getUnit() == 1 ? compareClubSpeedDouble / 1.609344 : compareClubSpeedDouble, goalClubSpeed)){
                    case ScoreData.LEVEL_01:
                        compareClubSpeed.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        compareClubSpeed.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        compareClubSpeed.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                switch(ScoreData.sharedInstance().getTempoLevel(compareAnalysisData.getTempoRatio(), goalsData.getTempo())){
                    case ScoreData.LEVEL_01:
                        compareTempo.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        compareTempo.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        compareTempo.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
                compareHandSpeed.setGradientColors(new int[]{Color.rgb(118,118,118),Color.rgb(130,130,130),Color.rgb(85,85,85),Color.rgb(27,27,27)});
                switch(ScoreData.sharedInstance().getHandPlaneLevel(compareAnalysisData.getHandPlaneComparison(), goalsData.getHandPlaneComp())){
                    case ScoreData.LEVEL_01:
                        compareHandPlane.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                        break;
                    case ScoreData.LEVEL_02:
                        compareHandPlane.setGradientColors(new int[]{Color.rgb(252,240,143),Color.rgb(255,212,108),Color.rgb(249,198,80),Color.rgb(246,185,58)});
                        break;
                    case ScoreData.LEVEL_03:
                        compareHandPlane.setGradientColors(new int[]{Color.rgb(239,172,160),Color.rgb(238,87,75),Color.rgb(183,70,61),Color.rgb(232,105,95)});
                        break;
                }
            }else{
                // Unrated comparison: owner id 1, a negative owner id or unparsed goals turn the
                // six rated fields green.
                compareScoreTv.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                compareClubPlane.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                compareClubSpeed.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                compareTempo.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                compareHandPlane.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
                compareHandSpeed.setGradientColors(new int[]{Color.rgb(211,255,129),Color.rgb(164,212,102),Color.rgb(152,188,92),Color.rgb(139,201,90)});
            }
        }
    }

    /**
     * Central click handler keyed on view id. Most swing actions first snap the sliding panel to
     * the bottom and return to the home layout. While the club gallery is open, the drill-down
     * rows only close it and do not navigate.
     */
    @Override
    public void onClick(View v) {
        ZGSwingsBean swing = null;
        Intent statsClick = new Intent(activity ,StatsClickBarChartActivity.class);

        switch (v.getId()){
            // Choosing hand path leaves clubPathMode as it is and only puts back the inactive art
            // for the current club mode. Drawing needs a loaded swing.
            case R.id.hand_path:
                pathMode = HAND_PATH;
                handPathText.setBackgroundResource(R.drawable.bg_7_hand_path);
                if ( clubPathMode )
                {
                    clubPathText.setBackgroundResource(R.drawable.bg_7_club_plane1);
                    clubPathText.setText(R.string.str21_6);
                }
                else
                {
                    clubPathText.setBackgroundResource(R.drawable.bg_7_club_path1);
                    clubPathText.setText(R.string.str21_5);
                }
                if (!TextUtils.isEmpty(currentSwingId))
                {
                    drawHandPath();
                }
                homePanel.snapToBottom();
                showHomeLayout();
                Analytics.logEventWithPage("page.tapped.swing_view", "hand_path");
                break;
            case R.id.club_path:
                pathMode = CLUB_PATH;
                // Each tap flips between plane and path. Starting from false, the first tap sets
                // true and draws the club plane, and the next tap draws the club path.
                clubPathMode = !clubPathMode;
                if (clubPathMode)
                {
                    clubPathText.setBackgroundResource(R.drawable.bg_7_club_plane);
                    clubPathText.setText(R.string.str21_6);
                    if (!TextUtils.isEmpty(currentSwingId))
                    {
                        drawClubPlane();
                    }

                } else
                {
                    clubPathText.setBackgroundResource(R.drawable.bg_7_club_path);
                    clubPathText.setText(R.string.str21_5);
                    if (!TextUtils.isEmpty(currentSwingId))
                    {
                        drawClubPath();
                    }
                }
                handPathText.setBackgroundResource(R.drawable.bg_7_hand_path1);
                homePanel.snapToBottom();
                showHomeLayout();
                Analytics.logEventWithPage("page.tapped.swing_view", "club_path");
                break;
            // The compare dialog opens only when a swing is loaded; the panel snap and layout
            // reset happen either way.
            case R.id.home_swing_compare:

                if (!TextUtils.isEmpty(currentSwingId))
                {
                    compareText.setBackgroundResource(R.drawable.bg_7_compare);
                    showCompareDialog();
                }
                homePanel.snapToBottom();
                showHomeLayout();
                Analytics.logEventWithPage("page.tapped.swing_view", "compare");
                break;
            case R.id.screen_lock:
                homePanel.snapToBottom();
                lockScreen();
                Analytics.logEventWithPage("page.tapped.swing_view", "screen_lock");
                break;
            case R.id.delete_swing:
                homePanel.snapToBottom();

                if (!TextUtils.isEmpty(currentSwingId))
                {
                    showDeleteDialog();

                }
                showHomeLayout();
                Analytics.logEventWithPage("page.tapped.swing_view", "delete");
                break;
            // With no swing the whole action is skipped, panel snap included. The spinner shown
            // here is not hidden anywhere in this method.
            case R.id.share_swing:
                if (!TextUtils.isEmpty(currentSwingId)){
                    showProgressDialog(getResources().getString(R.string.str21_9));
                    homePanel.snapToBottom();
                    captureAnalyzeShot();
                    showHomeLayout();
                    Analytics.logEventWithPage("page.tapped.swing_view", "share");

                }
                break;
            case R.id.analyze_view:
                hideClubGallery();
                break;
            case R.id.analyze_child_view:
                hideClubGallery();
                break;
            // AppConfig.childIndex must be 0 to 7 here. showAnalyzeChild sets it whenever this
            // layout is shown, and -1 would throw ArrayIndexOutOfBoundsException. For example, the
            // tempo page, index 4, sends code 2.
            case R.id.analyze_child_layout:
                hideClubGallery();
                // drill-down chart of the open analysis page: score, club speed, club plane, hand
                // plane, tempo, backswing, hand speed, hips
                statsClick.putExtra("ClickBarCode", new int[]{5, 6, 4, 4, 2, 3, 6, 0}[AppConfig.childIndex]);
                startActivity(statsClick);
                break;
            case R.id.analyze_child_cancle:
                hideAnalyzeChild();
                break;
            // Favourite toggling needs a loaded swing owned by the current user whose id is not 1.
            // The flag flips between 0 and 1, both stars change, the row is saved, the feeds are
            // updated for the changed swing and the activity reloads them.
            case R.id.analyze_child_star:
                List favoriteList = null;
                if (!TextUtils.isEmpty(currentSwingId)) {
                    favoriteList = DatabaseManager.getInstance().querySwings("l_id =? ", new String[] {
                            currentSwingId }, null);
                }
                if ( favoriteList != null && favoriteList.size() >0)
                    swing = (ZGSwingsBean)favoriteList.get(0);
                // A long owner id is compared with an int user id; Java widens the int, so the ids
                // are compared by value.
                if (swing != null && swing.getUser_id() == GlobalVar.getInstance().getCurrentUser().get__id()&&swing.getUser_id() != 1) {

                    if (swing.getIs_favorite() == 0) {
                        swing.setIs_favorite(1);
                        homeSwingStar.setImageResource(R.drawable.btn_5_star_click);
                        analyzeChildStar.setImageResource(R.drawable.btn_5_star_click);
                    } else {
                        swing.setIs_favorite(0);
                        homeSwingStar.setImageResource(R.drawable.btn_5_star);
                        analyzeChildStar.setImageResource(R.drawable.btn_5_star);
                    }
                    DatabaseManager.getInstance().updateSwings(swing, "l_id =? ", new String[] {
                            currentSwingId });
                    DatabaseManager.getInstance().modifyFeedsForUpdateSwing(swing);
                    activity.refreshFeeds();
                }
                break;

            case R.id.analyze_child_share:
                shareAnalyze();
                break;

            // Once set here, the calibrating flag makes further taps do nothing until it is
            // cleared.
            case R.id.connect_battery_btn:
                if (!calibrating) {
                    calibrating = true;
                    startCalibration();
                    Analytics.logEventWithPage("page.tapped.swing_view", "calibration");
                }
                break;
            case R.id.play_3d_btn:
                playSwing3d();
                break;
            // Rows 01 to 08 open pages 0 to 7 and start a timed page view with that page's tag.
            // While the club gallery is open, a tap only closes it.
            case R.id.rl_child_01:
                if (clubGallery.isShown()){
                    hideClubGallery();
                }else{
                    showAnalyzeChild(0);
                    Analytics.startTimedEventWithPage("pageview.swing.data", "score");
                }
                break;
            case R.id.rl_child_02:
                if (clubGallery.isShown()){
                    hideClubGallery();
                }else{
                    showAnalyzeChild(1);
                    Analytics.startTimedEventWithPage("pageview.swing.data", "club_speed");
                }
                break;
            case R.id.rl_child_03:
                if (clubGallery.isShown()){
                    hideClubGallery();
                }else{
                    showAnalyzeChild(2);
                    Analytics.startTimedEventWithPage("pageview.swing.data", "club_plane");
                }
                break;
            case R.id.rl_child_04:
                if (clubGallery.isShown()){
                    hideClubGallery();
                }else{
                    showAnalyzeChild(3);
                    Analytics.startTimedEventWithPage("pageview.swing.data", "hand_plane");
                }
                break;
            case R.id.rl_child_05:
                if (clubGallery.isShown()){
                    hideClubGallery();
                }else{
                    showAnalyzeChild(4);
                    Analytics.startTimedEventWithPage("pageview.swing.data", "tempo");
                }
                break;
            case R.id.rl_child_06:
                if (clubGallery.isShown()){
                    hideClubGallery();
                }else{
                    showAnalyzeChild(5);
                    Analytics.startTimedEventWithPage("pageview.swing.data", "shaft");
                }
                break;
            case R.id.rl_child_07:
                if (clubGallery.isShown()){
                    hideClubGallery();
                }else{
                    showAnalyzeChild(6);
                    Analytics.startTimedEventWithPage("pageview.swing.data", "hand_speed");
                }
                break;
            case R.id.rl_child_08:
                if (clubGallery.isShown()){
                    hideClubGallery();
                }else{
                    showAnalyzeChild(7);
                    Analytics.startTimedEventWithPage("pageview.swing.data", "hips");
                }
                break;
        }
    }
    /**
     * Prepares the two images that shareAnalyzeImage joins. The analysis view is saved to the
     * bitmap cache under click_analyze, and the GL view is asked for a frame capture.
     */
    public void captureAnalyzeShot(){
        Logger.logInfo(TAG+"sharedebug", "loadShare");

        // A visible analysis view is captured with the whole window. A hidden one is rebuilt, then
        // measured and laid out with EXACTLY specs at the fragment's size, because a view that has
        // never been laid out has no size to draw at.
        if (analyzeView.isShown()){
            shotBitmap = ScreenCapture.captureWindow(activity);
        }else{
            // the analyze view is hidden, so lay it out at fragment size before capturing it
            inflateAnalyzeView();
            int w_click = View.MeasureSpec.makeMeasureSpec(fragmentView.getWidth(),
                    View.MeasureSpec.EXACTLY);
            int h_click = View.MeasureSpec.makeMeasureSpec(fragmentView.getHeight(),
                    View.MeasureSpec.EXACTLY);
            Logger.logInfo(TAG, "click spec w=" + w_click+", h="+h_click);
            analyzeView.measure(w_click,
                    h_click);
            analyzeView.layout(0, 0, fragmentView.getWidth(),fragmentView.getHeight());
            Logger.logInfo(TAG, "click analyze w=" + fragmentView.getWidth()+", h="+fragmentView.getHeight() +", measure w="
                    +analyzeView.getMeasuredWidth()+",measure h ="+analyzeView.getMeasuredHeight());
            shotBitmap = ScreenCapture.captureView(analyzeView);
        }
        // Once the file is written the bitmap is recycled to free its pixels; it is not used again
        // and the field is cleared right after.
        if(shotBitmap != null){
            Logger.logInfo(TAG, "analyzeViewShot created, recycled?"+shotBitmap.isRecycled());
            BitmapFileCache.saveBitmap(shotBitmap, "click_analyze");
            shotBitmap.recycle();
            Logger.logInfo(TAG, "analyzeViewShot save to file, recycled?"+shotBitmap.isRecycled());
        }
        shotBitmap = null;

        // The GL frame is requested separately. captureScreen later reads it from
        // RotatableGLView.screenshotPath as the background.
        getGlSurface().requestCapture();
    }
    /**
     * Hands the analysis view to the activity's screenshot sharing.
     */
    public void shareAnalyze(){
        activity.shareScreenshot(analyzeView);
    }
    /**
     * Builds the delete confirmation: cancel dismisses, and delete goes to
     * DeleteConfirmClickListener with this fragment and the dialog. The window spans the screen
     * width and is centred.
     */
    public void showDeleteDialog() {
        final AlertDialog deleteDialog = new AlertDialog.Builder(activity).create();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.history_delete_dialog, null);
        dialogView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button cancleBtn = (Button)dialogView.findViewById(R.id.cancle);
        cancleBtn.setText(R.string.str1_2);
        Button deleteBtn = (Button)dialogView.findViewById(R.id.delete);
        deleteBtn.setText(R.string.str1_8);
        TextView text2 = (TextView)dialogView.findViewById(R.id.textView2);
        text2.setText(R.string.str22_12);
        TextView text1  = (TextView)dialogView.findViewById(R.id.textView1);
        text1.setText(R.string.str1_8);
        Window dialogWindow = deleteDialog.getWindow();
        // The custom view is set after show(), once AlertDialog has created its own content, so it
        // replaces that content. The window attributes are also changed after show().
        deleteDialog.show();
        deleteDialog.setContentView(dialogView);
        cancleBtn.setOnClickListener(new DialogDismissClickListener(deleteDialog));
        deleteBtn.setOnClickListener(new DeleteConfirmClickListener(this,deleteDialog));
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = DisplayHelper.getInstance().getScreenWidth(activity);
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);
    }
    /**
     * Shows the lock overlay and strips the chrome. screenLocked is set first so refreshSwingData
     * stops running; then the home layout is shown, the top and bottom controls hide, the battery
     * button stops taking clicks and the 3D view ignores touch.
     */
    private void lockScreen() {
        screenLocked = true;
        // A ViewStub can be inflated only once and leaves the hierarchy when it is, so the
        // inflated view is kept in lockView and reused on every later lock.
        if(lockView == null){
            ViewStub stub = (ViewStub) getView().findViewById(R.id.lockedScreen);
            lockView = stub.inflate();
            lockView.setVisibility(View.VISIBLE);
        }
        lockView.setVisibility(View.VISIBLE);
        lockBottomView = (LinearLayout)lockView.findViewById(R.id.lock_screen_bootom_view);
        lockSeekBar = (LockSeekBar)lockView.findViewById(R.id.lockbar);
        // Each lock starts the bar at 0, with this fragment as the listener for the unlock drag.
        lockSeekBar.setProgress(0);
        lockSeekBar.setOnSeekBarChangeListener(this);
        // The gauge view is built once. removeAllViews before addView detaches it from its earlier
        // add, since a view can have only one parent. It starts hidden.
        if(lockContentView == null){
            lockContentView = new ScoreGaugeView(activity);
        }
        lockBottomView.removeAllViews();
        lockBottomView.addView(lockContentView);
        lockContentView.setVisibility(View.GONE);

        homeViewBtn.setChecked(true);
        showHomeLayout();
        leftMenuBtn.setVisibility(View.INVISIBLE);
        homeSwingStar.setVisibility(View.INVISIBLE);
        dashboardSwitch.setVisibility(View.INVISIBLE);
        historyBtn.setVisibility(View.INVISIBLE);
        centerTopView.setVisibility(View.GONE);
        swingList.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        compareNameView.setVisibility(View.GONE);
        connectBatteryBtn.setClickable(false);
        getGlSurface().disableTouch();
    }

    /**
     * Deletes only a swing that exists and whose owner id is not 1. Afterwards both the current
     * and history ids become -1, comparison mode ends if it was on, the scene is cleared, and
     * refreshSwingData redraws every panel in its empty state.
     */
    void deleteSwing(String swingId) {
        ZGSwingsBean swing = null;
        List swingList = DatabaseManager.getInstance().querySwings("l_id = ? ", new String[] {
                swingId }, null);
        if ( swingList != null && swingList.size() >0)
            swing = (ZGSwingsBean)swingList.get(0);
        if (swing!=null&&swing.getUser_id()!= 1) {
            DatabaseManager.getInstance().deleteSwings("l_id = ? ", new String[] {
                    swingId });
            DatabaseManager.getInstance().modifyFeedsForDeleteSwing(swing);
            GlobalVar.getInstance().setCurrentSwingId(-1L);
            GlobalVar.getInstance().setHistorySwingId(-1L);
            if(GlobalVar.getInstance().isSwinging()){
                GlobalVar.getInstance().setSwinging(false);
                GlobalVar.getInstance().setCompareSwingId(-1L);
            }
            clearGlScene();
            refreshSwingData();
        }
    }

    /**
     * Does nothing unless calibrating is set. With a connected device, CalibrationActivity starts
     * for a result under calibrationRequestCode, which onActivityResult matches.
     * CalibrationStartTask is posted after 100 ms whether or not a device is connected.
     */
    private void startCalibration() {
        if (calibrating) {
            if (((AppContext) AppContext.getInstance()).getDeviceManager().isConnected()) {
                Intent intent = new Intent(activity, CalibrationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, calibrationRequestCode);
            }
            new Handler().postDelayed(new CalibrationStartTask(this), 100);
        }
    }

    /**
     * Clears the static started flag when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Static, so loading tasks can fetch motion data without a fragment; the read goes straight to
     * DatabaseManager on the calling thread.
     */
    public static MotionData loadClubMotion(long swingId) {
        return DatabaseManager.getInstance().loadClubMotion(swingId);
    }
    /**
     * A null motion draws nothing. Otherwise ClubMotionDrawTask is queued on the GL view with the
     * motion data.
     */
    public void drawClubMotion(long swingId, MotionData clubMotion) {
        Logger.logInfo("drawClubMotion","drawClubMotion");
        if (clubMotion != null) {
            getGlSurface().queueEvent(new ClubMotionDrawTask(this, clubMotion));
        }
    }
    /**
     * Queues CompareMotionDrawTask only when the first motion is present; the second may be null
     * and is passed on as it is.
     */
    public void drawCompareMotion(long pgaSwingId ,long historySwingId,MotionData pgaMotionData, MotionData historyMotionData) {
        if (pgaMotionData != null) {
            getGlSurface().queueEvent(new CompareMotionDrawTask(this, pgaMotionData, historyMotionData));
        }
    }
    /**
     * Club plane, club path and hand path are each drawn by a task queued on the GL view, so they
     * run in the order they were queued.
     */
    public void drawClubPlane() {
        getGlSurface().queueEvent(new ClubPlaneDrawTask(this));
    }
    private void drawClubPath() {
        getGlSurface().queueEvent(new ClubPathDrawTask(this));
    }

    final void drawHandPath() {
        getGlSurface().queueEvent(new HandPathDrawTask(this));
    }
    /**
     * Picks the ids to replay. The primary swing is the history id while recording, else the
     * current id. The comparison id is used only while swinging, otherwise 0; not recording and
     * not swinging with current 17 plays 17 against 0.
     */
    final void playSwing3d() {
        if(GlobalVar.getInstance().isSwinging()){
            if(GlobalVar.getInstance().isRecordingActive()){
                startPlayback(GlobalVar.getInstance().getHistorySwingId(),GlobalVar.getInstance().getCompareSwingId());
            }else{
                startPlayback(GlobalVar.getInstance().getCurrentSwingId(),GlobalVar.getInstance().getCompareSwingId());
            }
        }else{
            if(GlobalVar.getInstance().isRecordingActive()){
                startPlayback(GlobalVar.getInstance().getHistorySwingId(),0L);
            }else{
                startPlayback(GlobalVar.getInstance().getCurrentSwingId(),0L);
            }
        }

    }
    /**
     * Updates the play button on the UI thread, selects the GL model before the playback thread
     * starts (1 for a comparison pair, 0 for a single swing), and switches the GL view to
     * continuous rendering. The comparison id is forced to 0 when not swinging.
     */
    private void startPlayback(long swingId, long compareSwingId) {
        activity.runOnUiThread(new PlayButtonUpdateTask(this));
        playing3d = true;
        if(GlobalVar.getInstance().isSwinging()){
            GL2JNILogic.setModel(1);
            new Thread(new SwingPlayTask(HomeFragment.this,swingId,compareSwingId)).start();
        }else{
            GL2JNILogic.setModel(0);
            new Thread(new SwingPlayTask(HomeFragment.this,swingId,0L)).start();
        }
        getGlSurface().setContinuousRender();
    }

    /**
     * Maps 0 to 100 onto 0.0 to 1.0 and clamps anything outside; 37 gives 0.37, 150 gives 1.0 and
     * -5 gives 0.0. It is synchronized on the fragment, so concurrent callers move the animation
     * one at a time, and continuous rendering makes the new frame appear.
     */
    synchronized void setSlideProgress(int progress) {
        float newSeek = progress / 100.0F;
        if (newSeek < 0)
            newSeek = 0.0F;
        else if (newSeek >= 1)
            newSeek = 1.0F;
        GL2JNILogic.slideActorAnim(newSeek);
        getGlSurface().setContinuousRender();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Used by the lock seek bar only: marks the bar busy and records when the drag began.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekIdle = false;
        touchDownTime = System.currentTimeMillis();
    }

    /**
     * On release the lock bar animates over 300 ms: ProgressUpTimer from 50 upward,
     * ProgressDownTimer below 50, so a release at 50 goes up and one at 49 goes down. touchUpTime
     * records when the release happened.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touchUpTime = System.currentTimeMillis();
        seekAccum = 0;
        if (seekBar.getProgress() >= 50) {
            new ProgressUpTimer(HomeFragment.this,300L).startAnimation();
        } else if (seekBar.getProgress() < 50) {
            new ProgressDownTimer(HomeFragment.this,300L).startAnimation();
        }
    }

    /**
     * Reverses lockScreen. screenLocked is cleared before refreshSwingData so the refresh actually
     * runs; the chrome returns, the compare names come back only while comparing, then the overlay
     * hides and 3D touch returns. lockScreen must have run first so that lockView exists.
     */
    final void unlockScreen() {
        screenLocked = false;
        leftMenuBtn.setVisibility(View.VISIBLE);
        homeSwingStar.setVisibility(View.VISIBLE);
        dashboardSwitch.setVisibility(View.VISIBLE);
        historyBtn.setVisibility(View.VISIBLE);
        centerTopView.setVisibility(View.VISIBLE);
        swingList.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        if (GlobalVar.getInstance().isSwinging()) {
            compareNameView.setVisibility(View.VISIBLE);
        }
        refreshSwingData();
        lockView.setVisibility(View.GONE);
        getGlSurface().enableTouch();
    }

    /**
     * Joins the current screen capture with the cached click_analyze image side by side, writes
     * the result to a fixed PNG under AppConfig.storagePath and shares that file.
     * captureAnalyzeShot must have saved the cached image and requested the GL frame first.
     */
    public void shareAnalyzeImage() {
        String path = AppConfig.storagePath + "/GolfSense-Analyze.png";
        ScreenCapture.saveBitmap(ScreenCapture.joinHorizontal(captureScreen(activity), BitmapFileCache.loadBitmapFromFile("click_analyze")), path);
        ScreenCapture.shareImage(path, activity);
    }

    // draws the window content over the last captured 3D frame
    public Bitmap captureScreen(Activity activity) {
        // Takes the window's drawing cache and halves it when it is at least 1000 pixels wide
        // (1080x1920 becomes 540x960, while 720x1280 stays). It then draws the decoded GL frame
        // and the scaled window onto a new ARGB_8888 bitmap of the scaled size.
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap drawingCache = decorView.getDrawingCache();
        Logger.logInfo(TAG, "b0 config " + drawingCache.getConfig());
        Bitmap scaledBitmap;
        if (drawingCache.getWidth() >= 1000) {
            scaledBitmap = Bitmap.createScaledBitmap(drawingCache, drawingCache.getWidth() / 2, drawingCache.getHeight() / 2,
                    false);
        } else {
            scaledBitmap = Bitmap.createScaledBitmap(drawingCache, drawingCache.getWidth(), drawingCache.getHeight(), false);
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        Logger.logInfo(TAG + "screenshot", "home background width=" + width + ", height=" + height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The GL capture is already halved when wide (RotatableGLView.captureBitmap): decoded as is.
        Bitmap background = BitmapFactory.decodeFile(RotatableGLView.screenshotPath, options);
        // Source and destination are the same scaled rectangle, so the GL frame is drawn unscaled
        // from its top-left corner and any larger part is cut off.
        canvas.drawBitmap(background, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
        background.recycle();
        Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(overlay).drawBitmap(scaledBitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
        // The window image is drawn last, so its opaque parts cover the GL frame beneath.
        canvas.drawBitmap(overlay, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
        scaledBitmap.recycle();
        // The scaled copy and the drawing cache are recycled and the cache is turned off; only the
        // composed result is returned.
        drawingCache.recycle();
        decorView.destroyDrawingCache();
        decorView.setDrawingCacheEnabled(false);
        return result;
    }

    /**
     * Starts BackgroundLoadTask with this fragment and the image path.
     */
    public void applyBackground(String path){
        new BackgroundLoadTask(this).execute(path);
    }

    /**
     * Fills the gallery with the current user's clubs ordered by type1 then type2, and hides the
     * play controls, analyze button, menu button and club selector. The gallery then animates in
     * while the right selector fades and the left one slides out.
     */
    public void showClubGallery() {
        clubGallery.setAdapter(new ClubGridAdapter(this, activity, DatabaseManager.getInstance().queryClubs("user_id =? ",
                new String[] { Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()) }, "type1 ASC ,type2 ASC ")));
        setLeftMenuIcon(activity.getMenuIcon());
        clubGalleryView.setVisibility(View.VISIBLE);
        play3dControlView.setVisibility(View.INVISIBLE);
        clubGallery.setVisibility(View.VISIBLE);
        clubGalleryBg.setVisibility(View.VISIBLE);
        bottomMenuBtn.setVisibility(View.GONE);
        bottomAnalyzeBtn.setVisibility(View.GONE);
        selectClubLeftView.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
        clubGallery.startAnimation(animation);

        Animation animationOut = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
        selectClubRightView.startAnimation(animationOut);
        Animation zoomAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
        clubGalleryBg.startAnimation(zoomAnimation);
        Animation selectClubLeftAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
        selectClubLeftView.startAnimation(selectClubLeftAnimation);

    }

    /**
     * Does nothing unless the gallery is on screen. It restores the selector chrome, shows the
     * play controls only with a swing on the home tab, reloads whichever analysis view is open,
     * and sets the selector to GlobalVar's current club, which must not be null here.
     */
    public void hideClubGallery() {
        if (clubGallery.isShown()) {
            selectClubLeftView.setVisibility(View.VISIBLE);
            selectClubRightView.setVisibility(View.VISIBLE);
            selectClubView.setVisibility(View.VISIBLE);
            bottomMenuBtn.setVisibility(View.VISIBLE);
            bottomAnalyzeBtn.setVisibility(View.VISIBLE);
            clubGallery.setVisibility(View.GONE);
            clubGalleryBg.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(currentSwingId)&& homeViewBtn.isChecked()){
                play3dControlView.setVisibility(View.VISIBLE);
            }else{
                play3dControlView.setVisibility(View.INVISIBLE);
            }
            if (analyzeView.isShown()){
                updateAnalyzeData();
            }else if (analyzeChildView.isShown()&& AppConfig.childIndex >=0)
                loadChildData(AppConfig.childIndex);
            selectClubLeftImg.setImageResource(ClubImageResolver.getInstance().getDrawableId(GlobalVar.getInstance().getCurrentClub().getType1(),
                    GlobalVar.getInstance().getCurrentClub().getType2(),
                    GlobalVar.getInstance().getCurrentClub().getMaker_id(),
                    GlobalVar.getInstance().getCurrentClub().getModel_id(), "144_144"));
            selectClubLeftName.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(GlobalVar.getInstance().getCurrentClub().getType1(),
                    GlobalVar.getInstance().getCurrentClub().getType2()));
            Animation CurrentselectClubLeftAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
            selectClubLeftView.startAnimation(CurrentselectClubLeftAnimation);

            Animation alphaAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
            // fillAfter keeps the faded and zoomed end states once the animations finish;
            // ZoomAnimationListener is told when the zoom ends.
            alphaAnimation.setFillAfter(true);
            clubGallery.startAnimation(alphaAnimation);

            Animation animationIn = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
            selectClubRightView.startAnimation(animationIn);
            Animation zoomAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out);
            zoomAnimation.setFillAfter(true);
            clubGalleryBg.startAnimation(zoomAnimation);
            zoomAnimation.setAnimationListener(new ZoomAnimationListener(this));

        }

    }

    public void setLeftMenuIcon(int icon) {
        leftMenuBtn.setImageResource(icon);
    }

    public void setHistoryIcon(int icon){
        historyBtn.setImageResource(icon);
    }
    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Turns off taps on the club selector, analyze button, swing list, panel drag and overview
     * rows. updateClubArea and loadSwingView turn the first four back on. The row fields stay null
     * until the single-swing overview has been built, hence the checks.
     */
    public void disableInteraction() {
        selectClubLeftView.setClickable(false);
        bottomAnalyzeBtn.setClickable(false);
        swingList.touchEnabled = false;
        homePanel.interceptEnabled = false;
        if (analyzeLayout != null){
            if (childRow1 != null)
                childRow1.setClickable(false);
            if (childRow2 != null)
                childRow2.setClickable(false);
            if (childRow3 != null)
                childRow3.setClickable(false);
            if (childRow4 != null)
                childRow4.setClickable(false);
            if (childRow5 != null)
                childRow5.setClickable(false);
            if (childRow6 != null)
                childRow6.setClickable(false);
            if (childRow7 != null)
                childRow7.setClickable(false);
            if (childRow8 != null)
                childRow8.setClickable(false);
        }
    }
    /**
     * Only a RESULT_OK reply to the calibration request counts. A sound prompt setting of 1 adds a
     * toast and a sound; then calibrated is set and the calibration button hides.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == calibrationRequestCode && resultCode == Activity.RESULT_OK) {
            if (GlobalVar.getInstance().getCurrentUser().getSound_direct_promot() == 1) {
                Toast.makeText(activity, AppContext.getInstance().getResources().getString(R.string.str20_6), Toast.LENGTH_SHORT).show();
                SoundPlayer.getInstance().playSound(R.raw.calidone);
            }
            calibrated = true;
            hideCalibration();
        }
    }
    /**
     * The three options share CompareClickListener with PGA, HISTORY or SELF and the dialog, and
     * both cancel buttons only dismiss. The content is set after show(), and the window spans the
     * screen width at the bottom.
     */
    public void showCompareDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.fragment_home_compare_swing_dialog, null);
        dialogView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button showPgaCompare = (Button) dialogView.findViewById(R.id.show_pga_compare);
        Button showHistoryCompare = (Button) dialogView.findViewById(R.id.show_history_compare);
        Button showSelfCompare = (Button) dialogView.findViewById(R.id.show_self_compare);
        Button cancleCompare = (Button) dialogView.findViewById(R.id.cancle_compare);
        Button compareCancle = (Button) dialogView.findViewById(R.id.cancle);

        showPgaCompare.setOnClickListener(new CompareClickListener(this, dialog, CompareClickListener.PGA));
        showHistoryCompare.setOnClickListener(new CompareClickListener(this, dialog, CompareClickListener.HISTORY));
        showSelfCompare.setOnClickListener(new CompareClickListener(this, dialog, CompareClickListener.SELF));
        compareCancle.setOnClickListener(new DialogDismissClickListener(dialog));
        cancleCompare.setOnClickListener(new DialogDismissClickListener(dialog));

        Window window = dialog.getWindow();
        dialog.show();
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayHelper.getInstance().getScreenWidth(activity);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }
    /**
     * Re-reads currentSwing for the shown id and sets the home star from its favourite flag. With
     * no id or no row the star stays as it is.
     */
    public void refreshFavoriteStar() {
        if (!TextUtils.isEmpty(currentSwingId)) {
            currentSwing = DatabaseManager.getInstance().querySwingOne("l_id =? ", new String[] {
                    currentSwingId }, null);
            if (currentSwing != null) {

                if (currentSwing.getIs_favorite() != 0 ) {
                    homeSwingStar.setImageResource(R.drawable.btn_5_star_click);
                } else {
                    homeSwingStar.setImageResource(R.drawable.btn_5_star);
                }
            }
        }
    }
    /**
     * The first call builds a spinner that neither back nor an outside tap can cancel; later calls
     * reuse it and only replace the message.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(msg);
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }
    /**
     * Does nothing before the first showProgressDialog; after that it dismisses the same dialog
     * and keeps it for reuse.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Places the panel so it overlaps the list by 50 px and its middle sits at y within the list:
     * left = list left - panel width + 50, top = list top + y - panel height / 2. A list at
     * 600,100 with a 200x120 panel and y 80 gives margins 450 and 120.
     */
    public void positionScorePanel(int x, int y) {
        Logger.logInfo(TAG, "set scorePanel x,y="+x+","+y);
        Logger.logInfo(TAG, "set scorePanel  listlayout x,y="+swingList.getLeft()+","+swingList.getTop());
        Logger.logInfo(TAG, "scorePanel w,h="+scorePanel.getWidth()+","+scorePanel.getHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                scorePanel.getWidth(), scorePanel.getHeight());
        params.leftMargin = swingList.getLeft() - scorePanel.getWidth() + 50;
        params.topMargin = swingList.getTop()+ y - scorePanel.getHeight() / 2;
        scorePanel.setLayoutParams(params);
        scorePanel.setVisibility(View.VISIBLE);

    }

    public void hideScorePanel() {
        scorePanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the swing row on the calling thread and, when the row exists, starts SwingBarLoadTask
     * with it; a missing row leaves the list as it was.
     */
    void loadSwingBars(long swingId) {
        ZGSwingsBean swing = DatabaseManager.getInstance().querySwingOne("l_id = ? ",
                new String[] { String.valueOf(swingId) },
                null);
        if ( swing != null)
        {
            new SwingBarLoadTask(this, swing).execute();
        }

    }
    /**
     * Rebuilds the bar list from swings. A bar shows its label only when the next swing has the
     * same two club types, and the last bar never does; club types (1,1), (1,1), (4,2) give shown,
     * hidden, hidden.
     */
    void refreshSwingList()
    {
        Logger.logInfo(TAG, "refreshListLayout size="+this.swings.size());
        swingList.removeAllViews();
        for (int i = 0; i < this.swings.size(); ++i) {
            ZGSwingsBean swing= (ZGSwingsBean)this.swings.get(i);
            BarLayout barLayout = (BarLayout)LayoutInflater.from(activity)
                    .inflate(R.layout.activity_home_swingbar, null);
            barLayout.setSwing(swing);
            if (i == this.swings.size() - 1) {
                barLayout.setLabelHidden(true);
            } else {
                ZGSwingsBean nextSwing= (ZGSwingsBean)this.swings
                        .get(i+1);
                if ((swing.getClub_type_1() == nextSwing.getClub_type_1())
                        && (swing.getClub_type_2() == nextSwing
                        .getClub_type_2()))
                    barLayout.setLabelHidden(false);
                else {
                    barLayout.setLabelHidden(true);
                }
            }
            barLayout.setFlagged(false);
            Logger.logInfo(TAG, "swing l id = " + swing.getL_id());
            // Bars whose id is in viewedSwingIds are warned; Long.valueOf matches the Long values
            // that loadSwingView stored.
            if (this.viewedSwingIds
                    .contains(Long.valueOf(swing.getL_id()))) {
                Logger.logInfo(TAG, "swing l id is viewed");
                barLayout.setWarned(true);
            } else {
                Logger.logInfo(TAG, "swing l id is NOT viewed");
                barLayout.setWarned(false);
            }
            // The pointer marks the swing on display: the history id while recording, otherwise
            // the current id.
            if (GlobalVar.getInstance().isRecordingActive() && swing.getL_id() == GlobalVar.getInstance().getHistorySwingId()) {
                Logger.logInfo(TAG, "swing playing " + swing.getL_id());
                barLayout.setPointed(true);
            }else if(!GlobalVar.getInstance().isRecordingActive() && swing.getL_id() == GlobalVar.getInstance().getCurrentSwingId()){
                Logger.logInfo(TAG, "swing playing " + swing.getL_id());
                barLayout.setPointed(true);
            } else {
                Logger.logInfo(TAG, "swing NOT playing " + swing.getL_id());
                barLayout.setPointed(false);
            }
            swingList.addView(barLayout);
        }
        // Every rebuild moves the selection back to the first bar.
        this.swingList.setSelectedIndex(0);
        swingList.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the top score line. With a swing, INVISIBLE becomes VISIBLE with a HideViewTask
     * posted 3000 ms later, VISIBLE becomes INVISIBLE, and GONE, as lockScreen leaves it, stays
     * GONE. Without a swing it is set to INVISIBLE.
     */
    public void updateCenterVisibility() {
        if (!TextUtils.isEmpty(currentSwingId) && (centerTopView.getVisibility() != View.VISIBLE)) {
            if (centerTopView.getVisibility() == View.INVISIBLE){
                centerTopView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new HideViewTask(this), 3000);
            }
        }else{
            centerTopView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the floating score panel for one bar's swing and hands that swing to the panel's click
     * listener. The first size given to the score view is half the panel height less 18.5 dp; a
     * height of 300 px at scale 2 gives (150 - 37) / 2 * 2 = 113 px.
     */
    public void refreshScorePanelData(ZGSwingsBean swing) {
        int height = scorePanel.getHeight();
        Logger.logInfo(TAG, "refreshScorePanelData h=" + height + ",scale=" + scale);
        panelScoreView.setScoreAndCenterWithTextSize((int) swing.getScore(), (height / scale - 37.0F) / 2.0F * scale, 7.0F * scale,
                60.0F * scale / 2.0F, 56.0F * scale / 2.0F, 28.0F);
        double impactSpeed = swing.getImpact_speed();
        // For unit 1 the stored impact speed is multiplied by 1.609344, so 100 shows as 161; any
        // other unit shows it as stored.
        if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
            impactSpeed *= 1.609344;
            panelUnitText.setText(R.string.str1_36);
        } else {
            panelUnitText.setText(R.string.str1_35);
        }
        // Locale.US keeps ASCII digits whatever the device locale is.
        panelSpeedText.setText(String.format(Locale.US, "%.0f", impactSpeed));
        panelClubName.setText(ClubSubTypeManager.getInstance().getSubTypeShortName(swing.getClub_type_1(), swing.getClub_type_2()));
        Logger.logInfo(TAG, "refreshScorePanelData score=" + swing.getScore());
        panelTouchListener.setSwing(swing);
    }

    /**
     * One listener shared by every instance through getMenuListener.
     */
    private static final HomeMenuListener menuListener = new HomeMenuListener();

    public static HomeMenuListener getMenuListener() {
        return menuListener;
    }

    /** The reload spinner has shown for its time. */
    void refresh() {
        hideProgressDialog();
    }

    /**
     * True from lockScreen until unlockScreen.
     */
    public boolean isScreenLocked(){
        return screenLocked;
    }
}
