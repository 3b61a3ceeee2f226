/*
 * Builds per-day swing statistics for a user from the local swing database, skipping swings whose
 * swing_type is 0. initLabReportsListData makes one light entry per day that has swings, holding
 * the swing count and the number of distinct clubs. initLabReportData fills one day in full:
 * averages, minima and maxima of score, tempo, backswing position and the two plane comparisons,
 * the per-swing value arrays, and per-club head-speed summaries in nested ClubHeadSpeed objects.
 * The per-swing arrays and the speed list live in static fields, so each call to initLabReportData
 * replaces what every instance's getters return.
 */
package com.ixbetia.golfsense.data.models;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance fields hold one day's figures; only the five static fields are shared across instances.
 */
public class LabReportsData {

    private int year;
    private int month;
    private int day;
    private long time;


    private int day_clubs;
    private int day_swings;

    private double day_avg_swingScore;
    private double day_avg_backSwingPoistion;
    private double day_avg_tempo;
    private double day_avg_clubPlaneComparison;
    private double day_avg_handPlaneComparison;

    /**
     * Per-swing values of the last day loaded by initLabReportData, indexed in that query's order,
     * newest swing first.
     */
    private static double[] tempoS;
    private static double[] backSwingPositionS;
    private static double[] clubPlaneComparisionS;
    private static double[] handPlaneComparisionS;

    /**
     * Maxima start from 0 in initLabReportData rather than from the first swing, so a reported
     * maximum is never below 0.
     */
    private double day_max_backSwingPosition;
    private double day_max_tempo;
    private double day_max_clubPlaneComparison;
    private double day_max_handPlaneComparison;

    private double day_min_backSwingPosition;
    private double day_min_tempo;
    private double day_min_clubPlaneComparison;
    private double day_min_handPlaneComparison;

    private double club_avg_clubHeadSpeed;
    private int club_swing_num;

    private double club_max_clubHeadSpeed;
    private double club_min_clubHeadSpeed;

    /**
     * Raw list of ClubHeadSpeed entries, one per club_type_1 that has swings on the last loaded
     * day; static and shared like the arrays above.
     */
    private static List mClubHeadSpeeds;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public int getDay_clubs() {
        return day_clubs;
    }

    public void setDay_clubs(int day_clubs) {
        this.day_clubs = day_clubs;
    }

    public int getDay_swings() {
        return day_swings;
    }

    public void setDay_swings(int day_swings) {
        this.day_swings = day_swings;
    }

    public double getDay_avg_swingScore() {
        return day_avg_swingScore;
    }

    public void setDay_avg_swingScore(double day_avg_swingScore) {
        this.day_avg_swingScore = day_avg_swingScore;
    }

    public double getDay_avg_tempo() {
        return day_avg_tempo;
    }

    public void setDay_avg_tempo(double day_avg_tempo) {
        this.day_avg_tempo = day_avg_tempo;
    }

    public double getDay_avg_backSwingPoistion() {
        return day_avg_backSwingPoistion;
    }

    public void setDay_avg_backSwingPoistion(double day_avg_backSwingPoistion) {
        this.day_avg_backSwingPoistion = day_avg_backSwingPoistion;
    }

    public double getDay_avg_clubPlaneComparison() {
        return day_avg_clubPlaneComparison;
    }

    public void setDay_avg_clubPlaneComparison(double day_avg_clubPlaneComparison) {
        this.day_avg_clubPlaneComparison = day_avg_clubPlaneComparison;
    }

    public double getDay_avg_handPlaneComparison() {
        return day_avg_handPlaneComparison;
    }

    public void setDay_avg_handPlaneComparison(double day_avg_handPlaneComparison) {
        this.day_avg_handPlaneComparison = day_avg_handPlaneComparison;
    }

    public double getClub_avg_clubHeadSpeed() {
        return club_avg_clubHeadSpeed;
    }

    public void setClub_avg_clubHeadSpeed(double club_avg_clubHeadSpeed) {
        this.club_avg_clubHeadSpeed = club_avg_clubHeadSpeed;
    }

    public int getClub_swing_num() {
        return club_swing_num;
    }

    public void setClub_swing_num(int club_swing_num) {
        this.club_swing_num = club_swing_num;
    }

    public double getDay_max_tempo() {
        return day_max_tempo;
    }

    public void setDay_max_tempo(double day_max_tempo) {
        this.day_max_tempo = day_max_tempo;
    }

    public double getDay_min_tempo() {
        return day_min_tempo;
    }

    public void setDay_min_tempo(double day_min_tempo) {
        this.day_min_tempo = day_min_tempo;
    }

