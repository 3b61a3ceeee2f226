/*
 * Holds a set of swing goals, a level and nine target values, and converts them to and from one
 * delimited string. toString writes "version|level|" followed by nine key,value entries joined by
 * ':', each value with three decimals. fromString splits that string back apart and fills a new
 * instance. Entries are matched by position first and key second, so they must appear in key order
 * 1 to 9. Both methods log the string they handle.
 */
package com.ixbetia.golfsense.data.models;

import android.text.TextUtils;

import com.ixbetia.golfsense.util.Logger;

import java.util.Locale;

public class GoalsData {
    /**
     * Keys 1 to 9 tag each goal entry. fromString reads entry i and assigns it only when its key
     * equals the expected one, so a key in the wrong slot leaves that goal at 0.0.
     */
    static final String KEY_TEMPO = "1";
    static final String KEY_BACKSWINGAPEX = "2";
    static final String KEY_CLUBPLANECOMP = "3";
    static final String KEY_HANDPLANECOMP = "4";
    static final String KEY_DRIVERCLUBSPEED = "5";
    static final String KEY_WOODCLUBSPEED = "6";
    static final String KEY_HYBRIDCLUBSPEED = "7";
    static final String KEY_IRONCLUBSPEED = "8";
    static final String KEY_WEDGECLUBSPEED = "9";

    /**
     * SEP is '|', a regex metacharacter, which is why fromString splits on "\\|" rather than on
     * SEP. ':' and ',' need no escaping.
     */
    static final String SEP = "|";
    static final String SEP_VALUES = ":";
    static final String SEP_KEY_VALUE = ",";

    /**
     * Level values 0 to 4. level itself is a plain int, and neither setLevel nor fromString checks
     * it against these.
     */
    static final int AMATEUR = 0;
    static final int AVERAGE = 1;
    static final int TOUR = 2;
    static final int SENIOR = 3;
    static final int MANUAL = 4;

    /**
     * version is always written out as "1". fromString skips the version part and does not assign
     * it to the result.
     */
    String version = "1";
    int level;

    double tempo;
    double backSwingApex;
    double clubPlaneComp;
    double handPlaneComp;

    double driverClubSpeed;
    double woodClubSpeed;
    double hybridClubSpeed;
    double ironClubSpeed;
    double wedgeClubSpeed;

    @Override
    public String toString() {
        // Example: level 2, tempo 1.5 and every other goal 0 gives
        // "1|2|1,1.500:2,0.000:3,0.000:4,0.000:5,0.000:6,0.000:7,0.000:8,0.000:9,0.000". The last
        // entry has no trailing ':', so the data part splits into exactly nine entries on parse.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(version).append(SEP)
                .append(level).append(SEP);

        StringBuilder values = new StringBuilder();

        // Locale.US forces '.' as the decimal mark. With a locale that uses ',', the number would
        // clash with SEP_KEY_VALUE and could not be parsed back. Values are rounded to three
        // decimals, so a round trip through fromString loses anything finer.
        values.append(KEY_TEMPO).append(SEP_KEY_VALUE)
                .append(String.format(Locale.US, "%.3f", tempo)).append(SEP_VALUES);

        values.append(KEY_BACKSWINGAPEX).append(SEP_KEY_VALUE)
                .append(String.format(Locale.US, "%.3f", backSwingApex)).append(SEP_VALUES);

        values.append(KEY_CLUBPLANECOMP).append(SEP_KEY_VALUE)
                .append(String.format(Locale.US, "%.3f", clubPlaneComp)).append(SEP_VALUES);

        values.append(KEY_HANDPLANECOMP).append(SEP_KEY_VALUE)
                .append(String.format(Locale.US, "%.3f", handPlaneComp)).append(SEP_VALUES);

        values.append(KEY_DRIVERCLUBSPEED).append(SEP_KEY_VALUE)
                .append(String.format(Locale.US, "%.3f", driverClubSpeed)).append(SEP_VALUES);

        values.append(KEY_WOODCLUBSPEED).append(SEP_KEY_VALUE)
                .append(String.format(Locale.US, "%.3f", woodClubSpeed)).append(SEP_VALUES);

        values.append(KEY_HYBRIDCLUBSPEED).append(SEP_KEY_VALUE)
                .append(String.format(Locale.US, "%.3f", hybridClubSpeed)).append(SEP_VALUES);

        values.append(KEY_IRONCLUBSPEED).append(SEP_KEY_VALUE)
                .append(String.format(Locale.US, "%.3f", ironClubSpeed)).append(SEP_VALUES);

        values.append(KEY_WEDGECLUBSPEED).append(SEP_KEY_VALUE)
                .append(String.format(Locale.US, "%.3f", wedgeClubSpeed));

        stringBuilder.append(values);

        String result = stringBuilder.toString();
        Logger.logInfo("GoalsData", result);

        return result;
    }

