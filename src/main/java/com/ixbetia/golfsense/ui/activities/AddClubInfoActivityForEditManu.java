/*
 * Screen for choosing a golf club's maker, model, loft, shaft, flex and length, either for a new
 * club or for one passed in to be edited. All state lives in the club bean and the label fields.
 * Each label's click handler opens a wheel dialog built here, and the numbered listener classes
 * write the chosen value back into club and the label. In add mode the save button appends the
 * club to the global list. In edit mode leaving with the back key returns the changed club with
 * its original index.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.ClubFaceAngleHelper;
import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubMakeHelper;
import com.ixbetia.golfsense.util.ClubModelHelper;
import com.ixbetia.golfsense.util.ClubShaftHelper;
import com.ixbetia.golfsense.util.ClubStaticDataHelper;
import com.ixbetia.golfsense.util.ClubSubShaftHelper;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.SortedMakeIds;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.ui.wheel.ArrayWheelAdapter;
import com.ixbetia.golfsense.ui.wheel.NumericWheelAdapter;
import com.ixbetia.golfsense.ui.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AddClubInfoActivityForEditManu extends BaseActivity {
    static String TAG = AddClubInfoActivityForEditManu.class.getSimpleName();

    public static String selectClubReturnKey = "KEY_SELECT_CLUB_RETURN";
    public static String selectIronSetResultKey = "KEY_SELECT_IRONSET_RESULT";
    /**
     * Intent extra keys read in onCreate; the type keys default to 0 when absent and realIndexKey
     * defaults to -1.
     */
    public static String clubType1Key = "KEY_CLUB_TYPE_1";
    public static String clubType2Key = "KEY_CLUB_TYPE_2";
    public static String realIndexKey = "KEY_REAL_INDEX";
    /**
     * Carries the club bean into the activity in edit mode and back out in the result of
     * onBackPressed.
     */
    public static String clubKey = "KEY_CLUB";

    private LinearLayout makeAndModelLayout;
    private LinearLayout attrsLayout;
    /**
     * Fields without private are package-private so that the listener classes in this package can
     * read and update them directly.
     */
    ImageView clubImage;
    private TextView typeNameText;
    private TextView saveButton;
    TextView makeText;
    TextView modelText;
    TextView loftText;
    TextView shaftText;
    TextView flexText;
    TextView lengthText;

    /**
     * Never changed here; it is only handed back alongside the edited club in the result of
     * onBackPressed.
     */
    private int realIndex;

    private ClubStaticDataHelper lengthOptions;

    /**
     * True only when the launching intent's action is ACTION_EDIT_MANUALLY. It hides the save
     * button, locks make and model, and moves result delivery to onBackPressed.
     */
    boolean editMode = false;
    private ArrayList spareList = new ArrayList();
    private ArrayList reserveList = new ArrayList();
    /**
     * Parallel to makerNames: position k in both lists is the same maker, in SortedMakeIds order.
     * Filled once in initViews.
     */
    final List makerIds = new ArrayList();
    /**
     * Model ids for the current maker in ascending order, rebuilt in initViews and on every
     * showModelDialog.
     */
    Integer[] modelIds;
    List makerNames = new ArrayList();
    String[] modelNames;
    /**
     * The club being built or edited; every dialog handler reads its current values and writes the
     * user's choice back into it.
     */
    ZGClubsBean club;

    private DatabaseManager  databaseManager = DatabaseManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_club);

        Intent _intent = getIntent();
        int mType1 = _intent.getIntExtra(clubType1Key, 0);
        int mType2 = _intent.getIntExtra(clubType2Key, 0);
        // Defaults to -1 when the caller supplies no index.
        this.realIndex = _intent.getIntExtra(realIndexKey, -1);

        Logger.logInfo(TAG, "oncreate type1=" + mType1 + " type2=" + mType2 + " realindex=" + this.realIndex);
        String action = _intent.getAction();
        // Only this action string selects edit mode; any other action, or none, leaves the
        // activity in add mode.
        if (action != null && action.equals("ACTION_EDIT_MANUALLY")) {
            this.editMode = true;
            // This same object is placed back into the result intent in onBackPressed.
            this.club = ((ZGClubsBean) _intent.getSerializableExtra(clubKey));
            Logger.logInfo(TAG, "oncreate get club type1=" + this.club.getType1() + " type2=" + this.club.getType2() + " realindex=" + this.realIndex);
        }
        this.lengthOptions =ClubStaticDataHelper.getInstance();

        // initViews reads club and editMode, so both must be set before this call.
        initViews();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds views and listeners and loads the makers for the club's type and subtype. In add mode
     * it picks the first maker and the lowest model id and copies that model's defaults into the
     * club; in edit mode it shows the club's own values.
     */
    public void initViews() {
        this.saveButton = ((TextView) findViewById(R.id.add_club_save));
        // In edit mode there is no save button; changes are returned only when the user backs out.
        if (this.editMode) {
            this.saveButton.setVisibility(View.GONE);
        } else {
            this.saveButton.setOnClickListener(new AddClubInfoActivityForEditManu$1(this));
        }

        this.clubImage = ((ImageView) findViewById(R.id.add_club_image));
        this.typeNameText = ((TextView) findViewById(R.id.add_club_type_name));

        this.makeAndModelLayout = ((LinearLayout) findViewById(R.id.make_and_model));

        this.makeText = ((TextView) findViewById(R.id.add_club_make));
        this.makeText.setOnClickListener(new AddClubInfoActivityForEditManu$7(this));
        this.modelText = ((TextView) findViewById(R.id.add_club_model));
        this.modelText.setOnClickListener(new AddClubInfoActivityForEditManu$8(this));
        this.attrsLayout = ((LinearLayout) findViewById(R.id.club_attrs));

        this.loftText = ((TextView) findViewById(R.id.add_club_loft_tv));
        this.loftText.setOnClickListener(new AddClubInfoActivityForEditManu$9(this));
        this.flexText = ((TextView) findViewById(R.id.add_club_flex_tv));
        this.flexText.setOnClickListener(new AddClubInfoActivityForEditManu$10(this));
        this.shaftText = ((TextView) findViewById(R.id.add_club_shaft_tv));
        this.shaftText.setOnClickListener(new AddClubInfoActivityForEditManu$11(this));
        this.lengthText = ((TextView) findViewById(R.id.add_club_length_tv));
        this.lengthText.setOnClickListener(new AddClubInfoActivityForEditManu$12(this));


        // make map, key : type*100+subtype, value : sorted makers.
        int key = club.getType1()*100+club.getType2();
        // Example: type 2 with subtype 5 looks up key 205.
        SortedMakeIds sortedMakeIds = ClubMakeHelper.getInstance().getMakeMap().get(key);

        Integer[]  makerIdsArray   =  sortedMakeIds.getSortedMakeIds();
        String [] makerNameArray  =  sortedMakeIds.getSortedMakeNames();

        // Copies the makers into the parallel lists used by the maker dialog and its handler; the
        // names array is indexed with the ids' length, so both arrays must be the same length.
        for(int i=0 ; i<makerIdsArray.length ; i++){
            makerIds.add(makerIdsArray[i]);
            makerNames.add(makerNameArray[i]);
        }

        if (!this.editMode) {
            // A new club starts on the first maker in sorted order; an edited club keeps its own
            // maker.
            this.club.setMaker_id((Integer) this.makerIds.get(0));
        }
        this.makeText.setText(ClubMakeHelper.getInstance().getMakeName(this.club.getMaker_id()));

        List list = DatabaseManager.getInstance().queryClubsByMake(this.club.getType1(), this.club.getType2(), this.club.getMaker_id());
        this.modelIds = new Integer[list.size()];
        this.modelNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ZGClubsBean bean = (ZGClubsBean) list.get(i);
            this.modelIds[i] = bean.getModel_id();
            this.modelNames[i] = ClubModelHelper.getInstance().getModelName(this.club.getMaker_id(), this.modelIds[i]);
        }
        Arrays.sort(this.modelIds);
        if (!this.editMode) {

            // After the sort the lowest id is first, so a new club starts on that model, with set
            // id 0.
            this.club.setModel_id(this.modelIds[0]);
            this.club.setSet_id(0);
        }
        this.modelText.setText(ClubModelHelper.getInstance().getModelName(this.club.getMaker_id(), this.club.getModel_id()));

        this.typeNameText.setText(ClubSubTypeManager.getInstance().getSubTypeName2(this.club.getType1(), this.club.getType2()));


        // The default record is fetched in both modes but applied only in add mode.
        ZGClubsBean defaultClubBean = DatabaseManager.getInstance().queryDefaultClubBeanByModel(this.club.getType1(), this.club.getType2(), this.club.getMaker_id(), this.club.getModel_id());
        double defaultLength = defaultClubBean.getLength();
        int defaultFaceAngle = defaultClubBean.getFace_angle();
        int defaultShaftKind = defaultClubBean.getShaft1();
        int defaultFlexity = defaultClubBean.getShaft2();
        if (this.editMode) {
            // In edit mode the labels are derived from the club's stored indexes through the same
            // shaft, flex, face-angle and distance helpers that the dialog handlers use.
            this.shaftText.setText(ClubShaftHelper.getInstance().getShaftString(this.club.getShaft1()));
            this.flexText.setText(ClubSubShaftHelper.getInstance().getFlexString(this.club.getShaft1(), this.club.getShaft2()));
            this.lengthText.setText(ClubImageResolver.getInstance().formatDistance(this.club.getLength()));
            this.loftText.setText(ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(club.getType1(), club.getType2(), String.valueOf(this.club.getFace_angle())));
        } else {
            // In add mode the club is overwritten with the model's defaults, and the labels come
            // from ClubImageResolver keyed by model, as in the maker and model handlers.
            this.club.setLength(defaultLength);
            this.club.setFace_angle(defaultFaceAngle);
            this.club.setShaft1(defaultShaftKind);
            this.club.setShaft2(defaultFlexity);
            this.shaftText.setText(ClubImageResolver.getInstance().getClubTypeName(this.club.getType1(), this.club.getType2(), this.club.getMaker_id(), this.club.getModel_id()));
            this.flexText.setText(ClubImageResolver.getInstance().getShotTypeName(this.club.getType1(), this.club.getType2(), this.club.getMaker_id(), this.club.getModel_id(), defaultShaftKind));
            this.lengthText.setText(ClubImageResolver.getInstance().formatDistance(defaultLength));
            this.loftText.setText(ClubImageResolver.getInstance().getLoftName(this.club.getType1(), this.club.getType2(), this.club.getMaker_id(), this.club.getModel_id()));
        }
        // The image depends only on type, subtype, maker and model, so afterwards only the maker
        // and model handlers change it.
        this.clubImage.setImageResource(ClubImageResolver.getInstance().getDrawableId(this.club.getType1(), this.club.getType2(), this.club.getMaker_id(), this.club.getModel_id(), "640_418"));

    }

    /**
     * Builds a wheel of face-angle names sorted by ascending angle and preselects the name for the
     * club's stored face-angle key.
     */
    final void showLoftDialog() {
        final WheelView wheel = new WheelView(this);
        List tempAngles = new ArrayList();
        // Maps face-angle key strings to angle strings for this type and subtype; the values are
        // parsed as doubles, and keys are looked up with String.valueOf of an int.
        final HashMap angleMap = ClubFaceAngleHelper.getInstance().getFaceAngleMap(this.club.getType1(), this.club.getType2());
        String[] angleNames = new String[angleMap.size()];
        Iterator mapIt = angleMap.values().iterator();
        while (mapIt.hasNext())
            tempAngles.add(Double.valueOf(Double.parseDouble((String) mapIt.next())));
        // Sorting by numeric value orders the wheel by angle; for example, values "10.5", "9" and
        // "12" become 9, 10.5, 12, whatever their keys are.
        Collections.sort(tempAngles);
        for (int k = 0; k < tempAngles.size(); k++) {
            angleNames[k] = ClubFaceAngleHelper.getInstance().findNameByAngle(angleMap, ((Double) tempAngles.get(k)).doubleValue());
        }
        wheel.setViewAdapter(new ArrayWheelAdapter(this, angleNames));
        int curAngle = this.club.getFace_angle();
        // Clamps the stored key into 0 to length-1; the lookup below needs the map to contain the
        // clamped key.
        int minValidAngle = 0;
        if (curAngle < minValidAngle) {
            curAngle = minValidAngle;
        } else if (angleNames.length > 0) {
            int maxValidAngle = angleNames.length - 1;
            if (curAngle > maxValidAngle) {
                curAngle = maxValidAngle;
            }
        }
        for (int i = 0; i < tempAngles.size(); i++) {
            // Selects the row whose angle equals the angle stored under the club's key. Because
            // the loop has no break, the last equal row wins when two keys share an angle, and if
            // nothing matches no item is set here.
            if (Double.parseDouble((String) angleMap.get(String.valueOf(curAngle))) == ((Double) tempAngles.get(i)).doubleValue()) {
                wheel.setCurrentItem(i);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(wheel);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new AddClubInfoActivityForEditManu$13(this, angleMap, angleNames, wheel));
        dialog.show();
    }

    /**
     * Opens one of two length pickers depending on the current user's unit setting; both convert
     * the stored length, kept in centimetres, into wheel positions.
     */
    final void showLengthDialog() {
        int timeFormat = GlobalVar.getInstance().getCurrentUser().getUnit();
        // Unit 1 shows a single wheel of whole values 88 to 120, read straight from the stored
        // length; any other unit shows whole and quarter inches.
        if (timeFormat == 1) {
            final WheelView wheel = new WheelView(this);
            wheel.setVisibleItems(5);
            wheel.setViewAdapter(new NumericWheelAdapter(this, 88, 120,
                    "%d " + this.getString(R.string.str1_48)));
            // Rounds to the nearest whole value, subtracts 88 and clamps to the 33 items: 107.95
            // rounds to 108, which is position 20.
            int sel = (int) (this.club.getLength() + 0.5D) - 88;
            if (sel < 0) {
                sel = 0;
            } else {
                if (sel > 32) {
                    sel = 32;
                }
            }
            wheel.setCurrentItem(sel);
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(wheel);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new AddClubInfoActivityForEditManu$14(this, wheel));
            dialog.show();
        } else {
            View selLayout = LayoutInflater.from(this).inflate(
                    R.layout.bag_settings_select_club_length, null);

            final WheelView wheelLength1 = (WheelView) selLayout.findViewById(R.id.clubLength1);

            final WheelView wheelLength2 = (WheelView) selLayout.findViewById(R.id.clubLength2);

            // the first wheel counts whole inches from 35, the second quarter inches
            float curLength = (float) (this.club.getLength() / 2.54D);

            // Splits the length in inches into a whole part and a fraction: 107.95 cm is 42.5
            // inches, giving whole 42 and fraction 0.5.
            int curWholeLength = (int) Math.floor(curLength);
            float curInchFraction = curLength - curWholeLength;

            float snapTolerance = 0.125F;
            // The whole-inch wheel starts at 35 inches, so its position is the whole value minus
            // 35, clamped to 0..12; 42 inches becomes position 7.
            int lenWhole = curWholeLength - 35;
            if (lenWhole < 0) {
                curWholeLength = 0;
            } else {
                if (lenWhole > 12) {
                    curWholeLength = 12;
                } else {
                    curWholeLength = lenWhole;
                }
            }
            int quarterIndex = 0;
            // A fraction of 0.875 or more moves to the next whole position with quarter 0; a
            // fraction from 0.75 up to 0.875 takes quarter 3.
            if (curInchFraction >= 0.875F) {
                curWholeLength++;
            } else if ((curInchFraction >= 0.75F) && (curInchFraction < 0.875F)) {
                quarterIndex = 3;
            } else {
                // Otherwise the first quarter within 0.125 of the fraction is taken, and every
                // fraction below 0.75 has one. A fraction of 0.5 gives quarter 2; 100 cm is 39.37
                // inches, whose fraction 0.37 lies within 0.125 of 0.25 and gives quarter 1.
                for (int quarter = 0; quarter < 4; quarter++) {
                    if (Math.abs(curInchFraction - quarter * 1.0F / 4.0F) <= snapTolerance) {
                        quarterIndex = quarter;
                        break;
                    }
                }
            }
            List options = this.lengthOptions.getLengthNames();
            String[] values = new String[options.size()];
            options.toArray(values);

            wheelLength1.setViewAdapter(new ArrayWheelAdapter(this, values));
            wheelLength1.setCurrentItem(curWholeLength);

            options = this.lengthOptions.getLengthKinds(curWholeLength);
            values = new String[options.size()];
            options.toArray(values);
            wheelLength2.setViewAdapter(new ArrayWheelAdapter(this, values));
            wheelLength2.setCurrentItem(quarterIndex);

            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(selLayout);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new AddClubInfoActivityForEditManu$2(this, wheelLength1, wheelLength2));
            dialog.show();
        }
    }

    /**
     * Lists every shaft kind and preselects the club's shaft index clamped into range; with 4
     * kinds, -1 becomes 0 and 6 becomes 3.
     */
    final void showShaftDialog() {
        final WheelView wheel = new WheelView(this);
        List options = ClubShaftHelper.getInstance().getShaftStrings();
        String[] values = new String[options.size()];
        options.toArray(values);
        wheel.setViewAdapter(new ArrayWheelAdapter(this, values));
        int currShaft = this.club.getShaft1();
        int i = 0;
        if (currShaft < i) {
            currShaft = i;
        } else if (values.length > 0) {
            int iVal = values.length - 1;
            if (currShaft > iVal) {
                currShaft = iVal;
            }
        }
        wheel.setCurrentItem(currShaft);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(wheel);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new AddClubInfoActivityForEditManu$3(this, wheel));
        dialog.show();
    }

    /**
     * Opens a wheel of flex options for the club's current shaft and preselects the club's flex
     * index.
     */
    final void showFlexDialog() {
        final WheelView wheel = new WheelView(this);
        List options = ClubShaftHelper.getInstance().getShaftStrings();
        String[] values = new String[options.size()];
        options.toArray(values);
        // The shaft list is loaded here only to clamp the shaft index into its range; the confirm
        // handler uses the clamped value to label the chosen flex.
        int curShaft = this.club.getShaft1();
        int i = 0;
        if (curShaft < i) {
            curShaft = i;
        } else if (values.length > 0) {
            int iVal = values.length - 1;
            if (curShaft > iVal) {
                curShaft = iVal;
            }
        }
        // The shaft list in values is replaced by the sorted flex list for the club's stored shaft
        // index.
        options = ClubSubShaftHelper.getInstance().getSortedFlexStrings(this.club.getShaft1());
        values = new String[options.size()];
        options.toArray(values);
        wheel.setViewAdapter(new ArrayWheelAdapter(this, values));
        // The flex index is clamped into the flex list's range in the same way.
        int curFlex = this.club.getShaft2();
        if (curFlex < i) {
            curFlex = i;
        } else if (values.length > 0) {
            int iVal = values.length - 1;
            if (curFlex > iVal) {
                curFlex = iVal;
            }
        }
        wheel.setCurrentItem(curFlex);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(wheel);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new AddClubInfoActivityForEditManu$4(this, wheel, curShaft));
        dialog.show();
    }

    /**
     * Re-queries the models for the club's current maker, so a maker chosen after initViews is
     * reflected, and shows their names in ascending id order.
     */
    protected void showModelDialog() {
        final WheelView wheel = new WheelView(this);
        List list = DatabaseManager.getInstance().queryClubsByMake(this.club.getType1(), this.club.getType2(), this.club.getMaker_id());
        this.modelIds = new Integer[list.size()];
        this.modelNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ZGClubsBean clubBean = (ZGClubsBean) list.get(i);
            this.modelIds[i] = clubBean.getModel_id();
        }
        // The ids are sorted first and the names are built from the sorted ids, which keeps
        // modelIds and modelNames aligned for the confirm handler.
        Arrays.sort(this.modelIds);
        for (int i = 0; i < list.size(); i++) {
            this.modelNames[i] = ClubModelHelper.getInstance().getModelName(this.club.getMaker_id(), this.modelIds[i]);
        }
        wheel.setViewAdapter(new ArrayWheelAdapter(this, this.modelNames));
        int modelId = this.club.getModel_id();
        // Finds the club's model on the wheel: an id below the smallest gives position 0, an id
        // above the largest gives the last position, and otherwise an exact match is used. With
        // ids 3, 7 and 9, model 8 stays at 0.
        int startIndex = 0;
        if (modelId < this.modelIds[0]) {
            modelId = this.modelIds[0];
        } else if (this.modelIds.length > 0) {
            int lastModelId = this.modelIds[(this.modelIds.length - 1)];
            if (modelId > lastModelId) {
                modelId = lastModelId;
                startIndex = this.modelIds.length - 1;
            } else {
                for (int i = 0; i < this.modelIds.length; i++) {
                    if (modelId == this.modelIds[i]) {
                        startIndex = i;
                        break;
                    }
                }
            }
        }
        wheel.setCurrentItem(startIndex);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(wheel);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new AddClubInfoActivityForEditManu$5(this, wheel));
        dialog.show();
    }

    protected void showMakerDialog() {
        final WheelView wheel = new WheelView(this);

        String[] makerArray = new String[this.makerNames.size()];

        this.makerNames.toArray(makerArray);

        wheel.setViewAdapter(new ArrayWheelAdapter(this, makerArray));


        int selectedMakerId = this.club.getMaker_id();
        // The maker id is clamped by numeric value to the list's first and last ids, then matched
        // exactly. With no match the wheel stays at position 0, and if an id repeats the last
        // match wins.
        if (selectedMakerId < (Integer) this.makerIds.get(0)) {
            selectedMakerId = (Integer) this.makerIds.get(0);
        } else if (this.makerIds.size() > 0) {
            int lastMakeId = (Integer) this.makerIds.get(this.makerIds.size() - 1);
            if (selectedMakerId > lastMakeId) {
                selectedMakerId = (Integer) this.makerIds.get(this.makerIds.size() - 1);
            }
        }

        int curIndex = 0;

        for (int k = 0; k < this.makerIds.size(); k++) {
            if (selectedMakerId == (Integer) this.makerIds.get(k)) {
                curIndex = k;
            }
        }
        wheel.setCurrentItem(curIndex);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(wheel);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new AddClubInfoActivityForEditManu$6(this, wheel));
        dialog.show();
    }

    /**
     * In edit mode the back key is how changes are returned: the club gets a fresh update time and
     * goes back with realIndex as RESULT_OK. In add mode no result is set here, so leaving this
     * way does not add the new club to the list.
     */
    public void onBackPressed() {
        if (this.editMode) {

            long _time = System.currentTimeMillis();
            // Seconds since the epoch as a double, matching the save handler; for example, 1500 ms
            // gives 1.5.
            this.club.setUpdate_time((double) _time / 1000.0);
            Intent _intent = new Intent();
            _intent.putExtra(clubKey, this.club);
            _intent.putExtra(realIndexKey, this.realIndex);
            setResult(RESULT_OK, _intent);
        }
        // setResult must be called before this, because super.onBackPressed finishes the activity
        // with whatever result is set at that point.
        super.onBackPressed();
    }
}