    public double getDay_max_backSwingPosition() {
        return day_max_backSwingPosition;
    }

    public void setDay_max_backSwingPosition(double day_max_backSwingPosition) {
        this.day_max_backSwingPosition = day_max_backSwingPosition;
    }

    public double getDay_min_backSwingPosition() {
        return day_min_backSwingPosition;
    }

    public void setDay_min_backSwingPosition(double day_min_backSwingPosition) {
        this.day_min_backSwingPosition = day_min_backSwingPosition;
    }

    public double getDay_max_clubPlaneComparison() {
        return day_max_clubPlaneComparison;
    }

    public void setDay_max_clubPlaneComparison(double day_max_clubPlaneComparison) {
        this.day_max_clubPlaneComparison = day_max_clubPlaneComparison;
    }

    public double getDay_min_clubPlaneComparison() {
        return day_min_clubPlaneComparison;
    }

    public void setDay_min_clubPlaneComparison(double day_min_clubPlaneComparison) {
        this.day_min_clubPlaneComparison = day_min_clubPlaneComparison;
    }

    public double getDay_max_handPlaneComparison() {
        return day_max_handPlaneComparison;
    }

    public void setDay_max_handPlaneComparison(double day_max_handPlaneComparison) {
        this.day_max_handPlaneComparison = day_max_handPlaneComparison;
    }

    public double getDay_min_handPlaneComparison() {
        return day_min_handPlaneComparison;
    }

    public void setDay_min_handPlaneComparison(double day_min_handPlaneComparison) {
        this.day_min_handPlaneComparison = day_min_handPlaneComparison;
    }

    public double getClub_max_clubHeadSpeed() {
        return club_max_clubHeadSpeed;
    }

    public void setClub_max_clubHeadSpeed(double club_max_clubHeadSpeed) {
        this.club_max_clubHeadSpeed = club_max_clubHeadSpeed;
    }

    public double getClub_min_clubHeadSpeed() {
        return club_min_clubHeadSpeed;
    }

    public void setClub_min_clubHeadSpeed(double club_min_clubHeadSpeed) {
        this.club_min_clubHeadSpeed = club_min_clubHeadSpeed;
    }


    public double[] getTempoS() {
        return tempoS;
    }

    /**
     * Writes the static field, so the array becomes what every instance returns, not only this
     * one.
     */
    public void setTempoS(double[] tempoS) {
        LabReportsData.tempoS = tempoS;
    }

    public double[] getBackSwingPositionS() {
        return backSwingPositionS;
    }

    public void setBackSwingPositionS(double[] backSwingPositionS) {
        LabReportsData.backSwingPositionS = backSwingPositionS;
    }

    public double[] getClubPlaneComparisionS() {
        return clubPlaneComparisionS;
    }

    public void setClubPlaneComparisionS(double[] clubPlaneComparisionS) {
        LabReportsData.clubPlaneComparisionS = clubPlaneComparisionS;
    }

    public double[] getHandPlaneComparisionS() {
        return handPlaneComparisionS;
    }

    public void setHandPlaneComparisionS(double[] handPlaneComparisionS) {
        LabReportsData.handPlaneComparisionS = handPlaneComparisionS;
    }

    public List getmClubHeadSpeeds() {
        return mClubHeadSpeeds;
    }

    public void setmClubHeadSpeeds(List mClubHeadSpeeds) {
        LabReportsData.mClubHeadSpeeds = mClubHeadSpeeds;
    }