    // Parses "version|level|key,value:key,value:..."; returns null if the format does not match.
    public static GoalsData fromString(String goalsData) {
        Logger.logInfo("GoalsData parse", goalsData);
        // TextUtils.isEmpty is true for both null and "", so both fall through to return null.
        if (!TextUtils.isEmpty(goalsData)) {
            String[] parts = goalsData.split("\\|");
            // Exactly three parts are required. parts[0], the version, is not examined.
            if (parts.length == 3) {
                String level = parts[1];
                String data = parts[2];

                GoalsData result = new GoalsData();

                // A non-numeric level throws NumberFormatException out of this method instead of
                // returning null.
                result.level = Integer.parseInt(level);

                String[] values = data.split(":");

                // Eleven entries are also accepted, but only the first nine are read and the last
                // two are ignored; any other count returns null. String.split drops trailing empty
                // strings, so a trailing ':' does not change the count.
                if (values.length == 9 || values.length == 11) {
                    String[] values1 = values[0].split(",");
                    // If an entry's key matches but it has no ',' and value, the split gives a
                    // one-element array, and reading values1[1] throws
                    // ArrayIndexOutOfBoundsException. A non-numeric value throws
                    // NumberFormatException.
                    if (values1[0].equals(KEY_TEMPO))
                        result.tempo = Double.parseDouble(values1[1]);

                    values1 = values[1].split(",");
                    if (values1[0].equals(KEY_BACKSWINGAPEX))
                        result.backSwingApex = Double.parseDouble(values1[1]);

                    values1 = values[2].split(",");
                    if (values1[0].equals(KEY_CLUBPLANECOMP))
                        result.clubPlaneComp = Double.parseDouble(values1[1]);

                    values1 = values[3].split(",");
                    if (values1[0].equals(KEY_HANDPLANECOMP))
                        result.handPlaneComp = Double.parseDouble(values1[1]);

                    values1 = values[4].split(",");
                    if (values1[0].equals(KEY_DRIVERCLUBSPEED))
                        result.driverClubSpeed = Double.parseDouble(values1[1]);

                    values1 = values[5].split(",");
                    if (values1[0].equals(KEY_WOODCLUBSPEED))
                        result.woodClubSpeed = Double.parseDouble(values1[1]);

                    values1 = values[6].split(",");
                    if (values1[0].equals(KEY_HYBRIDCLUBSPEED))
                        result.hybridClubSpeed = Double.parseDouble(values1[1]);

                    values1 = values[7].split(",");
                    if (values1[0].equals(KEY_IRONCLUBSPEED))
                        result.ironClubSpeed = Double.parseDouble(values1[1]);

                    values1 = values[8].split(",");
                    if (values1[0].equals(KEY_WEDGECLUBSPEED))
                        result.wedgeClubSpeed = Double.parseDouble(values1[1]);

                    // Goals whose slot key did not match keep 0.0, and version keeps its default
                    // of "1" rather than the parsed value.
                    return result;
                }
            }
        }
        return null;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getTempo() {
        return tempo;
    }

    public void setTempo(double tempo) {
        this.tempo = tempo;
    }

    public double getBackSwingApex() {
        return backSwingApex;
    }

    public void setBackSwingApex(double backSwingApex) {
        this.backSwingApex = backSwingApex;
    }

    public double getClubPlaneComp() {
        return clubPlaneComp;
    }

    public void setClubPlaneComp(double clubPlaneComp) {
        this.clubPlaneComp = clubPlaneComp;
    }

    public double getHandPlaneComp() {
        return handPlaneComp;
    }

    public void setHandPlaneComp(double handPlaneComp) {
        this.handPlaneComp = handPlaneComp;
    }

    public double getDriverClubSpeed() {
        return driverClubSpeed;
    }

    public void setDriverClubSpeed(double driverClubSpeed) {
        this.driverClubSpeed = driverClubSpeed;
    }

    public double getWoodClubSpeed() {
        return woodClubSpeed;
    }

    public void setWoodClubSpeed(double woodClubSpeed) {
        this.woodClubSpeed = woodClubSpeed;
    }

    public double getHybridClubSpeed() {
        return hybridClubSpeed;
    }

    public void setHybridClubSpeed(double hybridClubSpeed) {
        this.hybridClubSpeed = hybridClubSpeed;
    }

    public double getIronClubSpeed() {
        return ironClubSpeed;
    }

    public void setIronClubSpeed(double ironClubSpeed) {
        this.ironClubSpeed = ironClubSpeed;
    }

    public double getWedgeClubSpeed() {
        return wedgeClubSpeed;
    }

    public void setWedgeClubSpeed(double wedgeClubSpeed) {
        this.wedgeClubSpeed = wedgeClubSpeed;
    }
}
