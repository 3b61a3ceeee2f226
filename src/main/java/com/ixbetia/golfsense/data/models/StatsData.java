/*
 * Builds swing statistics for the stats screens by reading swing rows through the app's content
 * resolver and aggregating them into a StatsData holder. initMyStatsData summarizes a user's whole
 * history: swing count, high, average and low score, per-club-type summaries and a favorite club.
 * initClubStatsData summarizes one club-type pair for the current user. getClubRank returns an
 * ordinal such as "3rd" for one club, ranked by swing count. All three group cursor rows into
 * lists keyed by a club string and order the groups by size with descSort; the two init methods
 * each fill a new instance, and no static state is kept between calls.
 */
package com.ixbetia.golfsense.data.models;

import android.database.Cursor;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.DataStructs.SwingsColumns;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * The fields form two groups: the all-club and favorite fields are filled by initMyStatsData, and
 * the current_ fields by initClubStatsData. An instance from one method leaves the other group at
 * its defaults: 0, null, or -1 for the favorite ids.
 */
public class StatsData {
    /**
     * Number of rows the main query in initMyStatsData matched, across every club type, including
     * swings of groups that fall outside the 13 summarized in clubTypes.
     */
    private int total_Swing;
    /**
     * The -1 defaults remain when the user has no swing with is_favorite set; initMyStatsData then
     * passes "-1" as both type codes to the favorite-size query.
     */
    private int favorite_club_Type_01 = -1;
    private int favorite_club_Type_02 = -1;
    private int favorite_club_make_id = -1;
    private int favorite_club_mode_id = -1;
    private String favorite_club_name;
    /**
     * Count of all swings (favorite or not) of the user whose club_type_1 and club_type_2 equal
     * the favorite's two codes. Make and model are not part of that match. It is 0 when
     * querySwings returns null.
     */
    private int favorite_club_size;
    /**
     * Size of the largest short-name group, measured before the cut to 13 groups, so every group
     * is considered.
     */
    private int mostClubSize;
    /**
     * High and low come from the first and last rows of a score-descending cursor; the average is
     * a truncated integer mean.
     */
    private int all_club_High_SwingScore;
    private int all_club_Avg_SwingScore;
    private int all_club_Low_SwingScore;
    /**
     * Mean of up_down_swing_GOF scaled by 100, so a stored 0.85 contributes 85.0.
     */
    private double all_club_Avg_ClubPlane;
    /**
     * Raw list of ClubType summaries, most-used first, holding at most 13 entries; it stays null
     * on an instance whose query cursor was null.
     */
    private List clubTypes;

    private int current_Club_Type_01;
    private int current_Club_Type_02;
    private int current_Club_make_id;
    private int current_Club_mode_id;
    private String current_Club_name;
    private int current_Club_Avg_SwingScore;
    private int current_Club_High_SwingScore;
    private int current_Club_Low_SwingScore;
    /**
     * Ratio of the mean backswing time (upswing_A_time plus upswing_B_time) to the mean
     * downswing_impact_time over the selected swings.
     */
    private double current_club_Avg_Tempo;
    /**
     * Apex statistics are taken from the upswing_club_posture column.
     */
    private double current_club_Avg_Apex;
    private double current_club_High_Apex;
    private double current_club_Low_Apex;
    private int current_club_total_swing;
    private int current_club_Session_Hour;
    private int current_club_Rank;
    private int current_club_Rounds;
    /**
     * Hip backswing values come from hip_rotation_over_before_transition, hip impact values from
     * hip_rotation_too_late_after_transition.
     */
    private double current_club_Hip_BackSwing;
    private double current_club_High_Hip_BackSwing;
    private double current_club_Low_Hip_BackSwing;

    private double current_club_Hip_Impact;
    private double current_club_High_Hip_Impact;
    private double current_club_Low_Hip_Impact;

    /**
     * Mean of up_down_swing_GOF times 100 for the selected club pair.
     */
    private double current_club_Plane_Equivi;

    /**
     * Mean of hand_fit times 100 for the selected club pair.
     */
    private double current_hand_Plane;


    private double current_club_High_Plane_Equivi;
    private double current_club_Low_Plane_Equivi;

    private double current_hand_High_Plane;
    private double current_hand_Low_Plane;

    /**
     * Speed figures come from impact_speed and hand_speed, read through a second query keyed by
     * each swing's l_id.
     */
    private double current_club_High_ClubSpeed;
    private double current_club_Avg_ClubSpeed;
    private double current_club_Low_ClubSpeed;
    private double current_club_High_HandSpeed;
    private double current_club_Avg_HandSpeed;
    private double current_club_Low_HandSpeed;

    public int getTotal_Swing() {
        return total_Swing;
    }

    public void setTotal_Swing(int total_Swing) {
        this.total_Swing = total_Swing;
    }

    public int getFavorite_club_Type_01() {
        return favorite_club_Type_01;
    }

    public void setFavorite_club_Type_01(int favorite_club_Type_01) {
        this.favorite_club_Type_01 = favorite_club_Type_01;
    }

    public int getFavorite_club_Type_02() {
        return favorite_club_Type_02;
    }

    public void setFavorite_club_Type_02(int favorite_club_Type_02) {
        this.favorite_club_Type_02 = favorite_club_Type_02;
    }

    public int getFavorite_club_make_id() {
        return favorite_club_make_id;
    }

    public void setFavorite_club_make_id(int favorite_club_make_id) {
        this.favorite_club_make_id = favorite_club_make_id;
    }

    public int getFavorite_club_mode_id() {
        return favorite_club_mode_id;
    }

    public void setFavorite_club_mode_id(int favorite_club_mode_id) {
        this.favorite_club_mode_id = favorite_club_mode_id;
    }

    public String getFavorite_club_name() {
        return favorite_club_name;
    }

    public void setFavorite_club_name(String favorite_club_name) {
        this.favorite_club_name = favorite_club_name;
    }

    public int getFavorite_club_size() {
        return favorite_club_size;
    }

    public void setFavorite_club_size(int favorite_club_size) {
        this.favorite_club_size = favorite_club_size;
    }