    /**
     * Returns one entry per calendar day that has swings, with only the date, day_swings and
     * day_clubs set; the list is empty if the first query returns null. Each day costs one further
     * query.
     */
    public static List initLabReportsListData(String user_id) {


        List<LabReportsData> labReportsDatas = new ArrayList<LabReportsData>();

        //key: year_month_day, value: same as key
        Map<String, String> map_time = new LinkedHashMap<String, String>();

        List<ZGSwingsBean> listSwings = null;
        // Newest-first order fixes the insertion order of map_time, and so the returned days
        // appear in the order first met in this list.
        listSwings = DatabaseManager.getInstance().querySwings("user_id=?  and swing_type!=0",
                new String[]{user_id}, "client_created DESC");


        if (listSwings != null) {

            //用map_time 存储所有存在的天,
            for (int i = 0; i < listSwings.size(); i++) {
                ZGSwingsBean zgSwingsBean = listSwings.get(i);
                String key = zgSwingsBean.getYear() + "_" + zgSwingsBean.getMonth() + "_" + zgSwingsBean.getDay();
                String value = key;
                // Only the first swing of a day adds a key; later swings on that day change
                // nothing, and the LinkedHashMap keeps first-seen order.
                if (!map_time.containsKey(key)) {
                    map_time.put(key, value);
                }
            }


            Iterator iterator = map_time.keySet().iterator();
            while (iterator.hasNext()) {
                LabReportsData labReportsData = new LabReportsData();
                String key = (String) iterator.next();
                // The key was built from year, month and day joined by "_"; the parsed parts go to
                // the setters while the raw strings are bound as query parameters.
                String keyDate[] = key.split("_");
                int year = Integer.parseInt(keyDate[0]);
                int month = Integer.parseInt(keyDate[1]);
                int day = Integer.parseInt(keyDate[2]);
                labReportsData.setYear(year);
                labReportsData.setMonth(month);
                labReportsData.setDay(day);
                List<ZGSwingsBean> list = null;
                list = DatabaseManager.getInstance().querySwings("user_id=?  and swing_type!=0 and year=?  and month=?  and day=? ",
                        new String[]{user_id, keyDate[0], keyDate[1], keyDate[2]}, null);
                // If the per-day query returns null the entry is still added, with day_swings and
                // day_clubs left at 0.
                if (list != null) {
                    labReportsData.setDay_swings(list.size());
                    //用于统计当天的杆数
                    Map<String, String> map_time_clubs = new LinkedHashMap<String, String>();
                    for (int j = 0; j < list.size(); j++) {
                        ZGSwingsBean zgSwingsBean = list.get(j);
                        // A club is the pair of club_type_1 and club_type_2, so types 3_1 and 3_2
                        // on one day count as two clubs.
                        String key2 = zgSwingsBean.getClub_type_1() + "_" + zgSwingsBean.getClub_type_2();
                        String value2 = key2;
                        if (!map_time_clubs.containsKey(key2)) {
                            map_time_clubs.put(key2, value2);
                        }
                    }
                    labReportsData.setDay_clubs(map_time_clubs.size());
                }
                labReportsDatas.add(labReportsData);
            }
        }

        return labReportsDatas;

    }

