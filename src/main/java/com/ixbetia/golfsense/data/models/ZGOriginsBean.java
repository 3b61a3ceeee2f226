/*
 * Turns a stored origin string into one bean per sample and reads named values out of each sample
 * by fixed index.
 */
package com.ixbetia.golfsense.data.models;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/**
 * One sample of a swing's origin record. The origins row holds the whole series as text:
 * "3|&lt;app version&gt;|" and then one group of 44 comma-separated numbers per sample, each group
 * ending in ';'. The groups follow the columns of the old origins table: velocity xyz, acc xyz,
 * yaw/pitch/roll, pos xyz, matrix (9), club pos xyz, club velocity xyz, motion counter,
 * feature type, gyro xyz, phone gyro xyz, phone rotation xyz, phone acc xyz, phone vel xyz.
 */
public class ZGOriginsBean {
    public static final String ORIGIN_APP_VERSION = "1.0";

    private final double[] v;

    private ZGOriginsBean(double[] v) {
        this.v = v;
    }

    /**
     * One bean per sample of the row's origin text; an empty list when the text is empty.
     */
    public static List<ZGOriginsBean> fromContentValues(ContentValues cv) {
        List<ZGOriginsBean> list = new ArrayList<ZGOriginsBean>();
        String origin = cv.getAsString("origin");
        if (origin == null) {
            return list;
        }
        // A limit of 3 keeps the two header fields apart from the body, so "3|1.0|1,2;3,4;" gives
        // the body "1,2;3,4;"; text with no '|' is taken whole as the body.
        String[] parts = origin.split("\\|", 3);
        String body = parts[parts.length - 1];
        for (String group : body.split(";")) {
            // Empty groups, such as the one after a trailing ';', are skipped.
            if (group.trim().length() == 0) {
                continue;
            }
            String[] nums = group.split(",");
            double[] v = new double[44];
            // A short group leaves its missing values at 0 and values past 44 are dropped, so
            // "4,5" gives v[0]=4, v[1]=5 and zeros after. A value that is not a number throws
            // NumberFormatException.
            for (int i = 0; i < nums.length && i < v.length; i++) {
                v[i] = Double.parseDouble(nums[i].trim());
            }
            list.add(new ZGOriginsBean(v));
        }
        return list;
    }

    public double getVelocity_x() { return v[0]; }
    public double getVelocity_y() { return v[1]; }
    public double getVelocity_z() { return v[2]; }
    public double getPos_x() { return v[9]; }
    public double getPos_y() { return v[10]; }
    public double getPos_z() { return v[11]; }
    public double getClub_pos_x() { return v[21]; }
    public double getClub_pos_y() { return v[22]; }
    public double getClub_pos_z() { return v[23]; }
    public double getClub_velocity_x() { return v[24]; }
    public double getClub_velocity_y() { return v[25]; }
    public double getClub_velocity_z() { return v[26]; }

    public int getFeature_type() {
        // The series stores it as a double, so it is rounded back to an int.
        return (int) Math.round(v[28]);
    }
}
