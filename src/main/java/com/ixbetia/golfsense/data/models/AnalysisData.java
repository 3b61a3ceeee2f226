/*
 * Loads golf swing measurements from the swings content provider and from a swing's origin samples
 * into AnalysisData holders, deriving values such as summed backswing time, tempo ratio, plane
 * fits scaled by 100 and per-sample speeds. initialize builds one holder for a swing id from its
 * swing rows and then its origin samples. initAnalyzeBarData folds all of a user's swings with
 * swing_type not 0 into per-swing arrays plus minimum, maximum and average. query returns one
 * holder per swing, and queryScoreSwing, querybackSwing and querydownSwing each read a single
 * column per swing. Each static method opens its own cursors, and the only outside state they read
 * is the user and unit settings from GlobalVar.
 */
package com.ixbetia.golfsense.data.models;

import android.database.Cursor;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AnalysisData {
    private static final String TAG = AnalysisData.class.getSimpleName();

    /**
     * Set by initialize from the club_type_1 column of the swing row; query and the list and bar
     * queries leave it at 0.
     */
    private int clubType_01;
    /**
     * Position in clubheadSpeeds and handSpeeds of the origin sample whose feature type is 21;
     * with several such samples the last one wins, and with none it stays 0, which is also a valid
     * index.
     */
    private int featureTypeIndex;
    /**
     * The l_id of the swing row, bound through the private constructor by initialize and query;
     * holders built with the no-arg constructor leave it null.
     */
    private String swingID;

    /** highest club head speed among the origin samples */
    private double clubheadMaxSpeed;

    /**
     * Read from the impact_speed column; initialize and query multiply it by 1.609344 when the
     * current user's unit is 1 and keep it as stored otherwise.
     */
    private double clubheadImpactSpeed;

    /** club head speed of each origin sample */
    private double[] clubheadSpeeds;

    /** highest hand speed among the origin samples */
    private double handMaxSpeed;

    /**
     * Read from the hand_speed column with the same unit-dependent scaling as clubheadImpactSpeed.
     */
    private double handImpactSpeed;

    /** hand speed of each origin sample */
    private double[] handSpeeds;

    /**
     * Sum of the upswing_A_time and upswing_B_time columns, for example 0.5 + 0.4 = 0.9.
     */
    private double backswingDuration;

    /**
     * Taken unchanged from the downswing_impact_time column.
     */
    private double downswingDuration;

    /**
     * backswingDuration divided by downswingDuration, e.g. 0.9 / 0.3 = 3.0; query writes 0 when
     * the downswing time is 0, while initialize then leaves the value it already had.
     */
    private double tempoRatio;

    /**
     * From hip_rotation_over_before_transition; querydownSwing also stores its downswing value in
     * this field.
     */
    private double backswingHipRotation;

    /**
     * From the hip_rotation_too_late_after_transition column.
     */
    private double downswingHipRotation;

    /**
     * From the upswing_club_posture column, stored unchanged.
     */
    private double backswingPosition;

    /**
     * The up_down_swing_GOF column multiplied by 100, so a stored 0.85 becomes 85.
     */
    private double planeComparison;

    /**
     * The hand_fit column multiplied by 100; set by initialize only, query leaves it 0.
     */
    private double handPlaneComparison;

    /**
     * From the twist_rotation_rate column, stored unchanged.
     */
    private double wristReleaseSpeed;

    /**
     * The integer score column of the swing row.
     */
    private int swing_score;

    /** Per-swing values of a user with their min, max and average */
    private double[] score;
    /**
     * This and the following arrays are filled by initAnalyzeBarData with one slot per swing row
     * in cursor order, so index k of each array refers to the same swing.
     */
    private double[] backSwingHipData;
    private double[] downSwingHipData;
    private double[] tempoData;
    private double[] apexData;
    /**
     * Plane fit per swing, already multiplied by 100; this and the next three arrays have package
     * access, unlike the others.
     */
    double[] analyzePlaneData;
    double[] analyzeHandPlaneData;
    /**
     * Holds the raw impact_speed column per swing with no unit scaling; initAnalyzeBarData stores
     * its club speed array here.
     */
    double[] impactSpeedData;
    /**
     * Raw hand_speed per swing, also not unit-scaled.
     */
    double[] handSpeedData;

    /**
     * Score extremes and average from initAnalyzeBarData; the average is an integer quotient, so a
     * score sum of 250 over 3 swings gives 83.
     */
    private int minScore;
    private int maxScore;
    private int avgScore;
    /**
     * Each min, max and avg triple from here on summarizes the array with the matching name, over
     * the same rows.
     */
    private double minBackSwingHipData;
    private double maxBackSwingHipData;
    private double avgBackSwingHipData;
    private double minDownSwingHipData;
    private double maxDownSwingHipData;
    private double avgDownSwingHipData;
    private double minTempoData;
    private double maxTempoData;
    private double avgTempoData;
    private double minApexData;
    private double maxApexData;
    private double avgApexData;
    private double minPlaneData;
    private double maxPlaneData;
    private double avgPlaneData;
    private double minHandPlaneData;
    private double maxHandPlaneData;
    private double avgHandPlaneData;
    private double minImpactSpeedData;
    private double maxImpactSpeedData;
    private double avgImpactSpeedData;
    private double minHandSpeedData;
    private double maxHandSpeedData;
    private double avgHandSpeedData;

    /** Min, max and average of hip rotation, swing score and durations */
    private double max_backswingHipRotation;
    /**
     * The min and max hip rotation fields are only set by querybackSwing and querydownSwing, which
     * copy the same extremes into every holder they return.
     */
    private double min_backswingHipRotation;
    private double max_dowswingHipRotation;
    private double min_dowswingHipRotation;
    /**
     * The avg_ fields are filled by initialize from sums over its cursor rows; querybackSwing and
     * querydownSwing also fill the two hip rotation averages.
     */
    private double avg_backswingHipRotation;
    private double avg_downswingHipRotation;
    private double avg_swingScore;
    private double avg_backswingDuration;
    private double avg_downswingDuration;


    public double getMax_backswingHipRotation() {
        return max_backswingHipRotation;
    }

    public void setMax_backswingHipRotation(double max_backswingHipRotation) {
        this.max_backswingHipRotation = max_backswingHipRotation;
    }

    public double getMin_backswingHipRotation() {
        return min_backswingHipRotation;
    }

    public void setMin_backswingHipRotation(double min_backswingHipRotation) {
        this.min_backswingHipRotation = min_backswingHipRotation;
    }

    public double getMax_dowswingHipRotation() {
        return max_dowswingHipRotation;
    }

    public void setMax_dowswingHipRotation(double max_dowswingHipRotation) {
        this.max_dowswingHipRotation = max_dowswingHipRotation;
    }

    public double getMin_dowswingHipRotation() {
        return min_dowswingHipRotation;
    }

    public void setMin_dowswingHipRotation(double min_dowswingHipRotation) {
        this.min_dowswingHipRotation = min_dowswingHipRotation;
    }

    public double getAvg_backswingHipRotation() {
        return avg_backswingHipRotation;
    }

    public void setAvg_backswingHipRotation(double avg_backswingHipRotation) {
        this.avg_backswingHipRotation = avg_backswingHipRotation;
    }

    public double getAvg_downswingHipRotation() {
        return avg_downswingHipRotation;
    }

    public void setAvg_downswingHipRotation(double avg_downswingHipRotation) {
        this.avg_downswingHipRotation = avg_downswingHipRotation;
    }

    public double getAvg_swingScore() {
        return avg_swingScore;
    }

    public void setAvg_swingScore(double avg_swingScore) {
        this.avg_swingScore = avg_swingScore;
    }

    public double getAvg_backswingDuration() {
        return avg_backswingDuration;
    }

    public void setAvg_backswingDuration(double avg_backswingDuration) {
        this.avg_backswingDuration = avg_backswingDuration;
    }

    public double getAvg_downswingDuration() {
        return avg_downswingDuration;
    }

    public void setAvg_downswingDuration(double avg_downswingDuration) {
        this.avg_downswingDuration = avg_downswingDuration;
    }

    public int getFeatureTypeIndex(){
        return featureTypeIndex;
    }

    public void setFeatureTypeIndex(int featureTypeIndex){
        this.featureTypeIndex = featureTypeIndex;
    }

    public int getClubType_01() {
        return clubType_01;
    }

    public void setClubType_01(int clubType_01) {
        this.clubType_01 = clubType_01;
    }

    /**
     * Used by the bar and list queries, whose holders keep swingID null.
     */
    public AnalysisData() {

    }

    /**
     * Private, so only the static loaders in this class bind a holder to a swing l_id.
     */
    private AnalysisData(String swingID) {
        setSwingID(swingID);
    }

    public String getSwingID() {
        return swingID;
    }

    public void setSwingID(String swingID) {
        this.swingID = swingID;
    }

    public double getClubheadMaxSpeed() {
        return clubheadMaxSpeed;
    }

    public void setClubheadMaxSpeed(double clubheadMaxSpeed) {
        this.clubheadMaxSpeed = clubheadMaxSpeed;
    }

    public double getClubheadImpactSpeed() {
        return clubheadImpactSpeed;
    }

    public void setClubheadImpactSpeed(double clubheadImpactSpeed) {
        this.clubheadImpactSpeed = clubheadImpactSpeed;
    }

    public double[] getClubheadSpeeds() {
        return clubheadSpeeds;
    }

    public void setClubheadSpeeds(double[] clubheadSpeeds) {
        this.clubheadSpeeds = clubheadSpeeds;
    }

    public double getHandMaxSpeed() {
        return handMaxSpeed;
    }

    public void setHandMaxSpeed(double handMaxSpeed) {
        this.handMaxSpeed = handMaxSpeed;
    }

    public double getHandImpactSpeed() {
        return handImpactSpeed;
    }

    public void setHandImpactSpeed(double handImpactSpeed) {
        this.handImpactSpeed = handImpactSpeed;
    }

    public double[] getHandSpeeds() {
        return handSpeeds;
    }

    public void setHandSpeeds(double[] handSpeeds) {
        this.handSpeeds = handSpeeds;
    }

    public double getBackswingDuration() {
        return backswingDuration;
    }

    public void setBackswingDuration(double backswingDuration) {
        this.backswingDuration = backswingDuration;
    }

    public double getDownswingDuration() {
        return downswingDuration;
    }

    public void setDownswingDuration(double downswingDuration) {
        this.downswingDuration = downswingDuration;
    }

    public double getTempoRatio() {
        return tempoRatio;
    }

    public void setTempoRatio(double tempoRatio) {
        this.tempoRatio = tempoRatio;
    }

    public double getBackswingHipRotation() {
        return backswingHipRotation;
    }

    public void setBackswingHipRotation(double backswingHipRotation) {
        this.backswingHipRotation = backswingHipRotation;
    }

    public double getDownswingHipRotation() {
        return downswingHipRotation;
    }

    public void setDownswingHipRotation(double downswingHipRotation) {
        this.downswingHipRotation = downswingHipRotation;
    }

    public double getBackswingPosition() {
        return backswingPosition;
    }

    public void setBackswingPosition(double backswingPosition) {
        this.backswingPosition = backswingPosition;
    }

    public double getPlaneComparison() {
        return planeComparison;
    }

    public void setPlaneComparison(double planeComparison) {
        this.planeComparison = planeComparison;
    }

    public double getHandPlaneComparison() {
        return handPlaneComparison;
    }

    public void setHandPlaneComparison(double handPlaneComparison) {
        this.handPlaneComparison = handPlaneComparison;
    }

    public double getWristReleaseSpeed() {
        return wristReleaseSpeed;
    }

    public void setWristReleaseSpeed(double wristReleaseSpeed) {
        this.wristReleaseSpeed = wristReleaseSpeed;
    }

    public int getSwing_score() {
        return swing_score;
    }

    public void setSwing_score(int swing_score) {
        this.swing_score = swing_score;
    }

    /**
     * Builds the holder for one swing l_id in two passes: the swing rows with that id give impact
     * speeds, durations, tempo, hip rotation, plane fits, wrist release, score, club type and the
     * averages, then the swing's origin samples give per-sample club head and hand speeds and
     * their maxima. The id must parse as a long for the second pass, otherwise Long.parseLong
     * throws NumberFormatException.
     */
    public static AnalysisData initialize(String id) {

        AnalysisData analysis_data = new AnalysisData(id);

        // Selects swing rows whose l_id equals id, with the id passed as a bound selection
        // argument.
        Cursor cursor = AppContext.getInstance().getContentResolver().query(
                DataStructs.SwingsColumns.CONTENT_URI,
                DataStructs.SwingsColumns.PROJECTION,
                "l_id=?", new String[]{id}, null);


        int num_data_records = cursor.getCount();

        if (null != cursor) {

            // Running totals, one per averaged quantity, divided by the row count after the loop.
            double sum_value_backswingHipRotation = 0;
            double sum_value_downswingHipRotation= 0;
            double sum_value_swingScore = 0;
            double sum_value_backswingDuration = 0;
            double sum_value_downswingDuration = 0;


            // Every row overwrites the per-swing fields, so with several matching rows the holder
            // keeps the last row's values while the sums cover all rows.
            while (cursor.moveToNext()) {
                // Unit setting 1 scales both stored speeds by 1.609344 and any other value keeps
                // them as stored; a stored 100 becomes 160.9344.
                if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
                    analysis_data.setClubheadImpactSpeed( cursor.getDouble( cursor.getColumnIndex( "impact_speed" ) ) * 1.609344 );
                    analysis_data.setHandImpactSpeed( cursor.getDouble( cursor.getColumnIndex( "hand_speed" ) ) * 1.609344 );
                } else {
                    analysis_data.setClubheadImpactSpeed( cursor.getDouble( cursor.getColumnIndex( "impact_speed" ) ) );
                    analysis_data.setHandImpactSpeed( cursor.getDouble( cursor.getColumnIndex( "hand_speed" ) ) );
                }

                // Backswing time is the sum of the two upswing phases.
                final double upswingA = cursor.getDouble(cursor.getColumnIndex("upswing_A_time"));
                final double upswingB = cursor.getDouble(cursor.getColumnIndex("upswing_B_time"));
                final double backswingDuration = upswingA+upswingB;
                sum_value_backswingDuration += backswingDuration;
                analysis_data.setBackswingDuration(backswingDuration);

                final double downswingDuration = cursor.getDouble(cursor.getColumnIndex("downswing_impact_time"));
                sum_value_downswingDuration += downswingDuration;
                analysis_data.setDownswingDuration(downswingDuration);

                // The ratio is only computed for a non-zero downswing time; otherwise tempoRatio
                // keeps what an earlier row set, or 0 on the first row.
                if (0d != downswingDuration)
                    analysis_data.setTempoRatio(backswingDuration/downswingDuration);

                // The column is read twice, once for the running sum and once for the field.
                sum_value_backswingHipRotation += cursor.getDouble(cursor.getColumnIndex("hip_rotation_over_before_transition"));
                analysis_data.setBackswingHipRotation(cursor.getDouble(cursor.getColumnIndex("hip_rotation_over_before_transition")));

                sum_value_downswingHipRotation += cursor.getDouble(cursor.getColumnIndex("hip_rotation_too_late_after_transition"));
                analysis_data.setDownswingHipRotation(cursor.getDouble(cursor.getColumnIndex("hip_rotation_too_late_after_transition")));

                final double posture = cursor.getDouble(cursor.getColumnIndex("upswing_club_posture"));
                analysis_data.setBackswingPosition(posture);

                // Plane fit stored as a fraction is turned into a percentage-like value by
                // multiplying by 100.
                final double planeComparison = cursor.getDouble(cursor.getColumnIndex("up_down_swing_GOF")) * 100d;
                analysis_data.setPlaneComparison(planeComparison);

                final double handPlaneComparison = cursor.getDouble(cursor.getColumnIndex("hand_fit")) * 100d;
                analysis_data.setHandPlaneComparison(handPlaneComparison);

                final double wristReleaseSpeed = cursor.getDouble(cursor.getColumnIndex("twist_rotation_rate"));
                analysis_data.setWristReleaseSpeed(wristReleaseSpeed);

                // The integer score goes into a double sum, so the average below keeps its
                // fraction: scores 80 and 85 average to 82.5.
                sum_value_swingScore += cursor.getInt(cursor.getColumnIndex("score"));
                analysis_data.setSwing_score(cursor.getInt(cursor.getColumnIndex("score")));

                analysis_data.setClubType_01(cursor.getInt(cursor.getColumnIndex("club_type_1")));
            }

            // Averages divide by the cursor's row count; with no rows the sums stay 0 and each
            // average is 0.0 divided by 0, which is NaN under Java double rules.
            analysis_data.setAvg_backswingHipRotation(sum_value_backswingHipRotation/num_data_records);
            analysis_data.setAvg_downswingHipRotation(sum_value_downswingHipRotation/num_data_records);
            analysis_data.setAvg_backswingDuration(sum_value_backswingDuration/num_data_records);
            analysis_data.setAvg_downswingDuration(sum_value_downswingDuration/num_data_records);
            analysis_data.setAvg_swingScore(sum_value_swingScore/num_data_records);

            // Closed here, before the origin lookup, so the swing cursor is not held open during
            // the second pass.
            cursor.close();
        }

        // Second pass: the swing's origin samples come from DatabaseManager keyed by the numeric
        // swing id, with null as the second argument.
        List<ZGOriginsBean> origins = DatabaseManager.getInstance().queryOriginsBySwingId(Long.parseLong(id), null);


        // Without origin samples the speed arrays stay null, featureTypeIndex stays 0 and both
        // maxima stay 0.
        if (null != origins && origins.size() > 0) {

            double clubheadMaxSpeed = 0;
            double handMaxSpeed = 0;

            // Both speed arrays are sized to the sample count, so index i matches the i-th origin
            // in list order.
            int len = origins.size();
            analysis_data.clubheadSpeeds = new double[len];
            analysis_data.handSpeeds = new double[len];

            // This unit flag is read through getMetric rather than the current user's getUnit used
            // for the impact speeds: true selects the factor 3.6 and false 2.236.
            boolean unit = GlobalVar.getInstance().getMetric();

            int i = 0;
            for (ZGOriginsBean origin : origins) {
                final double clubVelocityX = origin.getClub_velocity_x();
                final double clubVelocityY = origin.getClub_velocity_y();
                final double clubVelocityZ = origin.getClub_velocity_z();

                // Speed is the length of the 3D velocity vector times the unit factor; velocity
                // (3, 4, 0) has length 5, giving 18 with factor 3.6 or 11.18 with 2.236.
                final double clubheadSpeed = (unit ? 3.6 : 2.236) *
                        Math.sqrt(Math.pow(clubVelocityX, 2) + Math.pow(clubVelocityY, 2) + Math.pow(clubVelocityZ, 2));
                analysis_data.clubheadSpeeds[i] = clubheadSpeed;

                // The maxima start at 0; every speed is a square root times a positive factor and
                // so never negative, which keeps that start from biasing the result.
                if (clubheadSpeed > clubheadMaxSpeed) {
                    clubheadMaxSpeed = clubheadSpeed;
                }

                final double handVelocityX = origin.getVelocity_x();
                final double handVelocityY = origin.getVelocity_y();
                final double handVelocityZ = origin.getVelocity_z();

                // Hand speed uses the origin's own velocity components with the same formula and
                // factor as the club head.
                final double handSpeed = (unit ? 3.6 : 2.236) *
                        Math.sqrt(Math.pow(handVelocityX, 2) + Math.pow(handVelocityY, 2) + Math.pow(handVelocityZ, 2));
                analysis_data.handSpeeds[i] = handSpeed;

                if (handSpeed > handMaxSpeed) {
                    handMaxSpeed = handSpeed;
                }

                // Records the index of a sample with feature type 21; a later match overwrites an
                // earlier one.
                if(origin.getFeature_type() == 21){
                    analysis_data.setFeatureTypeIndex(i);
                }

                i++;
            }

            analysis_data.setClubheadMaxSpeed(clubheadMaxSpeed);
            analysis_data.setHandMaxSpeed(handMaxSpeed);
        }
        return analysis_data;
    }

    public double[] getScore() {
        return score;
    }

    public void setScore(double[] score) {
        this.score = score;
    }

    public double[] getBackSwingHipData() {
        return backSwingHipData;
    }

    public void setBackSwingHipData(double[] backSwingHipData) {
        this.backSwingHipData = backSwingHipData;
    }

    public double[] getDownSwingHipData() {
        return downSwingHipData;
    }

    public void setDownSwingHipData(double[] downSwingHipData) {
        this.downSwingHipData = downSwingHipData;
    }

    public double[] getTempoData() {
        return tempoData;
    }

    public void setTempoData(double[] tempoData) {
        this.tempoData = tempoData;
    }

    public double[] getApexData() {
        return apexData;
    }

    public void setApexData(double[] apexData) {
        this.apexData = apexData;
    }

    public double[] getImpactSpeedData() {
        return impactSpeedData;
    }

    public void setImpactSpeedData(double[] impactSpeedData) {
        this.impactSpeedData = impactSpeedData;
    }

    public double[] getHandSpeedData() {
        return handSpeedData;
    }

    public void setHandSpeedData(double[] handSpeedData) {
        this.handSpeedData = handSpeedData;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getMinScore() {
        return minScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public double getMaxBackSwingHipData() {
        return maxBackSwingHipData;
    }

    public void setMaxBackSwingHipData(double maxBackSwingHipData) {
        this.maxBackSwingHipData = maxBackSwingHipData;
    }

    public double getMinBackSwingHipData() {
        return minBackSwingHipData;
    }

    public void setMinBackSwingHipData(double minBackSwingHipData) {
        this.minBackSwingHipData = minBackSwingHipData;
    }

    public double getMaxDownSwingHipData() {
        return maxDownSwingHipData;
    }

    public void setMaxDownSwingHipData(double maxDownSwingHipData) {
        this.maxDownSwingHipData = maxDownSwingHipData;
    }

    public double getMinDownSwingHipData() {
        return minDownSwingHipData;
    }

    public void setMinDownSwingHipData(double minDownSwingHipData) {
        this.minDownSwingHipData = minDownSwingHipData;
    }

    public double getMaxTempoData() {
        return maxTempoData;
    }

    public void setMaxTempoData(double maxTempoData) {
        this.maxTempoData = maxTempoData;
    }

    public double getMinTempoData() {
        return minTempoData;
    }

    public void setMinTempoData(double minTempoData) {
        this.minTempoData = minTempoData;
    }

    public double getMaxApexData() {
        return maxApexData;
    }

    public void setMaxApexData(double maxApexData) {
        this.maxApexData = maxApexData;
    }

    public double getMinApexData() {
        return minApexData;
    }

    public void setMinApexData(double minApexData) {
        this.minApexData = minApexData;
    }

    public double[] getAnalyzePlaneData() {
        return analyzePlaneData;
    }

    public void setAnalyzePlaneData(double[] analyzePlaneData) {
        this.analyzePlaneData = analyzePlaneData;
    }

    public double getMaxPlaneData() {
        return maxPlaneData;
    }

    public void setMaxPlaneData(double maxPlaneData) {
        this.maxPlaneData = maxPlaneData;
    }

    public double getMinPlaneData() {
        return minPlaneData;
    }

    public void setMinPlaneData(double minPlaneData) {
        this.minPlaneData = minPlaneData;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public double getAvgBackSwingHipData() {
        return avgBackSwingHipData;
    }

    public void setAvgBackSwingHipData(double avgBackSwingHipData) {
        this.avgBackSwingHipData = avgBackSwingHipData;
    }

    public double getAvgDownSwingHipData() {
        return avgDownSwingHipData;
    }

    public void setAvgDownSwingHipData(double avgDownSwingHipData) {
        this.avgDownSwingHipData = avgDownSwingHipData;
    }

    public double getAvgTempoData() {
        return avgTempoData;
    }

    public void setAvgTempoData(double avgTempoData) {
        this.avgTempoData = avgTempoData;
    }

    public double getAvgApexData() {
        return avgApexData;
    }

    public void setAvgApexData(double avgApexData) {
        this.avgApexData = avgApexData;
    }

    public double getAvgPlaneData() {
        return avgPlaneData;
    }

    public void setAvgPlaneData(double avgPlaneData) {
        this.avgPlaneData = avgPlaneData;
    }

    public double getMaxHandPlaneData() {
        return maxHandPlaneData;
    }

    public void setMaxHandPlaneData(double maxHandPlaneData) {
        this.maxHandPlaneData = maxHandPlaneData;
    }

    public double getAvgHandPlaneData() {
        return avgHandPlaneData;
    }

    public void setAvgHandPlaneData(double avgHandPlaneData) {
        this.avgHandPlaneData = avgHandPlaneData;
    }

    public double getMinHandPlaneData() {
        return minHandPlaneData;
    }

    public void setMinHandPlaneData(double minHandPlaneData) {
        this.minHandPlaneData = minHandPlaneData;
    }

    public double[] getAnalyzeHandPlaneData() {
        return analyzeHandPlaneData;
    }

    public void setAnalyzeHandPlaneData(double[] analyzeHandPlaneData) {
        this.analyzeHandPlaneData = analyzeHandPlaneData;
    }

    public double getMaxImpactSpeedData() {
        return maxImpactSpeedData;
    }

    public void setMaxImpactSpeedData(double maxImpactSpeedData) {
        this.maxImpactSpeedData = maxImpactSpeedData;
    }

    public double getMinImpactSpeedData() {
        return minImpactSpeedData;
    }

    public void setMinImpactSpeedData(double minImpactSpeedData) {
        this.minImpactSpeedData = minImpactSpeedData;
    }

    public double getAvgImpactSpeedData() {
        return avgImpactSpeedData;
    }

    public void setAvgImpactSpeedData(double avgImpactSpeedData) {
        this.avgImpactSpeedData = avgImpactSpeedData;
    }

    public double getMaxHandSpeedData() {
        return maxHandSpeedData;
    }

    public void setMaxHandSpeedData(double maxHandSpeedData) {
        this.maxHandSpeedData = maxHandSpeedData;
    }

    public double getMinHandSpeedData() {
        return minHandSpeedData;
    }

    public void setMinHandSpeedData(double minHandSpeedData) {
        this.minHandSpeedData = minHandSpeedData;
    }

    public double getAvgHandSpeedData() {
        return avgHandSpeedData;
    }

    public void setAvgHandSpeedData(double avgHandSpeedData) {
        this.avgHandSpeedData = avgHandSpeedData;
    }

    /**
     * Summarizes every swing of a user whose swing_type is not 0: for nine measures it fills a
     * per-swing array in cursor order plus a minimum, maximum and average. Speeds are taken as
     * stored, without the unit scaling that initialize and query apply. If the provider returns no
     * cursor, the holder comes back with all arrays null and every summary at 0.
     */
    public static AnalysisData initAnalyzeBarData(String userId){
        AnalysisData analysis_data = new AnalysisData();

        Cursor cursor = AppContext.getInstance().getContentResolver().query(
                DataStructs.SwingsColumns.CONTENT_URI,
                DataStructs.SwingsColumns.PROJECTION,
                "user_id=?  and swing_type!=0",
                new String[]{userId}, null);

        if (null != cursor) {

            // The row count sizes every array below and is the divisor for the averages.
            int num_data_records = cursor.getCount();

            double sum_value_backswingHipRotation = 0;
            double sum_value_downswingHipRotation= 0;
            double sum_value_swingScore = 0;
            double sum_value_tempo = 0;
            double sum_value_apex = 0;
            double sum_value_plane = 0;
            double sum_value_handPlane = 0;

            double sum_value_clubSpeed = 0;
            double sum_value_handSpeed = 0;

            // Arrays are sized from the row count before iterating, and index_data walks them in
            // step with the cursor.
            double[] score = new double[cursor.getCount()];
            double[] backSwingHipData = new double[cursor.getCount()];
            double[] downSwingHipData = new double[cursor.getCount()];
            double[] tempoData = new double[cursor.getCount()];
            double[] apexData = new double[cursor.getCount()];
            double[] analyzePlaneData = new double[cursor.getCount()];
            double[] analyzeHandPlaneData = new double[cursor.getCount()];
            double[] clubSpeedData = new double[cursor.getCount()];
            double[] handSpeedData = new double[cursor.getCount()];

            // Each maximum starts at 0 and is raised by larger values, while each minimum is
            // replaced by the first row's value before any comparison; scores 70, 60, 90 give min
            // 60 and max 90.
            int max_score = 0;
            int min_score = 0;

            double max_backSwingHipData = 0;
            double min_backSwingHipData = 0;

            double max_downSwingHipData = 0;
            double min_downSwingHipData = 0;

            double max_tempoData = 0;
            double min_tempoData = 0;

            double max_apexData = 0;
            double min_apexData = 0;

            double max_planeData = 0;
            double min_planeData = 0;

            double max_handPlaneData = 0;
            double min_handPlaneData = 0;

            double max_clubSpeedData = 0;
            double min_clubSpeedData = 0;

            double max_handSpeedData = 0;
            double min_handSpeedData = 0;


            int index_data = 0;

            while (cursor.moveToNext()) {

                final int value_score = cursor.getInt(cursor.getColumnIndex("score"));
                sum_value_swingScore += value_score;
                if(value_score > max_score){
                    max_score = value_score;
                }
                // On the first row the minimum is taken from the value itself, so the less-than
                // test that follows leaves it unchanged.
                if(index_data == 0){
                    min_score = value_score;
                }
                if(value_score < min_score){
                    min_score = value_score;
                }
                // Scores are stored in a double array although the column is read as an int.
                score[index_data] = value_score;

                final double value_backSwingHipData = cursor.getDouble(cursor.getColumnIndex("hip_rotation_over_before_transition"));
                sum_value_backswingHipRotation += value_backSwingHipData;
                if(value_backSwingHipData > max_backSwingHipData){
                    max_backSwingHipData = value_backSwingHipData;
                }
                if(index_data == 0){
                    min_backSwingHipData = value_backSwingHipData;
                }
                if(value_backSwingHipData < min_backSwingHipData){
                    min_backSwingHipData = value_backSwingHipData;
                }
                backSwingHipData[index_data] = value_backSwingHipData;

                // Downswing hip rotation follows the same pattern: add to the sum, raise the
                // maximum, seed the minimum from the first row, then fill its slot.
                final double value_downSwingHipData = cursor.getDouble(cursor.getColumnIndex("hip_rotation_too_late_after_transition"));
                sum_value_downswingHipRotation += value_downSwingHipData;
                if(value_downSwingHipData > max_downSwingHipData){
                    max_downSwingHipData = value_downSwingHipData;
                }
                if(index_data == 0){
                    min_downSwingHipData = value_downSwingHipData;
                }
                if(value_downSwingHipData < min_downSwingHipData){
                    min_downSwingHipData = value_downSwingHipData;
                }
                downSwingHipData[index_data] = value_downSwingHipData;

                // Tempo is recomputed from the same columns as in initialize, with 0 used when the
                // downswing time is 0, so such swings count as 0 in the sum and may become the
                // minimum.
                final double upswingA = cursor.getDouble(cursor.getColumnIndex("upswing_A_time"));
                final double upswingB = cursor.getDouble(cursor.getColumnIndex("upswing_B_time"));
                final double backswingDuration = upswingA+upswingB;
                final double downswingDuration = cursor.getDouble(cursor.getColumnIndex("downswing_impact_time"));
                double tempo = 0d;
                if (0d != downswingDuration)
                    tempo = backswingDuration/downswingDuration;
                sum_value_tempo += tempo;
                if(tempo > max_tempoData){
                    max_tempoData = tempo;
                }
                if(index_data == 0){
                    min_tempoData = tempo;
                }
                if(tempo < min_tempoData){
                    min_tempoData = tempo;
                }
                tempoData[index_data] = tempo;


                // Apex values are the upswing_club_posture column, the same source initialize uses
                // for backswingPosition.
                final double value_apexData = cursor.getDouble(cursor.getColumnIndex("upswing_club_posture"));
                sum_value_apex += value_apexData;
                if(value_apexData > max_apexData){
                    max_apexData = value_apexData;
                }
                if(index_data == 0){
                    min_apexData = value_apexData;
                }
                if(value_apexData < min_apexData){
                    min_apexData = value_apexData;
                }
                apexData[index_data] =value_apexData;


                // Plane and hand plane values are scaled by 100 before they enter the sums and
                // extremes, so their averages are on the same scale.
                final double value_planeData =  cursor.getDouble(cursor.getColumnIndex("up_down_swing_GOF")) * 100d;
                sum_value_plane += value_planeData;
                if(value_planeData > max_planeData){
                    max_planeData = value_planeData;
                }
                if(index_data == 0){
                    min_planeData = value_planeData;
                }
                if(value_planeData < min_planeData){
                    min_planeData = value_planeData;

                }
                analyzePlaneData[index_data] = value_planeData;


                final double value_handPlaneData = cursor.getDouble(cursor.getColumnIndex("hand_fit")) * 100d;
                sum_value_handPlane += value_handPlaneData;
                if(value_handPlaneData > max_handPlaneData){
                    max_handPlaneData = value_handPlaneData;
                }
                if(index_data == 0){
                    min_handPlaneData = value_handPlaneData;
                }
                if(value_handPlaneData < min_handPlaneData){
                    min_handPlaneData = value_handPlaneData;

                }
                analyzeHandPlaneData[index_data] = value_handPlaneData;


                // Club and hand speeds are kept as stored, regardless of the user's unit setting.
                final double value_clubSpeedData = cursor.getDouble(cursor.getColumnIndex("impact_speed"));
                sum_value_clubSpeed += value_clubSpeedData;
                if(value_clubSpeedData > max_clubSpeedData){
                    max_clubSpeedData = value_clubSpeedData;
                }
                if(index_data == 0){
                    min_clubSpeedData = value_clubSpeedData;
                }
                if(value_clubSpeedData < min_clubSpeedData){
                    min_clubSpeedData = value_clubSpeedData;

                }
                clubSpeedData[index_data] = value_clubSpeedData;

                final double value_handSpeedData = cursor.getDouble(cursor.getColumnIndex("hand_speed"));
                sum_value_handSpeed += value_handSpeedData;
                if(value_handSpeedData > max_handSpeedData){
                    max_handSpeedData = value_handSpeedData;
                }
                if(index_data == 0){
                    min_handSpeedData = value_handSpeedData;
                }
                if(value_handSpeedData < min_handSpeedData){
                    min_handSpeedData = value_handSpeedData;

                }
                handSpeedData[index_data] = value_handSpeedData;

                index_data++;
            }

            // Arrays and extremes are stored even for zero rows, in which case the arrays are
            // empty and the extremes keep their starting 0.
            analysis_data.setScore(score);
            analysis_data.setBackSwingHipData(backSwingHipData);
            analysis_data.setDownSwingHipData(downSwingHipData);
            analysis_data.setTempoData(tempoData);
            analysis_data.setApexData(apexData);
            analysis_data.setAnalyzePlaneData(analyzePlaneData);
            analysis_data.setAnalyzeHandPlaneData(analyzeHandPlaneData);
            analysis_data.setImpactSpeedData(clubSpeedData);
            analysis_data.setHandSpeedData(handSpeedData);

            analysis_data.setMaxScore(max_score);
            analysis_data.setMinScore(min_score);

            analysis_data.setMaxBackSwingHipData(max_backSwingHipData);
            analysis_data.setMinBackSwingHipData(min_backSwingHipData);

            analysis_data.setMaxDownSwingHipData(max_downSwingHipData);
            analysis_data.setMinDownSwingHipData(min_downSwingHipData);

            analysis_data.setMaxTempoData(max_tempoData);
            analysis_data.setMinTempoData(min_tempoData);

            analysis_data.setMaxApexData(max_apexData);
            analysis_data.setMinApexData(min_apexData);

            analysis_data.setMaxPlaneData(max_planeData);
            analysis_data.setMinPlaneData(min_planeData);

            analysis_data.setMaxHandPlaneData(max_handPlaneData);
            analysis_data.setMinHandPlaneData(min_handPlaneData);

            analysis_data.setMaxImpactSpeedData(max_clubSpeedData);
            analysis_data.setMinImpactSpeedData(min_clubSpeedData);

            analysis_data.setMaxHandSpeedData(max_handSpeedData);
            analysis_data.setMinHandSpeedData(min_handSpeedData);

            // Averages are only set when there is at least one row, which keeps the division away
            // from a zero count; otherwise they stay 0.
            if(num_data_records != 0){
                // The score sum is cast to int before dividing, so the average is truncated: 250 /
                // 3 gives 83.
                analysis_data.setAvgScore(((int) sum_value_swingScore)/num_data_records);
                analysis_data.setAvgBackSwingHipData(sum_value_backswingHipRotation/num_data_records);
                analysis_data.setAvgDownSwingHipData(sum_value_downswingHipRotation/num_data_records);
                analysis_data.setAvgTempoData(sum_value_tempo/num_data_records);
                analysis_data.setAvgApexData(sum_value_apex/num_data_records);
                analysis_data.setAvgPlaneData(sum_value_plane/num_data_records);
                analysis_data.setAvgHandPlaneData(sum_value_handPlane/num_data_records);
                analysis_data.setAvgImpactSpeedData(sum_value_clubSpeed/num_data_records);
                analysis_data.setAvgHandSpeedData(sum_value_handSpeed/num_data_records);
            }
        }
        return analysis_data;
    }

    /**
     * Returns the score of every swing of the user with swing_type not 0, in cursor order, or null
     * when the provider returns no cursor; each score is also written to the log.
     */
    public static int[] queryScoreSwing(String userId) {
        Cursor cursor = AppContext.getInstance().getContentResolver().query(DataStructs.SwingsColumns.CONTENT_URI,
                DataStructs.SwingsColumns.PROJECTION,
                "user_id=?  and swing_type!=0",
                new String[]{userId}, null);
        int arrInt[] = null;
        if (null != cursor) {
            arrInt = new int[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                arrInt[i] = cursor.getInt(cursor.getColumnIndex("score"));
                Logger.logInfo("score", "=\t" + arrInt[i]);

                i++;
            }
        }
        return arrInt;
    }

    /** Rows are sorted descending, so the first value is the maximum and the last the minimum. */
    public static List<AnalysisData> querybackSwing(String userId) {
        // Each returned holder carries one swing's backswing hip rotation and, after the loop, the
        // same maximum, minimum and average shared by the whole list.
        List<AnalysisData> list = new ArrayList<AnalysisData>();
        Cursor cursor = AppContext.getInstance().getContentResolver().query(DataStructs.SwingsColumns.CONTENT_URI,
                DataStructs.SwingsColumns.PROJECTION,
                "user_id=?  and swing_type!=0", new String[]{userId}, "hip_rotation_over_before_transition DESC");
        double max = 0;
        double min = 0;
        double avg = 0;

        // The row count identifies the last row, whose value is the minimum under the descending
        // sort, and divides the sum for the average.
        int count = cursor.getCount();
        if (null != cursor) {
            for(int i = 0 ; cursor.moveToNext() ; i++  ){
                AnalysisData analysisData = new AnalysisData();
                analysisData.setBackswingHipRotation(cursor.getDouble(cursor.getColumnIndex("hip_rotation_over_before_transition")));
                // avg collects the running sum here and is only divided by count when copied into
                // each holder.
                avg = avg + analysisData.getBackswingHipRotation();
                // When there is only one row, both branches run, so the min and max are that value.
                if(i==0){
                    Logger.logInfo("minBackSwing", "=\t" + analysisData.getBackswingHipRotation());
                    max = analysisData.getBackswingHipRotation();
                }
                if(i==count-1){
                    Logger.logInfo("maxBackSwing", "=\t" + analysisData.getBackswingHipRotation());
                    min = analysisData.getBackswingHipRotation();
                }
                list.add(analysisData);
            }
        }
        // Summaries are copied into the holders only after all rows are read, since the minimum is
        // known only at the last row; with no rows the list is empty and avg / count is never
        // evaluated.
        for(int i = 0 ; i < list.size() ; i++){
            list.get(i).setMax_backswingHipRotation(max);
            list.get(i).setMin_backswingHipRotation(min);
            list.get(i).setAvg_backswingHipRotation(avg / count);
        }
        return list;
    }

    /** Rows are sorted descending, so the first value is the maximum and the last the minimum. */
    public static List<AnalysisData> querydownSwing(String userId) {
        // Mirrors querybackSwing for hip_rotation_too_late_after_transition, sorted descending, so
        // the first row gives the maximum and the last row the minimum.
        List<AnalysisData> list1 = new ArrayList<AnalysisData>();
        Cursor cursor = AppContext.getInstance().getContentResolver().query(DataStructs.SwingsColumns.CONTENT_URI,
                DataStructs.SwingsColumns.PROJECTION,
                "user_id=?  and swing_type!=0", new String[]{userId}, "hip_rotation_too_late_after_transition DESC");
        double max = 0;
        double min = 0;
        double avg = 0;
        int count = cursor.getCount();
        if (null != cursor) {
            for(int i = 0 ; cursor.moveToNext() ; i++  ){
                AnalysisData analysisData = new AnalysisData();
                // The downswing value is stored in each holder's backswing hip rotation field, so
                // callers read the per-swing value with getBackswingHipRotation while the
                // summaries go to the downswing fields.
                analysisData.setBackswingHipRotation(cursor.getDouble(cursor.getColumnIndex("hip_rotation_too_late_after_transition")));
                avg = avg + analysisData.getBackswingHipRotation();
                if(i==0){
                    max = analysisData.getBackswingHipRotation();
                }
                if(i==count-1){
                    min = analysisData.getBackswingHipRotation();
                }
                list1.add(analysisData);
            }
        }
        // The shared extremes and average go into the dowswing and downswing fields of every
        // holder; an empty list skips the division.
        for(int i = 0 ; i < list1.size() ; i++){
            list1.get(i).setMax_dowswingHipRotation(max);
            list1.get(i).setMin_dowswingHipRotation(min);
            list1.get(i).setAvg_downswingHipRotation(avg / count);
        }
        return list1;
    }

    /**
     * Loads the swings of a user, optionally only those of one club type.
     * @return the loaded swings, or null if the user has none
     */
    public static AnalysisData[] query(int user_id, boolean basedOnClubType,
                                       int club_type_1, int club_type_2) {

        // Parenthesized, quoted list of the swing ids, used as the selection of the second query.
        String id_list = null;

        // With basedOnClubType the two club type numbers are written into the selection text as
        // decimal literals while user_id stays a bound argument; otherwise only user and
        // swing_type filter the rows.
        Cursor cursor = AppContext.getInstance().getContentResolver().query(
                DataStructs.SwingsColumns.CONTENT_URI,
                DataStructs.SwingsColumns.PROJECTION,
                basedOnClubType ? "user_id=? and club_type_1=" + String.valueOf(club_type_1) +
                        " and club_type_2=" + String.valueOf(club_type_2) +
                        " and swing_type!=0"
                        : "user_id=? and swing_type!=0",
                new String[]{Integer.toString(user_id)}, null);

        String ids[] = null;
        int len = 0;
        if (null != cursor) {
            len = cursor.getCount();
            // With no matching swings the cursor is closed and null is returned instead of an
            // empty array.
            if (0 == len) {
                cursor.close();
                return null;
            }

            // Collects the l_id of each matching row in cursor order.
            String[] ids0 = new String[cursor.getCount()];

            int index = 0;
            while (cursor.moveToNext()) {
                ids0[index] = cursor.getString(cursor.getColumnIndex("l_id"));
                index++;
            }
            ids = ids0;

            cursor.close();
        }

        {
            // Builds the list text with a comma after every id but the last, e.g. ids 7 and 9 give
            // ( '7', '9' ).
            StringBuilder builder = new StringBuilder();
            builder.append("( ");
            for (int i = 0; i < len - 1; ++i) {
                builder.append("'" + ids[i] + "', ");
            }
            builder.append("'" + ids[len - 1] + "' )");
            id_list = builder.toString();
        }

        // One slot per id from the first query; slots the second query does not reach stay null.
        AnalysisData analysis_data_records[] = new AnalysisData[len];

        // The second query re-reads the rows by id with no sort order, so the array order follows
        // what the provider returns and is not tied to the order of ids0.
        cursor = AppContext.getInstance().getContentResolver().query(DataStructs.SwingsColumns.CONTENT_URI,
                DataStructs.SwingsColumns.PROJECTION,
                "l_id in " +
                        id_list,
                null, null);
        if (null != cursor) {
            int i = 0;
            // The i < len bound keeps writes inside the array if more rows come back than ids were
            // collected.
            while (cursor.moveToNext() && i < len) {
                AnalysisData analysis_data = new AnalysisData(
                        cursor.getString(cursor.getColumnIndex("l_id")));

                // Same unit-dependent speed scaling as in initialize.
                if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
                    analysis_data.setClubheadImpactSpeed( cursor.getDouble( cursor.getColumnIndex( "impact_speed" ) ) * 1.609344 );
                    analysis_data.setHandImpactSpeed( cursor.getDouble( cursor.getColumnIndex( "hand_speed" ) ) * 1.609344 );
                } else {
                    analysis_data.setClubheadImpactSpeed( cursor.getDouble( cursor.getColumnIndex( "impact_speed" ) ) );
                    analysis_data.setHandImpactSpeed( cursor.getDouble( cursor.getColumnIndex( "hand_speed" ) ) );
                }

                final double upswingA = cursor.getDouble(cursor.getColumnIndex("upswing_A_time"));
                final double upswingB = cursor.getDouble(cursor.getColumnIndex("upswing_B_time"));
                final double backswingDuration = upswingA+upswingB;
                analysis_data.setBackswingDuration(backswingDuration);

                final double downswingDuration = cursor.getDouble(cursor.getColumnIndex("downswing_impact_time"));
                analysis_data.setDownswingDuration(downswingDuration);

                // Unlike initialize, tempo is always written, as 0 when the downswing time is 0.
                double tempo = 0d;
                if (0d != downswingDuration)
                    tempo = backswingDuration/downswingDuration;
                analysis_data.setTempoRatio(tempo);

                analysis_data.setBackswingHipRotation(cursor.getDouble(cursor.getColumnIndex("hip_rotation_over_before_transition")));

                analysis_data.setDownswingHipRotation(cursor.getDouble(cursor.getColumnIndex("hip_rotation_too_late_after_transition")));

                final double posture = cursor.getDouble(cursor.getColumnIndex("upswing_club_posture"));
                analysis_data.setBackswingPosition(posture);

                final double planeComparison = cursor.getDouble(cursor.getColumnIndex("up_down_swing_GOF")) * 100d;
                analysis_data.setPlaneComparison(planeComparison);

                final double wristReleaseSpeed = cursor.getDouble(cursor.getColumnIndex("twist_rotation_rate"));
                analysis_data.setWristReleaseSpeed(wristReleaseSpeed);

                // Hand plane comparison and club type are not read here, so these holders keep 0
                // for them.
                analysis_data.setSwing_score(cursor.getInt(cursor.getColumnIndex("score")));

                analysis_data_records[i] = analysis_data;
                ++i;
            }

            cursor.close();
        }
        return analysis_data_records;
    }
}