    /**
     * 根据某一天去从本地数据库中取值
     */
    public static LabReportsData initLabReportData(String user_id, final int year, final int month, final int day) {
        // The date is set before any query, so a null result still returns an object carrying the
        // requested day with every statistic at 0.
        LabReportsData labReportsData = new LabReportsData();
        labReportsData.setYear(year);
        labReportsData.setMonth(month);
        labReportsData.setDay(day);
        List<ZGSwingsBean> list = null;
        // Index i in the per-swing arrays follows this order: newest first, then club_type_1 and
        // club_type_2 ascending.
        list = DatabaseManager.getInstance().querySwings("user_id=?  and swing_type!=0 and year=?  and month=?  and day=? ",
                new String[]{user_id, Integer.toString(year), Integer.toString(month), Integer.toString(day)},
                "client_created DESC  , club_type_1 ASC  , club_type_2 ASC ");

        if (list != null) {

            int mSize = list.size();

            //map_type_1: club_type_1 keys, map_type_2: club_type_1 + club_type_2 keys
            Map<String, String> map_type_1 = new LinkedHashMap<String, String>();
            Map<String, String> map_type_2 = new LinkedHashMap<String, String>();
            double score = 0;
            double tempo = 0;
            double backSwingPosition = 0;
            double clubPlaneComparison = 0;
            double handPlaneComparison = 0;

            double max_tempo = 0;
            double min_tempo = 0;

            double max_backSwingPosition = 0;
            double min_backSwingPosition = 0;

            double max_clubPlaneComparison = 0;
            double min_clubPlaneComparison = 0;

            double max_handPlaneComparison = 0;
            double min_handPlaneComparison = 0;

            // New arrays sized to the day's swing count replace the static ones before the loop;
            // with zero swings they are empty.
            tempoS = new double[mSize];
            backSwingPositionS = new double[mSize];
            clubPlaneComparisionS = new double[mSize];
            handPlaneComparisionS = new double[mSize];

            for (int i = 0; i < list.size(); i++) {

                ZGSwingsBean zgSwingsBean = list.get(i);
                // key1 keeps a trailing "_"; String.split drops the trailing empty string, so
                // key1.split("_")[0] later yields just the club_type_1 value, e.g. "3_" gives "3".
                String key1 = zgSwingsBean.getClub_type_1() + "_";
                String value1 = key1;
                String key2 = zgSwingsBean.getClub_type_1() + "_" + zgSwingsBean.getClub_type_2();
                String value2 = key2;
                if (!map_type_1.containsKey(key1)) {
                    map_type_1.put(key1, value1);
                }
                if (!map_type_2.containsKey(key2)) {
                    map_type_2.put(key2, value2);
                }
                //用于统计tempo
                double tempo_upA_B = 0;
                // A zero downswing time leaves this swing's tempo at 0, and that 0 still enters
                // the sum, the minimum and tempoS. Example: upswing times 600 and 300 over a
                // downswing of 300 give a tempo of 3.
                if (zgSwingsBean.getDownswing_impact_time() != 0) {
                    tempo_upA_B = (zgSwingsBean.getUpswing_A_time() + zgSwingsBean.getUpswing_B_time()) / zgSwingsBean.getDownswing_impact_time();
                }

                // The first (newest) swing seeds the minima; otherwise they would stay at their
                // starting 0 for positive data.
                if (i == 0) {
                    min_backSwingPosition = zgSwingsBean.getUpswing_club_posture();
                    // Both plane comparisons are scaled by 100 wherever they are used, e.g. a
                    // value of 0.85 becomes 85.
                    min_clubPlaneComparison = zgSwingsBean.getUp_down_swing_GOF() * 100;
                    min_handPlaneComparison = zgSwingsBean.getHand_fit() * 100;
                    min_tempo = tempo_upA_B;
                }

                if (tempo_upA_B < min_tempo) {
                    min_tempo = tempo_upA_B;
                }
                if (tempo_upA_B > max_tempo) {
                    max_tempo = tempo_upA_B;
                }
                if (zgSwingsBean.getUpswing_club_posture() < min_backSwingPosition) {
                    min_backSwingPosition = zgSwingsBean.getUpswing_club_posture();
                }
                if (zgSwingsBean.getUpswing_club_posture() > max_backSwingPosition) {
                    max_backSwingPosition = zgSwingsBean.getUpswing_club_posture();
                }
                if ((zgSwingsBean.getUp_down_swing_GOF() * 100) < min_clubPlaneComparison) {
                    min_clubPlaneComparison = zgSwingsBean.getUp_down_swing_GOF() * 100;
                }
                if ((zgSwingsBean.getUp_down_swing_GOF() * 100) > max_clubPlaneComparison) {
                    max_clubPlaneComparison = zgSwingsBean.getUp_down_swing_GOF() * 100;
                }
                if ((zgSwingsBean.getHand_fit() * 100) < min_handPlaneComparison) {
                    min_handPlaneComparison = zgSwingsBean.getHand_fit() * 100;
                }
                if ((zgSwingsBean.getHand_fit() * 100) > max_handPlaneComparison) {
                    max_handPlaneComparison = zgSwingsBean.getHand_fit() * 100;
                }

                // Running sums divided by the swing count after the loop; e.g. scores 70, 80 and
                // 90 give an average of 80.
                score = score + zgSwingsBean.getScore();
                tempo = tempo + tempo_upA_B;
                backSwingPosition = backSwingPosition + zgSwingsBean.getUpswing_club_posture();
                clubPlaneComparison = clubPlaneComparison + zgSwingsBean.getUp_down_swing_GOF() * 100;
                handPlaneComparison = handPlaneComparison + zgSwingsBean.getHand_fit() * 100;

                tempoS[i] = tempo_upA_B;
                backSwingPositionS[i] = zgSwingsBean.getUpswing_club_posture();  //背摆位置用upswing_club_posture
                clubPlaneComparisionS[i] = zgSwingsBean.getUp_down_swing_GOF() * 100;
                handPlaneComparisionS[i] = zgSwingsBean.getHand_fit() * 100;

            }
            // day_clubs counts distinct club_type_1 and club_type_2 pairs, while map_type_1 drives
            // the per-club speed section below.
            int mSize1 = map_type_2.size();
            // Guards the divisions: with an empty list the averages, day_swings and day_clubs stay
            // at 0.
            if (list.size() > 0) {
                labReportsData.setDay_avg_swingScore(score / list.size());
                labReportsData.setDay_swings(list.size());
                labReportsData.setDay_clubs(mSize1);
                labReportsData.setDay_avg_tempo(tempo / list.size());
                labReportsData.setDay_avg_backSwingPoistion(backSwingPosition / list.size());
                labReportsData.setDay_avg_clubPlaneComparison(clubPlaneComparison / list.size());
                labReportsData.setDay_avg_handPlaneComparison(handPlaneComparison / list.size());
            }
            labReportsData.setDay_min_tempo(min_tempo);
            labReportsData.setDay_max_tempo(max_tempo);

            labReportsData.setDay_min_backSwingPosition(min_backSwingPosition);
            labReportsData.setDay_max_backSwingPosition(max_backSwingPosition);

            labReportsData.setDay_min_clubPlaneComparison(min_clubPlaneComparison);
            labReportsData.setDay_max_clubPlaneComparison(max_clubPlaneComparison);

            labReportsData.setDay_min_handPlaneComparison(min_handPlaneComparison);
            labReportsData.setDay_max_handPlaneComparison(max_handPlaneComparison);

            labReportsData.setTempoS(tempoS);
            labReportsData.setBackSwingPositionS(backSwingPositionS);
            labReportsData.setClubPlaneComparisionS(clubPlaneComparisionS);
            labReportsData.setHandPlaneComparisionS(handPlaneComparisionS);

            // One further query per distinct club_type_1, in first-seen order, collects that club
            // family's impact speeds.
            Iterator it = map_type_1.keySet().iterator();
            // A new list replaces the static one on every load whose first query is non-null.
            mClubHeadSpeeds = new ArrayList<ClubHeadSpeed>();
            while (it.hasNext()) {
                double clubHeadSpeed = 0;
                String key1 = (String) it.next();
                String[] key11 = key1.split("_");
                List<ZGSwingsBean> list2 = null;
                list2 = DatabaseManager.getInstance().querySwings("user_id=?  and swing_type!=0 and year=?  and month=?  and day=?  and club_type_1=? ",
                        new String[]{user_id, Integer.toString(year), Integer.toString(month), Integer.toString(day), key11[0]},
                        "client_created DESC ");
                // Types with no rows from this query are skipped, which also guarantees that the
                // sorted array below is non-empty.
                if (list2 != null && list2.size() > 0) {
                    ClubHeadSpeed clubHeadSpeed1 = new ClubHeadSpeed();
                    clubHeadSpeed1.clubHeadSpeeds = new double[list2.size()];
                    for (int j = 0; j < list2.size(); j++) {
                        ZGSwingsBean zgSwingsBean = list2.get(j);
                        // The unit is read from the current user for every swing; e.g. a stored
                        // 100 becomes 160.9344 for unit 1, and any other unit keeps the stored
                        // number.
                        if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
                            // speed is stored in mph, converted to km/h for unit 1
                            clubHeadSpeed += zgSwingsBean.getImpact_speed() * 1.609344;
                            clubHeadSpeed1.clubHeadSpeeds[j] = zgSwingsBean.getImpact_speed() * 1.609344;
                        } else {
                            clubHeadSpeed += zgSwingsBean.getImpact_speed();
                            clubHeadSpeed1.clubHeadSpeeds[j] = zgSwingsBean.getImpact_speed();
                        }
                    }
                    clubHeadSpeed1.clubSize = list2.size();

                    // Average over this club type's swings; e.g. speeds 150 and 160 give 155.
                    clubHeadSpeed1.avgImpactSpeed = clubHeadSpeed / list2.size();

                    // club_type_1 is treated as 1-based, so type 1 maps to clubTypeNames[0]; the
                    // value must lie between 1 and the array length.
                    clubHeadSpeed1.clubTypeName = AppConfig.clubTypeNames[Integer.parseInt(key11[0]) - 1];
                    clubHeadSpeed1.type_01 = Integer.parseInt(key11[0]);
                    // the speeds above are already in the user's unit
                    double[] sorted = clubHeadSpeed1.clubHeadSpeeds.clone();
                    Arrays.sort(sorted);
                    clubHeadSpeed1.maxImapctSpeed = sorted[sorted.length - 1];
                    clubHeadSpeed1.minImpactSpeed = sorted[0];

                    mClubHeadSpeeds.add(clubHeadSpeed1);
                }
            }
            labReportsData.setmClubHeadSpeeds(mClubHeadSpeeds);
            return labReportsData;
        }
        // A null first query leaves the static arrays and speed list from any earlier call in
        // place.
        return labReportsData;
    }

    /**
     * 每种杆的杆头速度
     */
    public static class ClubHeadSpeed {
        public String clubTypeName;
        public double avgImpactSpeed;
        /**
         * Impact speed of each swing of this club type, newest first, already in the user's unit.
         */
        public double[] clubHeadSpeeds;
        /**
         * Number of swings for this club type, equal to clubHeadSpeeds.length.
         */
        public int clubSize;
        /**
         * Largest and smallest entries of clubHeadSpeeds, taken from a sorted copy.
         */
        public double maxImapctSpeed;
        public double minImpactSpeed;
        public int type_01; //对杆子kind 的区分;
    }
}