    public int getMostClubSize() {
        return mostClubSize;
    }

    public void setMostClubSize(int mostClubSize) {
        this.mostClubSize = mostClubSize;
    }

    public int getAll_club_High_SwingScore() {
        return all_club_High_SwingScore;
    }

    public void setAll_club_High_SwingScore(int all_club_High_SwingScore) {
        this.all_club_High_SwingScore = all_club_High_SwingScore;
    }

    public int getAll_club_Avg_SwingScore() {
        return all_club_Avg_SwingScore;
    }

    public void setAll_club_Avg_SwingScore(int all_club_Avg_SwingScore) {
        this.all_club_Avg_SwingScore = all_club_Avg_SwingScore;
    }

    public int getAll_club_Low_SwingScore() {
        return all_club_Low_SwingScore;
    }

    public void setAll_club_Low_SwingScore(int all_club_Low_SwingScore) {
        this.all_club_Low_SwingScore = all_club_Low_SwingScore;
    }

    public double getAll_club_Avg_ClubPlane() {
        return all_club_Avg_ClubPlane;
    }

    public void setAll_club_Avg_ClubPlane(double all_club_Avg_ClubPlane) {
        this.all_club_Avg_ClubPlane = all_club_Avg_ClubPlane;
    }

    public List getClubTypes() {
        return clubTypes;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list are visible through
     * getClubTypes.
     */
    public void setClubTypes(List clubTypes) {
        this.clubTypes = clubTypes;
    }


    public int getCurrent_Club_Type_01() {
        return current_Club_Type_01;
    }

    public void setCurrent_Club_Type_01(int current_Club_Type_01) {
        this.current_Club_Type_01 = current_Club_Type_01;
    }

    public int getCurrent_Club_Type_02() {
        return current_Club_Type_02;
    }

    public void setCurrent_Club_Type_02(int current_Club_Type_02) {
        this.current_Club_Type_02 = current_Club_Type_02;
    }

    public int getCurrent_Club_make_id() {
        return current_Club_make_id;
    }

    public void setCurrent_Club_make_id(int current_Club_make_id) {
        this.current_Club_make_id = current_Club_make_id;
    }

    public int getCurrent_Club_mode_id() {
        return current_Club_mode_id;
    }

    public void setCurrent_Club_mode_id(int current_Club_mode_id) {
        this.current_Club_mode_id = current_Club_mode_id;
    }

    public String getCurrent_Club_name() {
        return current_Club_name;
    }

    public void setCurrent_Club_name(String current_Club_name) {
        this.current_Club_name = current_Club_name;
    }

    public int getCurrent_Club_Avg_SwingScore() {
        return current_Club_Avg_SwingScore;
    }

    public void setCurrent_Club_Avg_SwingScore(int current_Club_Avg_SwingScore) {
        this.current_Club_Avg_SwingScore = current_Club_Avg_SwingScore;
    }

    public int getCurrent_Club_High_SwingScore() {
        return current_Club_High_SwingScore;
    }

    public void setCurrent_Club_High_SwingScore(int current_Club_High_SwingScore) {
        this.current_Club_High_SwingScore = current_Club_High_SwingScore;
    }

    public int getCurrent_Club_Low_SwingScore() {
        return current_Club_Low_SwingScore;
    }

    public void setCurrent_Club_Low_SwingScore(int current_Club_Low_SwingScore) {
        this.current_Club_Low_SwingScore = current_Club_Low_SwingScore;
    }

    public double getCurrent_club_Avg_Tempo() {
        return current_club_Avg_Tempo;
    }

    public void setCurrent_club_Avg_Tempo(double current_club_Avg_Tempo) {
        this.current_club_Avg_Tempo = current_club_Avg_Tempo;
    }

    public double getCurrent_club_Avg_Apex() {
        return current_club_Avg_Apex;
    }

    public void setCurrent_club_Avg_Apex(double current_club_Avg_Apex) {
        this.current_club_Avg_Apex = current_club_Avg_Apex;
    }

    public double getCurrent_club_High_Apex() {
        return current_club_High_Apex;
    }

    public void setCurrent_club_High_Apex(double current_club_High_Apex) {
        this.current_club_High_Apex = current_club_High_Apex;
    }

    public double getCurrent_club_Low_Apex() {
        return current_club_Low_Apex;
    }

    public void setCurrent_club_Low_Apex(double current_club_Low_Apex) {
        this.current_club_Low_Apex = current_club_Low_Apex;
    }

    public int getCurrent_club_total_swing() {
        return current_club_total_swing;
    }

    public void setCurrent_club_total_swing(int current_club_total_swing) {
        this.current_club_total_swing = current_club_total_swing;
    }

    public int getCurrent_club_Session_Hour() {
        return current_club_Session_Hour;
    }

    public void setCurrent_club_Session_Hour(int current_club_Session_Hour) {
        this.current_club_Session_Hour = current_club_Session_Hour;
    }

    public int getCurrent_club_Rank() {
        return current_club_Rank;
    }

    public void setCurrent_club_Rank(int current_club_Rank) {
        this.current_club_Rank = current_club_Rank;
    }

    public int getCurrent_club_Rounds() {
        return current_club_Rounds;
    }

    public void setCurrent_club_Rounds(int current_club_Rounds) {
        this.current_club_Rounds = current_club_Rounds;
    }

    public double getCurrent_club_Hip_BackSwing() {
        return current_club_Hip_BackSwing;
    }

    public void setCurrent_club_Hip_BackSwing(double current_club_Hip_BackSwing) {
        this.current_club_Hip_BackSwing = current_club_Hip_BackSwing;
    }

    public double getCurrent_club_High_Hip_BackSwing() {
        return current_club_High_Hip_BackSwing;
    }

    public void setCurrent_club_High_Hip_BackSwing(double current_club_High_Hip_BackSwing) {
        this.current_club_High_Hip_BackSwing = current_club_High_Hip_BackSwing;
    }

    public double getCurrent_club_Low_Hip_BackSwing() {
        return current_club_Low_Hip_BackSwing;
    }

    public void setCurrent_club_Low_Hip_BackSwing(double current_club_Low_Hip_BackSwing) {
        this.current_club_Low_Hip_BackSwing = current_club_Low_Hip_BackSwing;
    }

    public double getCurrent_club_Hip_Impact() {
        return current_club_Hip_Impact;
    }

    public void setCurrent_club_Hip_Impact(double current_club_Hip_Impact) {
        this.current_club_Hip_Impact = current_club_Hip_Impact;
    }

    public double getCurrent_club_High_Hip_Impact() {
        return current_club_High_Hip_Impact;
    }

    public void setCurrent_club_High_Hip_Impact(double current_club_High_Hip_Impact) {
        this.current_club_High_Hip_Impact = current_club_High_Hip_Impact;
    }

    public double getCurrent_club_Low_Hip_Impact() {
        return current_club_Low_Hip_Impact;
    }

    public void setCurrent_club_Low_Hip_Impact(double current_club_Low_Hip_Impact) {
        this.current_club_Low_Hip_Impact = current_club_Low_Hip_Impact;
    }

    public double getCurrent_club_Plane_Equivi() {
        return current_club_Plane_Equivi;
    }

    public void setCurrent_club_Plane_Equivi(double current_club_Plane_Equivi) {
        this.current_club_Plane_Equivi = current_club_Plane_Equivi;
    }


    public double getCurrent_hand_Plane() {
        return current_hand_Plane;
    }

    public void setCurrent_hand_Plane(double current_hand_Plane) {
        this.current_hand_Plane = current_hand_Plane;
    }

    public double getCurrent_club_High_Plane_Equivi() {
        return current_club_High_Plane_Equivi;
    }

    public void setCurrent_club_High_Plane_Equivi(double current_club_High_Plane_Equivi) {
        this.current_club_High_Plane_Equivi = current_club_High_Plane_Equivi;
    }

    public double getCurrent_club_Low_Plane_Equivi() {
        return current_club_Low_Plane_Equivi;
    }

    public void setCurrent_club_Low_Plane_Equivi(double current_club_Low_Plane_Equivi) {
        this.current_club_Low_Plane_Equivi = current_club_Low_Plane_Equivi;
    }

    public double getCurrent_hand_High_Plane() {
        return current_hand_High_Plane;
    }

    public void setCurrent_hand_High_Plane(double current_hand_High_Plane) {
        this.current_hand_High_Plane = current_hand_High_Plane;
    }

    public double getCurrent_hand_Low_Plane() {
        return current_hand_Low_Plane;
    }

    public void setCurrent_hand_Low_Plane(double current_hand_Low_Plane) {
        this.current_hand_Low_Plane = current_hand_Low_Plane;
    }

    public double getCurrent_club_High_ClubSpeed() {
        return current_club_High_ClubSpeed;
    }

    public void setCurrent_club_High_ClubSpeed(double current_club_High_ClubSpeed) {
        this.current_club_High_ClubSpeed = current_club_High_ClubSpeed;
    }

    public double getCurrent_club_Avg_ClubSpeed() {
        return current_club_Avg_ClubSpeed;
    }

    public void setCurrent_club_Avg_ClubSpeed(double current_club_Avg_ClubSpeed) {
        this.current_club_Avg_ClubSpeed = current_club_Avg_ClubSpeed;
    }

    public double getCurrent_club_Low_ClubSpeed() {
        return current_club_Low_ClubSpeed;
    }

    public void setCurrent_club_Low_ClubSpeed(double current_club_Low_ClubSpeed) {
        this.current_club_Low_ClubSpeed = current_club_Low_ClubSpeed;
    }

    public double getCurrent_club_High_HandSpeed() {
        return current_club_High_HandSpeed;
    }

    public void setCurrent_club_High_HandSpeed(double current_club_High_HandSpeed) {
        this.current_club_High_HandSpeed = current_club_High_HandSpeed;
    }

    public double getCurrent_club_Avg_HandSpeed() {
        return current_club_Avg_HandSpeed;
    }

    public void setCurrent_club_Avg_HandSpeed(double current_club_Avg_HandSpeed) {
        this.current_club_Avg_HandSpeed = current_club_Avg_HandSpeed;
    }

    public double getCurrent_club_Low_HandSpeed() {
        return current_club_Low_HandSpeed;
    }

    public void setCurrent_club_Low_HandSpeed(double current_club_Low_HandSpeed) {
        this.current_club_Low_HandSpeed = current_club_Low_HandSpeed;
    }

    /**
     * One class with two roles: during grouping, each instance stands for a single swing (type
     * codes, ids, swing_score, club_clubPlane); in clubTypes, each stands for a whole group (name,
     * total swings, plane total and averages).
     */
    public static class ClubType {
        private int clubType_01;
        private int clubType_02;
        private int club_make_id;
        private int club_mode_id;
        private String clubTypeName;
        private int club_Avg_SwingScore;
        private int club_total_swing;
        /**
         * Score of a single swing; summary instances leave it at 0.
         */
        private int swing_score;
        private double club_clubPlane;
        /**
         * Sum of the per-swing plane values of a group, with the average derived from it by
         * dividing by club_total_swing.
         */
        private double club_total_clubPlane;
        private double club_avg_clubPlane;

        public int getClubType_01() {
            return clubType_01;
        }

        public void setClubType_01(int clubType_01) {
            this.clubType_01 = clubType_01;
        }

        public int getClubType_02() {
            return clubType_02;
        }

        public void setClubType_02(int clubType_02) {
            this.clubType_02 = clubType_02;
        }

        public String getClubTypeName() {
            return clubTypeName;
        }

        public void setClubTypeName(String clubTypeName) {
            this.clubTypeName = clubTypeName;
        }

        public int getClub_Avg_SwingScore() {
            return club_Avg_SwingScore;
        }

        public void setClub_Avg_SwingScore(int club_Avg_SwingScore) {
            this.club_Avg_SwingScore = club_Avg_SwingScore;
        }

        public int getClub_total_swing() {
            return club_total_swing;
        }

        public void setClub_total_swing(int club_total_swing) {
            this.club_total_swing = club_total_swing;
        }

        public int getSwing_score() {
            return swing_score;
        }

        public void setSwing_score(int swing_score) {
            this.swing_score = swing_score;
        }

        public double getClub_clubPlane() {
            return club_clubPlane;
        }

        public void setClub_clubPlane(double club_clubPlane) {
            this.club_clubPlane = club_clubPlane;
        }

        public double getClub_total_clubPlane() {
            return club_total_clubPlane;
        }

        public void setClub_total_clubPlane(double club_total_clubPlane) {
            this.club_total_clubPlane = club_total_clubPlane;
        }

        public double getClub_avg_clubPlane() {
            return club_avg_clubPlane;
        }

        public void setClub_avg_clubPlane(double club_avg_clubPlane) {
            this.club_avg_clubPlane = club_avg_clubPlane;
        }

        public int getClub_make_id() {
            return club_make_id;
        }

        public void setClub_make_id(int club_make_id) {
            this.club_make_id = club_make_id;
        }

        public int getClub_mode_id() {
            return club_mode_id;
        }

        public void setClub_mode_id(int club_mode_id) {
            this.club_mode_id = club_mode_id;
        }
    }

    /**
     * init my stats page data
     *
     * @param userId userId
     * @return StatsData object
     */
    public static StatsData initMyStatsData(String userId) {
        // When the cursor is null, this blank instance is returned as is: counts 0, clubTypes null
        // and the favorite fields at -1.
        StatsData statsData = new StatsData();
        Cursor mCursor;
        // For user "1" the query also filters by the current user's handedness. The rows come
        // sorted by score, highest first.
        if (userId.equals("1")) {
            // The hand argument is the current user's right_handed value from GlobalVar, converted
            // to a string.
            mCursor = AppContext.getInstance().getContentResolver().query(SwingsColumns.CONTENT_URI, SwingsColumns.PROJECTION,
                    "user_id=?  and swing_type!=0 and hand =? ",
                    new String[]{userId, Integer.toString(GlobalVar.getInstance().getCurrentUser().getRight_handed())}, "score DESC ");
        } else {
            mCursor = AppContext.getInstance().getContentResolver().query(SwingsColumns.CONTENT_URI, SwingsColumns.PROJECTION,
                    "user_id=?  and swing_type!=0",
                    new String[]{userId}, "score DESC ");
        }
        // All aggregation, the favorite lookup and the closing of mCursor happen inside this
        // check.
        if (mCursor != null) {
            //setting total swing count;
            int total_swing = mCursor.getCount();
            statsData.setTotal_Swing(total_swing);
            int swingScoreTotal = 0, swingScoreHigh = 0, swingScoreLow = 0;
            double clubPlane_Val = 0;
            // Index of the row being read, used to recognise the first and the last row of the
            // score-ordered cursor.
            int iMarker = 0;
            // Swings are grouped by the short name from ClubSubTypeManager, so clubs of different
            // make or model that share a sub type fall into one group.
            HashMap<String, List<ClubType>> hashMap_Swings = new HashMap<String, List<ClubType>>();
            while (mCursor.moveToNext()) {
                int clubType_01 = mCursor.getInt(mCursor.getColumnIndex("club_type_1"));
                int clubType_02 = mCursor.getInt(mCursor.getColumnIndex("club_type_2"));
                int club_make_id = mCursor.getInt(mCursor.getColumnIndex("maker_id"));
                int club_mode_id = mCursor.getInt(mCursor.getColumnIndex("model_id"));
                String clubTypeName = ClubSubTypeManager.getInstance().getSubTypeShortName(clubType_01, clubType_02);
                int swingScore = mCursor.getInt(mCursor.getColumnIndex("score"));
                // Scaled by 100 so the plane reads as a percentage-like figure, e.g. 0.72 becomes
                // 72.0.
                double clubPlane = mCursor.getDouble(mCursor.getColumnIndex("up_down_swing_GOF")) * 100.0;
                // Relies on the "score DESC" order: row 0 gives the high and row total_swing-1 the
                // low. For scores 92, 85, 70 the high is 92 and the low 70; a single row sets both
                // to its score, and zero rows leave both at 0.
                swingScoreHigh = iMarker == 0 ? swingScore : swingScoreHigh;
                swingScoreLow = iMarker == total_swing - 1 ? swingScore : swingScoreLow;
                swingScoreTotal += swingScore;
                clubPlane_Val += clubPlane;

                // One ClubType per swing, carrying that swing's score and plane so group totals
                // can be summed later.
                ClubType club = new ClubType();
                // Both branches fill the same fields; the first swing of a name creates its list,
                // later swings append to it.
                if (hashMap_Swings.containsKey(String.valueOf(clubTypeName))) {

                    club.setClubType_01(clubType_01);
                    club.setClubType_02(clubType_02);
                    club.setClub_make_id(club_make_id);
                    club.setClub_mode_id(club_mode_id);
                    club.setSwing_score(swingScore);
                    club.setClub_clubPlane(clubPlane);
                    hashMap_Swings.get(clubTypeName).add(club);
                } else {
                    List<ClubType> swingScores = new ArrayList<ClubType>();
                    club.setClubType_01(clubType_01);
                    club.setClubType_02(clubType_02);
                    club.setClub_make_id(club_make_id);
                    club.setClub_mode_id(club_mode_id);
                    club.setSwing_score(swingScore);
                    club.setClub_clubPlane(clubPlane);
                    swingScores.add(club);
                    hashMap_Swings.put(clubTypeName, swingScores);
                }
                iMarker++;
            }
            // Guards the division when no rows matched. Integer division truncates, e.g. scores
            // summing to 247 over 3 swings give 82.
            if (total_swing > 0) {
                statsData.setAll_club_Avg_SwingScore(swingScoreTotal / total_swing);
                statsData.setAll_club_Avg_ClubPlane(clubPlane_Val / total_swing);
            } else {
                statsData.setAll_club_Avg_SwingScore(0);
                statsData.setAll_club_Avg_ClubPlane(0);
            }
            statsData.setAll_club_High_SwingScore(swingScoreHigh);
            statsData.setAll_club_Low_SwingScore(swingScoreLow);

            // Each group becomes a single-entry map of name to swing count, the shape descSort
            // expects.
            Iterator it = hashMap_Swings.keySet().iterator();
            int maxSize = 0;
            List<HashMap<String, Integer>> mapSize = new ArrayList<HashMap<String, Integer>>();
            List<ClubType> clubTypes = new ArrayList<ClubType>();
            clubTypes.clear();
            while (it.hasNext()) {
                String key = (String) it.next();
                int size = hashMap_Swings.get(key).size();
                // Running maximum of group sizes, read before any group is dropped.
                maxSize = size > maxSize ? size : maxSize;
                HashMap<String, Integer> hashMap_Size = new HashMap<String, Integer>();
                hashMap_Size.put(key, size);
                mapSize.add(hashMap_Size);
            }
            statsData.setMostClubSize(maxSize);
            // Orders groups by count, largest first. Collections.sort is stable, so equal counts
            // keep the HashMap's iteration order.
            descSort(mapSize);

            // only the 13 most used club types are summarized
            for (int i = 0; i < mapSize.size(); i++) {
                if (i < 13) {
                    // Each map holds exactly one key, the group name.
                    Iterator hapMapIt = mapSize.get(i).keySet().iterator();
                    String key_01 = (String) hapMapIt.next();
                    List<ClubType> tempClubList = hashMap_Swings.get(key_01);
                    // Groups are created holding one swing, so this count is at least 1 here.
                    int total_swing_temp = tempClubList.size();
                    int high_score_temp = 0;
                    double clubPlane_temp = 0;
                    for (int iCount = 0; iCount < tempClubList.size(); iCount++) {
                        // Despite its name, high_score_temp accumulates the sum of the group's
                        // scores, which is divided below. Scores 90 and 80 give 170 / 2 = 85.
                        high_score_temp += tempClubList.get(iCount).getSwing_score();
                        clubPlane_temp += tempClubList.get(iCount).getClub_clubPlane();
                    }
                    ClubType clubType = new ClubType();
                    clubType.setClub_total_swing(total_swing_temp);
                    clubType.setClubTypeName(key_01);
                    clubType.setClub_total_clubPlane(clubPlane_temp);
                    if (total_swing_temp > 0) {
                        clubType.setClub_Avg_SwingScore(high_score_temp / total_swing_temp);
                        clubType.setClub_avg_clubPlane(clubPlane_temp / total_swing_temp);
                    } else {
                        clubType.setClub_Avg_SwingScore(0);
                        clubType.setClub_avg_clubPlane(0);
                    }
                    // Entries are added in sorted order, so clubTypes runs from most-used to
                    // least-used.
                    clubTypes.add(clubType);
                }
            }
            statsData.setClubTypes(clubTypes);

            // Favorite swings of the user, with no hand filter, ordered by club_type_1 then
            // club_type_2. The first swing added to each group therefore has the lowest type pair
            // in it.
            Cursor mCursorFavorite = AppContext.getInstance().getContentResolver().query(SwingsColumns.CONTENT_URI, SwingsColumns.PROJECTION,
                    "user_id=?  and swing_type!=0 and is_favorite!=0", new String[]{userId}, "club_type_1 ASC ,club_type_2 ASC ");
            HashMap<String, List<ClubType>> hashMap_Swings_Total = new HashMap<String, List<ClubType>>();
            String favoriteClub = null;
            if (mCursorFavorite != null) {
                while (mCursorFavorite.moveToNext()) {
                    int clubType_01 = mCursorFavorite.getInt(mCursorFavorite.getColumnIndex("club_type_1"));
                    int clubType_02 = mCursorFavorite.getInt(mCursorFavorite.getColumnIndex("club_type_2"));
                    int club_make_id = mCursorFavorite.getInt(mCursorFavorite.getColumnIndex("maker_id"));
                    int club_mode_id = mCursorFavorite.getInt(mCursorFavorite.getColumnIndex("model_id"));
                    String clubTypeName_Total = ClubSubTypeManager.getInstance().getSubTypeShortName(clubType_01, clubType_02);
                    // Only the type codes and ids are kept, since picking the favorite needs only
                    // group sizes and one representative swing.
                    ClubType clubTotal = new ClubType();
                    if (hashMap_Swings_Total.containsKey(String.valueOf(clubTypeName_Total))) {
                        clubTotal.setClubType_01(clubType_01);
                        clubTotal.setClubType_02(clubType_02);
                        clubTotal.setClub_make_id(club_make_id);
                        clubTotal.setClub_mode_id(club_mode_id);
                        hashMap_Swings_Total.get(clubTypeName_Total).add(clubTotal);
                    } else {
                        List<ClubType> swingScores = new ArrayList<ClubType>();
                        clubTotal.setClubType_01(clubType_01);
                        clubTotal.setClubType_02(clubType_02);
                        clubTotal.setClub_make_id(club_make_id);
                        clubTotal.setClub_mode_id(club_mode_id);
                        swingScores.add(clubTotal);
                        hashMap_Swings_Total.put(clubTypeName_Total, swingScores);
                    }


                }
                Iterator itTotal = hashMap_Swings_Total.keySet().iterator();
                List<HashMap<String, Integer>> mapSizeTotal = new ArrayList<HashMap<String, Integer>>();
                List<ClubType> clubTypesTotal = new ArrayList<ClubType>();
                clubTypesTotal.clear();

                while (itTotal.hasNext()) {
                    String key = (String) itTotal.next();
                    int size = hashMap_Swings_Total.get(key).size();
                    // favoriteClub is set here to the latest key the HashMap iterator yields. Every
                    // group has at least one swing, so the size check always passes. It is then
                    // replaced by the first key of the sorted mapSizeTotal below.
                    favoriteClub = size > 0 ? key : favoriteClub;
                    HashMap<String, Integer> hashMap_Size = new HashMap<String, Integer>();
                    hashMap_Size.put(key, size);
                    mapSizeTotal.add(hashMap_Size);
                }
                // The group with the most favorite swings comes first; ties keep the HashMap
                // iteration order.
                descSort(mapSizeTotal);
                // The list is empty when no favorite rows exist. favoriteClub then stays null and
                // the favorite fields keep their -1 defaults.
                if (!mapSizeTotal.isEmpty()) {
                    favoriteClub = mapSizeTotal.get(0).keySet().iterator().next();
                }
                if (favoriteClub != null) {
                    // The group's first element supplies the ids. Given the cursor order, that is
                    // its lowest (club_type_1, club_type_2) pair.
                    statsData.setFavorite_club_Type_01(hashMap_Swings_Total.get(favoriteClub).get(0).getClubType_01());
                    statsData.setFavorite_club_Type_02(hashMap_Swings_Total.get(favoriteClub).get(0).getClubType_02());
                    statsData.setFavorite_club_make_id(hashMap_Swings_Total.get(favoriteClub).get(0).getClub_make_id());
                    statsData.setFavorite_club_mode_id(hashMap_Swings_Total.get(favoriteClub).get(0).getClub_mode_id());
                    statsData.setFavorite_club_name(favoriteClub);
                }
                mCursorFavorite.close();
            }

            // Counts the user's swings with the favorite's type pair regardless of is_favorite,
            // hand, make or model. With no favorite, both type arguments are "-1".
            List swingsList = DatabaseManager.getInstance().querySwings("user_id=?  and swing_type!=0 and club_type_1=? "
                    + " and club_type_2 =?", new String[]{userId, Integer.toString(statsData.getFavorite_club_Type_01()),
                    Integer.toString(statsData.getFavorite_club_Type_02())}, null);
            if (swingsList != null) {
                statsData.setFavorite_club_size(swingsList.size());
            } else {
                statsData.setFavorite_club_size(0);
            }
            // The main cursor is closed only after the favorite queries that follow its
            // aggregation.
            mCursor.close();
        }


        return statsData;
    }

    /**
     * Sorts the list in place, largest count first. Each map must hold at least one key, because
     * the comparator reads the value of the first key its iterator yields. For counts 5 and 3,
     * compare returns -1, so the 5 entry is placed ahead.
     */
    private static void descSort(List<HashMap<String, Integer>> mapSize) {
        Collections.sort(mapSize, new Comparator<HashMap<String, Integer>>() {
            @Override
            public int compare(HashMap<String, Integer> first, HashMap<String, Integer> second) {
                Set<String> firstKeys = first.keySet();
                Set<String> secondKeys = second.keySet();
                Iterator<String> firstKeyIterator = firstKeys.iterator();
                Iterator<String> secondKeyIterator = secondKeys.iterator();
                // Unboxes the stored Integer counts that the callers put in with put(key, size).
                int firstCount = first.get(firstKeyIterator.next());
                int secondCount = second.get(secondKeyIterator.next());
                int returnValue = 0;
                // Returns -1 when the first count is larger, inverting the natural ascending order
                // into descending.
                if (firstCount - secondCount > 0) {
                    returnValue = -1;
                } else if (firstCount - secondCount < 0) {
                    returnValue = 1;
                } else if (firstCount - secondCount == 0) {
                    returnValue = 0;
                }

                return returnValue;
            }
        });
    }

    /**
     * clubType StatsView initData
     *
     * @param clubType_01
     * @param clubType_02
     * @return StatsData Object
     */
    public static StatsData initClubStatsData(int clubType_01, int clubType_02) {
        // Selects rows by the two type codes and the current user's id from GlobalVar; no sort
        // order is requested.
        StatsData statsData = new StatsData();
        Cursor mCursor = AppContext.getInstance().getContentResolver().query(SwingsColumns.CONTENT_URI, SwingsColumns.PROJECTION,
                "club_type_1=?  and club_type_2=?  and swing_type!=0 and user_id=? ",
                new String[]{String.valueOf(clubType_01), String.valueOf(clubType_02), Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id())}, null);
        if (mCursor != null) {
            // This count is the divisor for every average below, including the speeds from the
            // second query.
            int total_Swing_Num = mCursor.getCount();
            double tempoImpact_total_val = 0;
            double tempoBackSwing_total_val = 0;
            double tempo_avg_val = 0;
            double hipImpact_high_val = 0, hipImpact_low_val = 0, hipImpact_total_val = 0;
            double hipBackSwing_high_val = 0, hipBackSwing_low_val = 0, hipBackSwing_total_val = 0;
            double clubSpeed_high_val = 0;
            double clubSpeed_total_val = 0, clubSpeed_low_val = 0;
            double handSpeed_high_val = 0, handSpeed_total_val = 0, handSpeed_low_val = 0;
            double clubPlane_total_val = 0;
            double handPlane_total_val = 0;
            // Highs start at 0 and rise with larger values; lows are seeded from the first row and
            // then fall to smaller values.
            int swingScore_total = 0, swingScore_high = 0, swingScore_low = 0;
            double apex_high = 0, apex_total = 0, apex_low = 0;
            int iMarker = 0;

            if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
            } else {
            }
            while (mCursor.moveToNext()) {
                int swingScore_temp = mCursor.getInt(mCursor.getColumnIndex("score"));
                // For scores 70, 85, 60, the high goes 70, 85, 85 and the low goes 70, 70, 60.
                swingScore_high = swingScore_temp > swingScore_high ? swingScore_temp : swingScore_high;
                swingScore_low = iMarker == 0 ? swingScore_temp : swingScore_low;
                swingScore_low = swingScore_temp < swingScore_low ? swingScore_temp : swingScore_low;
                swingScore_total += swingScore_temp;

                // Apex uses the same high, low and total pattern as the score.
                double apex_temp = mCursor.getDouble(mCursor.getColumnIndex("upswing_club_posture"));
                apex_high = apex_temp > apex_high ? apex_temp : apex_high;
                apex_low = iMarker == 0 ? apex_temp : apex_low;
                apex_low = apex_temp < apex_low ? apex_temp : apex_low;
                apex_total += apex_temp;

                // The backswing time of a swing is upswing_A_time plus upswing_B_time.
                double tempoBack_temp = mCursor.getDouble(mCursor.getColumnIndex("upswing_A_time"));
                double tempoBack_temp_B = mCursor.getDouble(mCursor.getColumnIndex("upswing_B_time"));
                tempoBackSwing_total_val += tempoBack_temp + tempoBack_temp_B;

                double tempoImpact_temp = mCursor.getDouble(mCursor.getColumnIndex("downswing_impact_time"));
                tempoImpact_total_val += tempoImpact_temp;

                double hipBackSwing_temp = mCursor.getDouble(mCursor.getColumnIndex("hip_rotation_over_before_transition"));
                hipBackSwing_high_val = hipBackSwing_temp > hipBackSwing_high_val ? hipBackSwing_temp : hipBackSwing_high_val;
                hipBackSwing_low_val = iMarker == 0 ? hipBackSwing_temp : hipBackSwing_low_val;
                hipBackSwing_low_val = hipBackSwing_temp < hipBackSwing_low_val ? hipBackSwing_temp : hipBackSwing_low_val;
                hipBackSwing_total_val += hipBackSwing_temp;

                double hipImpact_temp = mCursor.getDouble(mCursor.getColumnIndex("hip_rotation_too_late_after_transition"));
                hipImpact_high_val = hipImpact_temp > hipImpact_high_val ? hipImpact_temp : hipImpact_high_val;
                hipImpact_low_val = iMarker == 0 ? hipImpact_temp : hipImpact_low_val;
                hipImpact_low_val = hipImpact_temp < hipImpact_low_val ? hipImpact_temp : hipImpact_low_val;
                hipImpact_total_val += hipImpact_temp;

                // Scaled by 100, as in initMyStatsData.
                double clubPlane_Val_temp = mCursor.getDouble(mCursor.getColumnIndex("up_down_swing_GOF")) * 100.0;
                clubPlane_total_val += clubPlane_Val_temp;

                // hand_fit is scaled by 100 the same way as the club plane.
                double handPlane_val_temp = mCursor.getDouble(mCursor.getColumnIndex("hand_fit")) * 100;
                handPlane_total_val += handPlane_val_temp;

                // For each outer row, a second query fetches every row sharing its l_id. Speeds
                // from all those rows are added to the totals, which are then divided by the outer
                // row count.
                long l_id = mCursor.getLong(mCursor.getColumnIndex("l_id"));
                Cursor mCursor_swing = AppContext.getInstance().getContentResolver().query(SwingsColumns.CONTENT_URI, SwingsColumns.PROJECTION,
                        "l_id=?", new String[]{Long.toString(l_id)}, null);
                while (mCursor_swing.moveToNext()) {

                    //club speed
                    double clubSpeed = mCursor_swing.getDouble(mCursor_swing.getColumnIndex("impact_speed"));
                    clubSpeed_high_val = clubSpeed > clubSpeed_high_val ? clubSpeed : clubSpeed_high_val;
                    // iMarker still refers to the outer row, so the speed lows are seeded while
                    // the first outer row's matches are read.
                    clubSpeed_low_val = iMarker == 0 ? clubSpeed : clubSpeed_low_val;
                    clubSpeed_low_val = clubSpeed < clubSpeed_low_val ? clubSpeed : clubSpeed_low_val;
                    clubSpeed_total_val += clubSpeed;

                    //hand speed
                    double handSpeed = mCursor_swing.getDouble(mCursor_swing.getColumnIndex("hand_speed"));
                    handSpeed_high_val = handSpeed > handSpeed_high_val ? handSpeed : handSpeed_high_val;
                    handSpeed_low_val = iMarker == 0 ? handSpeed : handSpeed_low_val;
                    handSpeed_low_val = handSpeed < handSpeed_low_val ? handSpeed : handSpeed_low_val;
                    handSpeed_total_val += handSpeed;

                }
                // Each per-swing cursor is closed before the next outer row is read.
                mCursor_swing.close();
                iMarker++;
            }
            statsData.setCurrent_Club_Type_01(clubType_01);
            statsData.setCurrent_Club_Type_02(clubType_02);
            // The display name comes from the same short-name lookup used for grouping in
            // initMyStatsData.
            String clubNameStr = ClubSubTypeManager.getInstance().getSubTypeShortName(clubType_01, clubType_02);
            statsData.setCurrent_Club_name(clubNameStr);
            // With no swings, the averages are not set and stay at 0.
            if (total_Swing_Num > 0) {

                statsData.setCurrent_club_Plane_Equivi(clubPlane_total_val / total_Swing_Num);
                statsData.setCurrent_hand_Plane(handPlane_total_val / total_Swing_Num);
                // The per-swing divisions cancel, so this equals total backswing time over total
                // impact time. For 4 swings with totals 3.2 and 1.0, it is 0.8 / 0.25 = 3.2. An
                // impact total of 0 yields Infinity or NaN in double arithmetic rather than an
                // exception.
                tempo_avg_val = tempoBackSwing_total_val / total_Swing_Num / (tempoImpact_total_val / total_Swing_Num);
                statsData.setCurrent_club_Avg_Tempo(tempo_avg_val);
                // Truncated integer mean, e.g. a total of 215 over 3 swings gives 71.
                statsData.setCurrent_Club_Avg_SwingScore(swingScore_total / total_Swing_Num);
                statsData.setCurrent_club_Avg_Apex(apex_total / total_Swing_Num);

                statsData.setCurrent_club_Hip_BackSwing(hipBackSwing_total_val / total_Swing_Num);
                statsData.setCurrent_club_Hip_Impact(hipImpact_total_val / total_Swing_Num);

                statsData.setCurrent_club_Avg_ClubSpeed(clubSpeed_total_val / total_Swing_Num);
                statsData.setCurrent_club_Avg_HandSpeed(handSpeed_total_val / total_Swing_Num);
            }

            // Highs and lows are stored even when no swing matched, in which case they are 0.
            statsData.setCurrent_Club_High_SwingScore(swingScore_high);
            statsData.setCurrent_Club_Low_SwingScore(swingScore_low);
            statsData.setCurrent_club_High_Apex(apex_high);
            statsData.setCurrent_club_Low_Apex(apex_low);
            statsData.setCurrent_club_total_swing(total_Swing_Num);

            statsData.setCurrent_club_High_Hip_BackSwing(hipBackSwing_high_val);
            statsData.setCurrent_club_Low_Hip_BackSwing(hipBackSwing_low_val);

            statsData.setCurrent_club_High_Hip_Impact(hipImpact_high_val);
            statsData.setCurrent_club_Low_Hip_Impact(hipImpact_low_val);


            statsData.setCurrent_club_High_ClubSpeed(clubSpeed_high_val);
            statsData.setCurrent_club_Low_ClubSpeed(clubSpeed_low_val);
            statsData.setCurrent_club_High_HandSpeed(handSpeed_high_val);
            statsData.setCurrent_club_Low_HandSpeed(handSpeed_low_val);

        }
        return statsData;
    }

    /**
     * Returns the ordinal position of the club given by make, model and both type codes among all
     * of the user's clubs, ordered by swing count. It returns an empty string when the cursor is
     * null.
     */
    public static String getClubRank(String userId, int make_id, int model_id, int clubType_01, int clubType_02) {
        String result = "";

        Cursor mCursor = AppContext.getInstance().getContentResolver().query(SwingsColumns.CONTENT_URI, SwingsColumns.PROJECTION,
                "user_id=?  and swing_type!=0",
                new String[]{userId}, "club_type_1 ASC ,club_type_2 ASC");
        if (mCursor != null) {
            mCursor.getCount();
            // LinkedHashMap keeps keys in first-seen order, which follows the club_type ascending
            // cursor. After the stable sort, clubs with equal counts stay in that order.
            HashMap<String, List<ClubType>> hashMap_Swings = new LinkedHashMap<String, List<ClubType>>();
            while (mCursor.moveToNext()) {
                int clubType_01_temp = mCursor.getInt(mCursor.getColumnIndex("club_type_1"));
                int clubType_02_temp = mCursor.getInt(mCursor.getColumnIndex("club_type_2"));
                int club_make_id = mCursor.getInt(mCursor.getColumnIndex("maker_id"));
                int club_mode_id = mCursor.getInt(mCursor.getColumnIndex("model_id"));
                // Unlike initMyStatsData, the key includes make and model, so each physical club
                // configuration is counted separately.
                String clubTypeName = club_make_id + "_" + club_mode_id + "_" + clubType_01_temp + "_" + clubType_02_temp;

                ClubType club = new ClubType();
                if (hashMap_Swings.containsKey(String.valueOf(clubTypeName))) {

                    club.setClubType_01(clubType_01_temp);
                    club.setClubType_02(clubType_02_temp);
                    club.setClub_make_id(club_make_id);
                    club.setClub_mode_id(club_mode_id);
                    hashMap_Swings.get(clubTypeName).add(club);
                } else {
                    List<ClubType> swingScores = new ArrayList<ClubType>();
                    club.setClubType_01(clubType_01_temp);
                    club.setClubType_02(clubType_02_temp);
                    club.setClub_make_id(club_make_id);
                    club.setClub_mode_id(club_mode_id);
                    swingScores.add(club);
                    hashMap_Swings.put(clubTypeName, swingScores);
                }

            }

            // Converts each group into a single-entry map of key to swing count for descSort.
            Iterator it = hashMap_Swings.keySet().iterator();

            List<HashMap<String, Integer>> mapSize = new ArrayList<HashMap<String, Integer>>();
            while (it.hasNext()) {
                String key = (String) it.next();
                int size = hashMap_Swings.get(key).size();
                HashMap<String, Integer> hashMap_Size = new HashMap<String, Integer>();
                hashMap_Size.put(key, size);
                mapSize.add(hashMap_Size);
            }

            descSort(mapSize);

            int rank = 0;
            // Positions are 1-based. Keys are unique, so at most one entry matches. For sorted
            // counts A:40, B:25, C:25 and target C, the rank is 3.
            for (int i = 1; i <= mapSize.size(); i++) {
                Iterator hapMapIt = mapSize.get(i - 1).keySet().iterator();
                String key_01 = (String) hapMapIt.next();
                // key layout: makerId_modelId_clubType1_clubType2
                String[] clubStrs = key_01.split("_");
                // Each part of the key is parsed back to int and compared with the matching
                // argument in turn; all four must match.
                if (Integer.parseInt(clubStrs[0]) == make_id) {
                    if (Integer.parseInt(clubStrs[1]) == model_id) {
                        if (Integer.parseInt(clubStrs[2]) == clubType_01) {
                            if (Integer.parseInt(clubStrs[3]) == clubType_02) {
                                rank = i;
                            }
                        }
                    }
                }
            }
            if (rank > 0) {
                // 11th, 12th and 13th take "th"
                switch (rank % 100 >= 11 && rank % 100 <= 13 ? 0 : rank % 10) {
                    case 1:
                        result = rank + "st";
                        break;
                    case 2:
                        result = rank + "nd";
                        break;
                    case 3:
                        result = rank + "rd";
                        break;
                    default:
                        result = rank + "th";
                }
            } else {
                // With no swings at all, the club is reported as "1st".
                if (mapSize.size() == 0) {
                    rank = 1;
                    result = rank + "st";
                } else {
                    // A club with no swings is placed after every listed club, e.g. 4 clubs give
                    // "5th", and 11 clubs give "12th" through the teen check.
                    rank = mapSize.size() + 1;
                    switch (rank % 100 >= 11 && rank % 100 <= 13 ? 0 : rank % 10) {
                        case 1:
                            result = rank + "st";
                            break;
                        case 2:
                            result = rank + "nd";
                            break;
                        case 3:
                            result = rank + "rd";
                            break;
                        default:
                            result = rank + "th";
                    }
                }
            }
            // The cursor is closed after the rank string is built.
            mCursor.close();
        }
        // Holds "" only when the cursor was null; otherwise it is an ordinal string.
        return result;
    }
}
