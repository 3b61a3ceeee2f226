/*
 * Reads a user's swing rows from the swings content provider and club records from
 * DatabaseManager, and turns them into the statistics held by a DashboradData instance. The
 * instance fields are plain storage with getters and setters. The static methods each open their
 * own cursors or lists and share no state. queryScoreSwing is the main aggregator: it fixes a
 * 30-day window ending at today's local midnight and then fills totals, averages, yardage, score
 * change, most and least used clubs, distinct practice days, and the favorite club.
 * queryMonthScore, querySwingSize, getAVGMonthSwing and getRecentFavorites are independent helpers
 * for other parts of the dashboard.
 */
package com.ixbetia.golfsense.data.models;

import android.database.Cursor;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.DataStructs.SwingsColumns;
import com.ixbetia.golfsense.util.ClubStaticDataHelper;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DashboradData {

    private List monthScore; //每个月的平均分
    private int totalAvgScores; //平均分
    private int totalSwings; //总挥杆次数
    private int totalClubs;  //总球杆数
    private float totalHrs; //总小时
    private double totalYrds; //所有yards
    private int totalRads; //总的场次
    /**
     * The -1 defaults survive from queryScoreSwing when the user has no clubs, or when the chosen
     * club has no swing inside the 30-day window.
     */
    private int mostClubType_01 = -1; //最打的球杆类型01
    private int mostClubType_02 = -1; //最打的球杆类型02
    private int mostClubModelId = -1;//最打最多的型号id
    private int mostClubMakeId = -1;//最打最多的品牌
    private String mostFavoriteClubName;
    private int mostFavoriteClub_01;
    private int mostFavoriteClub_02;
    private int mostFavoriteClubModeId;
    private int mostFavoriteClubMakeId;
    /**
     * Counts the favorite swings in the 30-day window whose club_type_1 and club_type_2 match the
     * favorite club; make and model are not compared.
     */
    private int mostFavoriteClubSize; //最常用的杆最多的杆数
    private double mostYrds; //单杆最高的码数
    /**
     * As with the most-used fields, these stay -1 unless the least-used club has at least one
     * swing in the window.
     */
    private int leastClubType_01 = -1;//最少的球杆类型01
    private int leastClubType_02 = -1; //最少的球杆类型02
    private int leastClubModelId = -1;    //最少的型号Id
    private int leastClubMakeId = -1;//最少的品牌
    /**
     * Stored as a percentage: a latest-day average of 75 against a window average of 70 gives
     * (75-70)/70*100, about 7.14.
     */
    private double scoreChange; //最近一天与最近30天平均分的变化比例
    private int bestScore;
    private List recentFavouritesSwingsBeans;
    /**
     * Set only when a swing with impact_detect 0 exists; otherwise it stays 0.
     */
    private long days_since_last_RangePractice = 0;
    /**
     * Despite the name, queryScoreSwing stores here the number of distinct impact_detect 1 days
     * divided by the months elapsed since the earliest such day. The raw count is stored when that
     * span is zero months.
     */
    private long days_since_last_CoursePractice = 0;


    public List getMonthScore() {
        return monthScore;
    }

    public void setMonthScore(List monthScore) {
        this.monthScore = monthScore;
    }

    public int getTotalAvgScores() {
        return totalAvgScores;
    }

    public void setTotalAvgScores(int totalAvgScores) {
        this.totalAvgScores = totalAvgScores;
    }

    public int getTotalSwings() {
        return totalSwings;
    }

    public void setTotalSwings(int totalSwings) {
        this.totalSwings = totalSwings;
    }

    public int getTotalClubs() {
        return totalClubs;
    }

    public void setTotalClubs(int totalClubs) {
        this.totalClubs = totalClubs;
    }

    public float getTotalHrs() {
        return totalHrs;
    }

    public void setTotalHrs(float totalHrs) {
        this.totalHrs = totalHrs;
    }

    public double getTotalYrds() {
        return totalYrds;
    }

    /**
     * The boxed Double parameter is auto-unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setTotalYrds(Double totalYrds) {
        this.totalYrds = totalYrds;
    }

    public int getTotalRads() {
        return totalRads;
    }

    public void setTotalRads(int totalRads) {
        this.totalRads = totalRads;
    }

    public int getMostClubType_01() {
        return mostClubType_01;
    }

    public void setMostClubType_01(int mostClubType_01) {
        this.mostClubType_01 = mostClubType_01;
    }

    public int getMostClubType_02() {
        return mostClubType_02;
    }

    public void setMostClubType_02(int mostClubType_02) {
        this.mostClubType_02 = mostClubType_02;
    }

    public int getMostClubModelId() {
        return mostClubModelId;
    }

    public void setMostClubModelId(int mostClubModelId) {
        this.mostClubModelId = mostClubModelId;
    }

    public int getMostClubMakeId() {
        return mostClubMakeId;
    }

    public void setMostClubMakeId(int mostClubMakeId) {
        this.mostClubMakeId = mostClubMakeId;
    }

    public String getMostFavoriteClubName() {
        return mostFavoriteClubName;
    }

    public void setMostFavoriteClubName(String mostFavoriteClubName) {
        this.mostFavoriteClubName = mostFavoriteClubName;
    }

    public int getMostFavoriteClub_01() {
        return mostFavoriteClub_01;
    }

    public void setMostFavoriteClub_01(int mostFavoriteClub_01) {
        this.mostFavoriteClub_01 = mostFavoriteClub_01;
    }

    public int getMostFavoriteClub_02() {
        return mostFavoriteClub_02;
    }

    public void setMostFavoriteClub_02(int mostFavoriteClub_02) {
        this.mostFavoriteClub_02 = mostFavoriteClub_02;
    }

    public int getMostFavoriteClubModeId() {
        return mostFavoriteClubModeId;
    }

    public void setMostFavoriteClubModeId(int mostFavoriteClubModeId) {
        this.mostFavoriteClubModeId = mostFavoriteClubModeId;
    }

    public int getMostFavoriteClubMakeId() {
        return mostFavoriteClubMakeId;
    }

    public void setMostFavoriteClubMakeId(int mostFavoriteClubMakeId) {
        this.mostFavoriteClubMakeId = mostFavoriteClubMakeId;
    }

    public int getMostFavoriteClubSize() {
        return mostFavoriteClubSize;
    }

    public void setMostFavoriteClubSize(int mostFavoriteClubSize) {
        this.mostFavoriteClubSize = mostFavoriteClubSize;
    }

    public double getMostYrds() {
        return mostYrds;
    }

    public void setMostYrds(double mostYrds) {
        this.mostYrds = mostYrds;
    }

    public int getLeastClubType_01() {
        return leastClubType_01;
    }

    public void setLeastClubType_01(int leastClubType_01) {
        this.leastClubType_01 = leastClubType_01;
    }

    public int getLeastClubType_02() {
        return leastClubType_02;
    }

    public void setLeastClubType_02(int leastClubType_02) {
        this.leastClubType_02 = leastClubType_02;
    }

    public int getLeastClubModelId() {
        return leastClubModelId;
    }

    public void setLeastClubModelId(int leastClubModelId) {
        this.leastClubModelId = leastClubModelId;
    }

    public int getLeastClubMakeId() {
        return leastClubMakeId;
    }

    public void setLeastClubMakeId(int leastClubMakeId) {
        this.leastClubMakeId = leastClubMakeId;
    }

    public double getScoreChange() {
        return scoreChange;
    }

    public void setScoreChange(double scoreChange) {
        this.scoreChange = scoreChange;
    }

    public int getBestScore() {
        return bestScore;
    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    public List getRecentFavouritesSwingsBeans() {
        return recentFavouritesSwingsBeans;
    }

    public void setRecentFavouritesSwingsBeans(
            List recentFavouritesSwingsBeans) {
        this.recentFavouritesSwingsBeans = recentFavouritesSwingsBeans;
    }

    public long getDays_since_last_RangePractice() {
        return days_since_last_RangePractice;
    }

    public void setDays_since_last_RangePractice(
            long days_since_last_RangePractice) {
        this.days_since_last_RangePractice = days_since_last_RangePractice;
    }

    public long getDays_since_last_CoursePractice() {
        return days_since_last_CoursePractice;
    }

    public void setDays_since_last_CoursePractice(
            long days_since_last_CoursePractice) {
        this.days_since_last_CoursePractice = days_since_last_CoursePractice;
    }


    /**
     * 查询每个月的平均分
     */
    public static List queryMonthScore(String user_id, String year) {
        // Each element added to the returned list is a one-entry map from a zero-based month index
        // string to that month's average score.
        List list = new ArrayList();
        Cursor c;
        // Only for the user id "1" does the query add a hand filter, taken from the current user's
        // right_handed value in GlobalVar.
        if (user_id.equals("1")) {
            int hand = GlobalVar.getInstance().getCurrentUser().getRight_handed();
            c = AppContext.getInstance().getContentResolver()
                    .query(SwingsColumns.CONTENT_URI,
                            SwingsColumns.PROJECTION, "user_id =?  and swing_type!=0 and year =?  and hand =? ",
                            new String[]{user_id, year,Integer.toString(hand)},
                            "month ASC");
        }else {
            c = AppContext.getInstance().getContentResolver()
                    .query(SwingsColumns.CONTENT_URI,
                            SwingsColumns.PROJECTION, "user_id =?  and swing_type!=0 and year =? ",
                            new String[]{user_id, year},
                            "month ASC");
        }

        if (c != null) {
            // A LinkedHashMap keeps months in first-seen order, which the "month ASC" sort makes
            // the order of the result list.
            Map map = new LinkedHashMap<String, List<Double>>();
            while (c.moveToNext()) {
                // Stored months are taken as 1 to 12 and shifted to 0 to 11, so March becomes key
                // "2".
                int index = c.getInt(c.getColumnIndex("month")) - 1;
                double score = c.getDouble(c.getColumnIndex("score"));
                if (map.containsKey(String.valueOf(index))) {
                    ((List) map.get(String.valueOf(index))).add(score);
                } else {
                    List list2 = new ArrayList();
                    list2.add(score);
                    map.put(String.valueOf(index), list2);
                }
            }

            if (map.size() > 0) {
                Set key = map.keySet();
                for (Iterator it = key.iterator(); it.hasNext(); ) {
                    String currentkey = (String) it.next();
                    List listAll = (List) map.get(currentkey);
                    Double sum = 0.0;
                    for (Iterator it2 = listAll.iterator(); it2.hasNext(); ) {
                        Double arg = (Double) it2.next();
                        sum += arg;
                    }
                    // Plain mean of the month's scores: scores 80 and 90 in March give key "2"
                    // with value 85.0.
                    Double avg_score = sum / listAll.size();
                    Map tempMap = new HashMap();
                    tempMap.put(currentkey, avg_score);
                    list.add(tempMap);
                }

            }
            c.close();
        }
        // Callers get null rather than an empty list when the cursor is null or holds no rows.
        return list.size() > 0 ? list : null;
    }

    /**
     * 根据userid 查询number of swings and number of clubs
     */
    public static DashboradData querySwingSize(String userId) {
        DashboradData dashboradData = new DashboradData();
        Cursor cur = AppContext.getInstance().getContentResolver()
                .query(SwingsColumns.CONTENT_URI,
                        SwingsColumns.PROJECTION, "user_id=?  and swing_type!=0",
                        new String[]{userId}, null);
        if (cur != null) {
            // The cursor row count is the swing total; rows with swing_type 0 are excluded by the
            // selection.
            int swingsSize = cur.getCount();
            dashboradData.setTotalSwings(swingsSize);
            cur.close();
        } else {
            dashboradData.setTotalSwings(0);
        }

        List clublist = DatabaseManager.getInstance().queryClubs("user_id =? ", new String[]{userId}, null);
        // A null or empty club list both give a club total of 0.
        if (clublist != null && clublist.size() > 0) {
            dashboradData.setTotalClubs(clublist.size());
        } else {
            dashboradData.setTotalClubs(0);
        }
        return dashboradData;
    }

    /**
     * 查询每个月平均打的杆
     */
    public static int getAVGMonthSwing(String userId) {
        // Holds one "year_month_" key per distinct month that has swings, so the divisor counts
        // months with activity, not calendar months elapsed.
        Set yearMothSet = new LinkedHashSet();
        int swingsSize = 0;
        int month, year;
        int avg = 0;
        Cursor cur = AppContext.getInstance().getContentResolver()
                .query(SwingsColumns.CONTENT_URI,
                        SwingsColumns.PROJECTION, "user_id=?  and swing_type!=0",
                        new String[]{userId}, null);
        if (cur != null) {
            swingsSize = cur.getCount();
            while (cur.moveToNext()) {
                year = cur.getInt(cur.getColumnIndex("year"));
                month = cur.getInt(cur.getColumnIndex("month"));
                String time = year + "_" + month + "_";
                yearMothSet.add(time);
            }
        }

        if (yearMothSet.size() > 0) {
            // Integer division truncates: 25 swings over 2 active months gives 12. The result is 0
            // when there are no rows.
            avg = swingsSize / yearMothSet.size();
        }
        return avg;
    }


    /**
     * 根据userId 查询最近30天的dashboard数据
     */
    public static DashboradData queryScoreSwing(String userId) {
        //减去30天
        Calendar cal = Calendar.getInstance();
        Logger.logInfo("month", "month=  " + cal.get(Calendar.MONTH));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Re-setting today's date and zeroing hour, minute, second and millisecond moves the
        // calendar to local midnight today.
        cal.set(year, month, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);


        long current_time = cal.getTimeInMillis();
        long currentTime = System.currentTimeMillis();
        Logger.logInfo("time", "=  " + current_time + " =currentTime=  " + currentTime);
        // The long cast makes the product 2,592,000,000 ms long arithmetic; as int it would exceed
        // 2,147,483,647 and wrap. minTime is midnight minus 30 days.
        long minTime = current_time - (long) 30 * 24 * 60 * 60 * 1000;
        Logger.logInfo("minTime", "=  " + minTime + "=current_time=  " + current_time);

        DashboradData dashBoradData = new DashboradData();
        int best_avgScore = 0;
        //get best avgScore!
        Cursor cur = AppContext.getInstance().getContentResolver()
                .query(SwingsColumns.CONTENT_URI,
                        SwingsColumns.PROJECTION, "user_id=?  and swing_type!=0",
                        new String[]{userId}, "score DESC");
        // The score-ordered query above is used only for its row count, the all-time number of
        // swings with swing_type other than 0.
        int swingsSize;
        if (cur != null) {
            swingsSize = cur.getCount();
            dashBoradData.setTotalSwings(swingsSize);
            cur.close();
        } else {
            dashBoradData.setTotalSwings(0);
        }

        // Swings created after minTime, highest score first. The sort order is what makes the
        // first row the best score.
        Cursor swingCur = AppContext.getInstance().getContentResolver()
                .query(SwingsColumns.CONTENT_URI, SwingsColumns.PROJECTION, "user_id=?  and swing_type!=0 and client_created> ?", new String[]{userId, Long.toString(minTime)}, "score DESC");
        if (swingCur != null) {
            int arraySize = swingCur.getCount();
            int totalScore = 0;
            double score;
            double swingSpeed;
            double factor;
            double totalYards = 0;
            double maxYards = 0;
            int bestScore = 0;
            while (swingCur.moveToNext()) {
                // The best score is read while the running total is still 0, which is the first,
                // highest-scoring row. It is read again only if that total stays 0.
                if (totalScore == 0) {
                    bestScore = swingCur.getInt(swingCur.getColumnIndex("score"));
                }
                // Scores are read as int and summed into an int, so fractional parts are dropped
                // before averaging.
                score = swingCur.getInt(swingCur.getColumnIndex("score"));
                totalScore += score;
                double yard;
                int units = GlobalVar.getInstance().getCurrentUser()
                        .getUnit();
                // With unit 1, speed times club factor is divided by 1.609344, the
                // kilometres-per-mile ratio. Speed 100 with factor 2.0 gives 200, or about 124.3
                // with unit 1. The factor lookup receives club_type_1 minus one.
                if (units == 1) {
                    //impactSpeed
                    swingSpeed = swingCur.getDouble(swingCur.getColumnIndex("impact_speed"));
                    factor = ClubStaticDataHelper.getInstance().getClubFactor(swingCur.getInt(swingCur.getColumnIndex("club_type_1")) - 1, swingCur.getInt(swingCur.getColumnIndex("club_type_2")));
                    yard = swingSpeed * factor / 1.609344;
                } else {
                    swingSpeed = swingCur.getDouble(swingCur.getColumnIndex("impact_speed"));
                    factor = ClubStaticDataHelper.getInstance().getClubFactor(swingCur.getInt(swingCur.getColumnIndex("club_type_1")) - 1, swingCur.getInt(swingCur.getColumnIndex("club_type_2")));
                    yard = swingSpeed * factor;
                }
                if (yard > maxYards) { //get max yard!
                    maxYards = yard;
                }
                totalYards += yard; //get yards!
            }

            if (arraySize > 0) {
                // Integer average: a total of 250 over 3 swings gives 83.
                best_avgScore = (totalScore / arraySize);
                dashBoradData.setTotalAvgScores(best_avgScore);
            } else {
                dashBoradData.setTotalAvgScores(0);
            }
            dashBoradData.setBestScore(bestScore);
            dashBoradData.setTotalYrds(totalYards); //get yards!
            dashBoradData.setMostYrds(maxYards); //get max yard!
            swingCur.close();
        }


        // 最近30天（不含今天）的分数，按天分组
        Cursor newSwingleCur = AppContext.getInstance().getContentResolver()
                .query(SwingsColumns.CONTENT_URI,
                        SwingsColumns.PROJECTION,
                        "user_id=?  and client_created> ?",
                        new String[]{Long.toString(GlobalVar.getInstance().getCurrentUser().get__id()), Long.toString(minTime)},
                        "client_created DESC ");

        // The query above matches the id of the current user held by GlobalVar, not the userId
        // argument, and has no swing_type condition. Its rows come newest first by client_created.
        double before_avgScore = 0;
        int count_size = 0;
        Map<String, List<ZGSwingsBean>> hash = new LinkedHashMap<String, List<ZGSwingsBean>>();
        if (newSwingleCur != null) {
            while (newSwingleCur.moveToNext()) {
                ZGSwingsBean b = new ZGSwingsBean();
                int year0 = newSwingleCur.getInt(newSwingleCur.getColumnIndex("year"));
                int month0 = newSwingleCur.getInt(newSwingleCur.getColumnIndex("month"));
                int day0 = newSwingleCur.getInt(newSwingleCur.getColumnIndex("day"));
                double score = newSwingleCur.getDouble(newSwingleCur.getColumnIndex("score"));

                //today 不算在里边
                Calendar now = Calendar.getInstance();
                // Today's date is recomputed for every row; the month gets +1 so it compares with
                // the 1-based stored month.
                int now_year = now.get(Calendar.YEAR);
                int now_month = now.get(Calendar.MONTH) + 1; // Note: zero based!
                int now_day = now.get(Calendar.DAY_OF_MONTH);

                // Rows dated today are skipped, so the window covers the previous days only and
                // count_size ignores today's swings.
                if (year0 == now_year && month0 == now_month && day0 == now_day) {
                    continue;
                }

                b.setYear(year0);
                b.setMonth(month0);
                b.setDay(day0);
                b.setScore(score);

                //分成年月日
                String hashStr = year0 + "_" + month0 + "_" + day0;

                //存放到map中
                if (hash.containsKey(hashStr)) {
                    // Rows are grouped by "year_month_day". Thanks to the descending sort, the
                    // first key inserted is the most recent day before today.
                    hash.get(hashStr).add(b);
                } else {
                    List list = new ArrayList();
                    list.add(b);
                    hash.put(hashStr, list);
                }
                // count_size counts every kept swing and is the divisor for the window-wide
                // average.
                count_size++;
            }
        } else {
            count_size = 0;
        }

        /**计算最近30天的分数平均值*/
        Set hashSet = hash.keySet();
        // The window average below divides the sum of all kept scores by count_size, so busy days
        // weigh more than quiet ones.
        List list2;
        int listSize2;
        double before_score_sum = 0;

        Iterator it = hashSet.iterator();
        // Day keys are copied into an array in insertion order, so index 0 is the latest day.
        String[] strings = new String[hashSet.size()];
        int dayIndex = 0;
        while (it.hasNext()) {
            String dayKey = (String) it.next();
            strings[dayIndex] = dayKey; //存储一下.
            dayIndex++;
        }

        double first_before_avgScore = 0; //最近一天的平均分
        if (strings != null && strings.length > 0) {

            Logger.logInfo("strings.length", "strings.length = " + strings.length);
            for (int j = 0; j < strings.length; j++) {
                // Only the first, most recent day gets its own average. Scores 70 and 80 on that
                // day give 75.
                if (j == 0) {
                    list2 = hash.get(strings[0]);
                    listSize2 = list2.size();
                    double latestDayScoreSum = 0;
                    for (int u = 0; u < list2.size(); u++) {
                        ZGSwingsBean score = (ZGSwingsBean) list2.get(u);
                        double before_score = score.getScore();
                        latestDayScoreSum += before_score;
                    }
                    first_before_avgScore = latestDayScoreSum / (double) listSize2; //最近一天的平均分
                }
                // Every day, including the first, adds its scores to the window-wide sum.
                list2 = hash.get(strings[j]);
                for (int swingIndex = 0; swingIndex < list2.size(); swingIndex++) {
                    ZGSwingsBean score = (ZGSwingsBean) list2.get(swingIndex);
                    double before_score = score.getScore();
                    before_score_sum += before_score;
                }
            }//计算了日期之间的杆数和成绩和!
            if (count_size != 0) {
                before_avgScore = before_score_sum / count_size; //平均分
            }
        }
        Logger.logInfo("first_before_avgScroe","first_before_avgScore = " + first_before_avgScore+" =before_avgScore== "+before_avgScore);
        double scoreChange = 0; //最新杆和以前的比例
        // A zero window average leaves scoreChange at 0 instead of dividing by zero.
        if (before_avgScore != 0) {
            scoreChange = ((first_before_avgScore - before_avgScore) / before_avgScore) * 100; //新计算出来的比例
        }
        dashBoradData.setScoreChange(scoreChange);


        //最多最少打的杆
        List clubResultList = DatabaseManager.getInstance().queryClubs("user_id =? ", new String[]{userId}, "type1 ASC ,type2 ASC ");
        if (clubResultList != null && clubResultList.size() > 0) {
            int mostClubType_01 = -1;
            int mostClubType_02 = -1;
            int mostClubMakeId = -1;
            int mostClubModeId = -1;

            Map<String, List<ZGSwingsBean>> clubSwingsMap = new HashMap<String, List<ZGSwingsBean>>();
            List<ZGSwingsBean> clubSwingsList;
            for (Iterator clubIterator = clubResultList.iterator(); clubIterator.hasNext(); ) {
                ZGClubsBean clubsBean = (ZGClubsBean) clubIterator.next();
                clubSwingsList = DatabaseManager.getInstance().querySwings("club_type_1 =?  and club_type_2 =? and user_id = ?  and client_created> ?", new String[]{Integer.toString(clubsBean.getType1()), Integer.toString(clubsBean.getType2()), userId, Long.toString(minTime)}, null);
                mostClubType_01 = clubsBean.getType1();
                mostClubType_02 = clubsBean.getType2();
                mostClubModeId = clubsBean.getModel_id();
                mostClubMakeId = clubsBean.getMaker_id();
                // The key joins make, model, type1 and type2. Clubs with the same four values
                // overwrite each other's entry in the map.
                String key = mostClubMakeId + "_" + mostClubModeId + "_" + mostClubType_01 + "_" + mostClubType_02;
                clubSwingsMap.put(key, clubSwingsList);
            } //获取每把杆的所有挥杆！

            String leastClubKey = null;
            String mostClubKey = null;
            int mostSize = 0;
            int leastSize = 0;
            int index = 0;

            // clubSwingsMap is a HashMap, so this loop visits keys in hash order, not in the
            // sorted club order.
            Set clubSwingsSet = clubSwingsMap.keySet();

            for (Iterator ir = clubSwingsSet.iterator(); ir.hasNext(); ) {
                String key = (String) ir.next();
                int listSize = clubSwingsMap.get(key).size();
                // With >= and <= a later key wins ties, so among equally used clubs the chosen one
                // depends on hash order. Starting mostSize at 0 means the first key visited is
                // always taken.
                if (listSize >= mostSize) {
                    mostSize = listSize;
                    mostClubKey = key;
                }

                // The first entry seeds leastSize so the minimum search starts from a real count.
                if (index == 0) {
                    leastSize = listSize;
                }

                if (listSize <= leastSize) {
                    leastSize = listSize;
                    leastClubKey = key;
                }

                index++;
            }

            if (mostClubKey != null) {
                List<ZGSwingsBean> list_size = clubSwingsMap.get(mostClubKey);
                if (list_size != null && list_size.size() > 0){
                    //set取的第一个值！
                    dashBoradData.setMostClubType_01(clubSwingsMap.get(mostClubKey).get(0).getClub_type_1());
                    dashBoradData.setMostClubType_02(clubSwingsMap.get(mostClubKey).get(0).getClub_type_2());
                    dashBoradData.setMostClubModelId(clubSwingsMap.get(mostClubKey).get(0).getModel_id());
                    dashBoradData.setMostClubMakeId(clubSwingsMap.get(mostClubKey).get(0).getMaker_id());
                }
            } else {
                //没包含club杆信息！
                ZGClubsBean first_club = (ZGClubsBean) clubResultList.get(0);
                dashBoradData.setMostClubType_01(first_club.getType1());
                dashBoradData.setMostClubType_02(first_club.getType2());
                dashBoradData.setMostClubMakeId(first_club.getMaker_id());
                dashBoradData.setMostClubModelId(first_club.getModel_id());
            }


            if (leastClubKey != null) {
                List<ZGSwingsBean> list_size1 = clubSwingsMap.get(leastClubKey);
                if (list_size1 != null && list_size1.size() > 0){
                    // Same pattern for the least-used club; an empty swing list leaves the least
                    // fields at -1.
                    dashBoradData.setLeastClubType_01(clubSwingsMap.get(leastClubKey).get(0).getClub_type_1());
                    dashBoradData.setLeastClubType_02(clubSwingsMap.get(leastClubKey).get(0).getClub_type_2());
                    dashBoradData.setLeastClubModelId(clubSwingsMap.get(leastClubKey).get(0).getModel_id());
                    dashBoradData.setLeastClubMakeId(clubSwingsMap.get(leastClubKey).get(0).getMaker_id());
                }
            }
            dashBoradData.setTotalClubs(clubResultList.size());
        } else {
            dashBoradData.setTotalClubs(0);
        }

        // Counts distinct swing days for the current user in GlobalVar over all time and all swing
        // types. The result is stored as the total number of rounds.
        Cursor swingsRadsCur2 = AppContext.getInstance().getContentResolver().query(SwingsColumns.CONTENT_URI,
                SwingsColumns.PROJECTION,
                "user_id=? ",
                new String[]{Long.toString(GlobalVar.getInstance().getCurrentUser().get__id())},
                "year DESC ,month DESC ,day DESC "
        );

        if (swingsRadsCur2 != null) {
            Set swingSet = new LinkedHashSet();
            while (swingsRadsCur2.moveToNext()) {
                int year2 = swingsRadsCur2.getInt(swingsRadsCur2.getColumnIndex("year"));
                int month2 = swingsRadsCur2.getInt(swingsRadsCur2.getColumnIndex("month"));
                int day2 = swingsRadsCur2.getInt(swingsRadsCur2.getColumnIndex("day"));
                String str = year2 + "_" + month2 + "_" + day2;
                swingSet.add(str);
            }

            dashBoradData.setTotalRads(swingSet.size());
        }

        // Swings with impact_detect 0, newest date first, so the first element has the latest such
        // date.
        List<ZGSwingsBean> swingsBeen = DatabaseManager.getInstance().querySwings("user_id=?  and swing_type!=0 and impact_detect=?", new String[]{userId, "0"}, "year DESC ,month DESC ,day DESC ");
        ZGSwingsBean last_swing2 = null;
        if (swingsBeen.size() > 0) last_swing2 = swingsBeen.get(0);
        if (last_swing2 != null) {
            int year2 = last_swing2.getYear();
            int month2 = last_swing2.getMonth();
            int day2 = last_swing2.getDay();

            // The Date(year-1900, month-1, day) constructor gives local midnight for both dates.
            // Whole days are the millisecond difference over 86,400,000: three calendar days back
            // gives 259,200,000 / 86,400,000 = 3.
            Date date2 = new Date(year2 - 1900, month2 - 1, day2);

            Calendar cal2 = Calendar.getInstance();
            int year_cur2 = cal2.get(Calendar.YEAR);
            int month_cur2 = cal2.get(Calendar.MONTH) + 1;
            int day_cur2 = cal2.get(Calendar.DAY_OF_MONTH);

            Date cur_date2 = new Date(year_cur2 - 1900, month_cur2 - 1, day_cur2);
            //相减的
            long result2 = (cur_date2.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24);
            // A swing dated after today would give a negative span, which is stored as 0.
            dashBoradData.setDays_since_last_RangePractice(result2 < 0 ? 0 : result2);
        }

        // Swings with impact_detect 1 in ascending date order; setSwings collects their distinct
        // day keys.
        List<ZGSwingsBean> listBeen = DatabaseManager.getInstance().querySwings("user_id=?  and swing_type!=0 and impact_detect=?", new String[]{userId, "1"}, "year ASC ,month ASC ,day ASC ");
        Set<String> setSwings = new HashSet<String>();
        for (int i = 0; i < listBeen.size(); i++) {
            ZGSwingsBean bean1 = listBeen.get(i);
            int year4 = bean1.getYear();
            int month4 = bean1.getMonth();
            int day4 = bean1.getDay();
            String str2 = year4 + "_" + month4 + "_" + day4;
            setSwings.add(str2);
        }

        ZGSwingsBean courseLast_latestBean = null;
        // Because of the ascending sort, the first element is the earliest such swing, not the
        // latest.
        if (listBeen.size() > 0) courseLast_latestBean = listBeen.get(0);

        if (courseLast_latestBean != null) {
            int year3 = courseLast_latestBean.getYear();
            int month3 = courseLast_latestBean.getMonth();

            Calendar cal3 = Calendar.getInstance();
            int year_cur3 = cal3.get(Calendar.YEAR);
            int month_cur3 = cal3.get(Calendar.MONTH) + 1;

            //相差的月数
            int monthsBetween = (year_cur3 - year3) * 12 + (month_cur3 - month3);
            int setSize = setSwings.size();
            if (monthsBetween != 0) {
                int count = setSize / monthsBetween;
                dashBoradData.setDays_since_last_CoursePractice(count);
            } else {
                dashBoradData.setDays_since_last_CoursePractice(setSize);
            }
        }


        // get frequently Clubs Used .. 查询最常拿的杆是什么?
        Cursor favoriteCur2 = AppContext.getInstance().getContentResolver()
                .query(SwingsColumns.CONTENT_URI,
                        SwingsColumns.PROJECTION,
                        "user_id=?  and swing_type!=0 and is_favorite!=0 and client_created> ?",
                        new String[]{userId, Long.toString(minTime)},
                        "club_type_1 ASC ,club_type_2 ASC ");
        // Favorite swings in the 30-day window, ordered by club_type_1 then club_type_2. The
        // branch runs only if at least one exists.
        if (favoriteCur2 != null && favoriteCur2.getCount() > 0) {

            ClubType clubType;
            // Groups favorite swings by make, model and the two club types; each row becomes its
            // own ClubType, so a group's size is its swing count.
            Map<String, List<ClubType>> map_club2 = new LinkedHashMap<String, List<ClubType>>(); //保持插入顺序！

            int clubType_01, clubType_02, club_make_id, club_mode_id;
            while (favoriteCur2.moveToNext()) {
                clubType_01 = favoriteCur2.getInt(favoriteCur2.getColumnIndex("club_type_1"));
                clubType_02 = favoriteCur2.getInt(favoriteCur2.getColumnIndex("club_type_2"));
                club_make_id = favoriteCur2.getInt(favoriteCur2.getColumnIndex("maker_id"));
                club_mode_id = favoriteCur2.getInt(favoriteCur2.getColumnIndex("model_id"));

                String typeLet = club_make_id + "_" + club_mode_id + "_" + clubType_01 + "_" + clubType_02;
                clubType = new ClubType();
                if (map_club2.containsKey(typeLet)) {
                    clubType.setClubType_01(clubType_01);
                    clubType.setClubType_02(clubType_02);
                    clubType.setClub_make_id(club_make_id);
                    clubType.setClub_mode_id(club_mode_id);

                    map_club2.get(typeLet).add(clubType);
                } else {
                    List mjs = new ArrayList();
                    clubType.setClubType_01(clubType_01);
                    clubType.setClubType_02(clubType_02);
                    clubType.setClub_make_id(club_make_id);
                    clubType.setClub_mode_id(club_mode_id);

                    mjs.add(clubType);
                    map_club2.put(typeLet, mjs);
                }
            }

            Iterator its1 = map_club2.keySet().iterator();
            // One single-entry map per club key, holding that club's favorite count, ready for
            // descSort.
            List<HashMap<String, Integer>> list0 = new ArrayList<HashMap<String, Integer>>();
            List ll = new ArrayList();
            ll.clear();
            /**
             * 筛选出最多的杆的
             * */
            while (its1.hasNext()) {
                String key = (String) its1.next();
                List list = map_club2.get(key);
                int listSize = list.size();
                HashMap<String, Integer> map = new HashMap<String, Integer>();
                map.put(key, listSize);
                list0.add(map);
            }

            // Collections.sort is stable, so clubs with equal counts keep their query order and
            // the lowest type pair wins the tie.
            descSort(list0);
            // After the descending sort, the first map holds the club with the most favorite
            // swings; its single key selects the group.
            Set hsset = list0.get(0).keySet();
            Iterator ii = hsset.iterator();
            while (ii.hasNext()) {
                String key = (String) ii.next();
                dashBoradData.setMostFavoriteClub_01(map_club2.get(key).get(0).getClubType_01());
                dashBoradData.setMostFavoriteClub_02(map_club2.get(key).get(0).getClubType_02());
                dashBoradData.setMostFavoriteClubMakeId(map_club2.get(key).get(0).getClub_make_id());
                dashBoradData.setMostFavoriteClubModeId(map_club2.get(key).get(0).getClub_mode_id());
                // The display name is looked up from the two club types only. It stays null when
                // the no-favorites branch below runs.
                dashBoradData.setMostFavoriteClubName(ClubSubTypeManager.getInstance().getSubTypeName4(dashBoradData.getMostFavoriteClub_01(), dashBoradData.getMostFavoriteClub_02()));
            }

            /**这里筛选出最数量多的club,现在取其中的上的第一个！*/

            favoriteCur2.close();

        } else {
            //取第一把杆的作为默认的 fault clubs!
            List clubBeanLists = DatabaseManager.getInstance().queryClubs("user_id=? ", new String[]{userId}, "type1 ASC  , type2 ASC ");
            // With no favorite swings in the window, the first club in type order becomes the
            // default favorite. If the user has no clubs, the favorite fields remain 0.
            if (clubBeanLists != null && clubBeanLists.size() > 0) {
                ZGClubsBean defaultClub = (ZGClubsBean) clubBeanLists.get(0);
                dashBoradData.setMostFavoriteClub_01(defaultClub.getType1());
                dashBoradData.setMostFavoriteClub_02(defaultClub.getType2());
                dashBoradData.setMostFavoriteClubMakeId(defaultClub.getMaker_id());
                dashBoradData.setMostFavoriteClubModeId(defaultClub.getModel_id());
            }
        }


        // This count matches club types only. When no favorite was chosen, both types are 0 and
        // the query runs with "0".
        List listSizes = DatabaseManager.getInstance().querySwings("user_id=?  and swing_type!=0 and club_type_1=?  and club_type_2 =? and is_favorite!=0 and client_created> ?", new String[]{userId, Integer.toString(dashBoradData.getMostFavoriteClub_01()), Integer.toString(dashBoradData.getMostFavoriteClub_02()), Long.toString(minTime)}, null);

        if (listSizes != null) {
            dashBoradData.setMostFavoriteClubSize(listSizes.size());
        } else {
            dashBoradData.setMostFavoriteClubSize(0);
        }

        return dashBoradData;
    }

    /**
     * Sorts the single-entry maps by their value, largest first.
     */
    private static void descSort(List<HashMap<String, Integer>> list0) {
        Collections.sort(list0, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // The raw Comparator forwards to the typed overload by casting each element.
                return compare((HashMap<String, Integer>) o1, (HashMap<String, Integer>) o2);
            }

            public int compare(HashMap<String, Integer> o1, HashMap<String, Integer> o2) {
                Set key1 = o1.keySet();
                Set key2 = o2.keySet();

                Iterator its1 = key1.iterator();
                Iterator its2 = key2.iterator();

                //获取两个map的值！
                String s1 = (String) its1.next();
                String s2 = (String) its2.next();

                Integer first_value = o1.get(s1);
                Integer second_value = o2.get(s2);

                // A larger first value returns -1, which places larger counts earlier in the list.
                if ((first_value - second_value) > 0) {
                    return -1;
                } else if ((first_value - second_value) < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }


    /**
     * 根据user_id 查询收藏的3条信息！
     */
    public static List getRecentFavorites(String userId) {
        // Favorite swings, newest first by client_created. At most the first three are returned,
        // and null when there are none.
        List<ZGSwingsBean> listBeans = null;
        List<ZGSwingsBean> beanList = DatabaseManager.getInstance().querySwings("user_id=?  and swing_type!=0 and is_favorite=? ", new String[]{userId, "1"}, "client_created DESC");
        if (beanList.size() > 0) {
            if (beanList.size() >= 3) {
                // subList returns a view backed by beanList, not a separate list.
                return listBeans = beanList.subList(0, 3);
            } else {
                return listBeans = beanList; //小于3个打的杆!
            }
        }
        return null;
    }


    /**
     * One favorite swing's club identity (two types, make and model), used only to group and count
     * favorites in queryScoreSwing.
     */
    static class ClubType {
        private int clubType_01;
        private int clubType_02;
        private int club_make_id;
        private int club_mode_id;

        public ClubType() {
        }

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
}
