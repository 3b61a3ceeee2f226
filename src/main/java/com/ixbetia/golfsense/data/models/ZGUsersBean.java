/*
 * Holds a user's account, profile and app preference fields plus an auth_status code, and maps
 * each to a ContentValues column of the same name in both directions. toContentValues writes every
 * field except _id, while fromContentValues also reads _id, so values produced here lack a key
 * that reading needs. String fields are handled differently from numeric ones on read: a missing
 * text key becomes null, while a missing numeric key aborts the read. The copy constructor shares
 * String references with the source, which is harmless because Strings are immutable.
 */
package com.ixbetia.golfsense.data.models;

import android.content.ContentValues;

import java.io.Serializable;

public class ZGUsersBean implements ZGBean, Serializable {
    /**
     * Values for auth_status. The bean never changes auth_status by itself beyond starting at
     * AUTH_OK; other code sets it through setAuth_status or fromContentValues.
     */
    public final static int AUTH_OK = 0;
    public final static int AUTH_LOGIN_OFFLINE = 1;
    public final static int AUTH_REGISTER_OFFLINE = 2;
    public final static int AUTH_AUTOLOGIN_ERROR = 3;
    public final static int AUTH_AUTOREG_ERROR = 4;

    private static final String TAG = ZGUsersBean.class.getSimpleName();
    /**
     * Row id; only fromContentValues and set__id assign it.
     */
    private int _id;
    private long s_id;
    private String email;
    private String authtoken;
    private int role;
    private String fname;
    private String lname;
    private int handstyle;
    private int handindex1;
    private int handindex2;
    private int age;
    private int gender;
    private int right_handed;
    private double create_time;
    private double update_time;
    private double height;
    private double grip_posture;
    private double grip_position;
    /**
     * A long, unlike the double create_time and update_time, so it is written and read back with
     * the long overloads.
     */
    private long last_sync_time;
    /**
     * These preference ints start at 1 or 0 in the default constructor; nothing in the class
     * limits them to those values.
     */
    private int impact_detect;
    private int video_record;
    private int is_autosave;
    private int is_autocomment;
    private int sound_direct_promot;
    private int tips_promot;
    private int is_phone_timer;
    private int power_save;
    private int unit;
    /**
     * Meant to hold one of the AUTH_ constants, though neither setAuth_status nor
     * fromContentValues checks the value.
     */
    private int auth_status;
    /**
     * Free text that, like the other String fields, can become null after fromContentValues.
     */
    private String goals;

    /**
     * Text fields start non-null, so a new bean never writes null text columns; _id is not set and
     * stays 0.
     */
    public ZGUsersBean() {
        s_id = 0;
        email = "";
        authtoken = "";
        role = 2;
        fname = "";
        lname = "";
        handstyle = 0;
        handindex1 = 0;
        handindex2 = 0;
        age = 1987;
        gender = 0;
        right_handed = 1;
        create_time = 0;
        update_time = 0;
        height = 183;
        grip_posture = 3;
        grip_position = 10;
        last_sync_time = 0;
        impact_detect = 1;
        video_record = 1;
        is_autosave = 1;
        is_autocomment = 1;
        sound_direct_promot = 1;
        tips_promot = 1;
        is_phone_timer = 1;
        power_save = 0;
        unit = 0;
        auth_status = AUTH_OK;
        goals = "";
    }

    /**
     * old must not be null; every persisted field is copied but _id is skipped, so the copy has
     * _id 0 until set__id or fromContentValues assigns it.
     */
    public ZGUsersBean(ZGUsersBean old) {
        s_id = old.s_id;
        email = old.email;
        authtoken = old.authtoken;
        role = old.role;
        fname = old.fname;
        lname = old.lname;
        handstyle = old.handstyle;
        handindex1 = old.handindex1;
        handindex2 = old.handindex2;
        age = old.age;
        gender = old.gender;
        right_handed = old.right_handed;
        create_time = old.create_time;
        update_time = old.update_time;
        height = old.height;
        grip_posture = old.grip_posture;
        grip_position = old.grip_position;
        last_sync_time = old.last_sync_time;
        impact_detect = old.impact_detect;
        video_record = old.video_record;
        is_autosave = old.is_autosave;
        is_autocomment = old.is_autocomment;
        sound_direct_promot = old.sound_direct_promot;
        tips_promot = old.tips_promot;
        is_phone_timer = old.is_phone_timer;
        power_save = old.power_save;
        unit = old.unit;
        auth_status = old.auth_status;
        goals = old.goals;
    }

    @Override
    public ContentValues toContentValues() {
        // Puts the 29 fields other than _id; String fields are written as given, so a null email,
        // authtoken, fname, lname or goals is stored as a null column value.
        ContentValues values = new ContentValues();
        values.put("s_id", s_id);
        values.put("email", email);
        values.put("authtoken", authtoken);
        values.put("role", role);
        values.put("fname", fname);
        values.put("lname", lname);
        values.put("handstyle", handstyle);
        values.put("handindex1", handindex1);
        values.put("handindex2", handindex2);
        values.put("age", age);
        values.put("gender", gender);
        values.put("right_handed", right_handed);
        values.put("create_time", create_time);
        values.put("update_time", update_time);
        values.put("height", height);
        values.put("grip_posture", grip_posture);
        values.put("grip_position", grip_position);
        values.put("last_sync_time", last_sync_time);
        values.put("impact_detect", impact_detect);
        values.put("video_record", video_record);
        values.put("is_autosave", is_autosave);
        values.put("is_autocomment", is_autocomment);
        values.put("sound_direct_promot", sound_direct_promot);
        values.put("tips_promot", tips_promot);
        values.put("is_phone_timer", is_phone_timer);
        values.put("power_save", power_save);
        values.put("unit", unit);
        values.put("auth_status", auth_status);
        values.put("goals", goals);
        return values;
    }

    @Override
    public ZGUsersBean fromContentValues(ContentValues values) {
        // Numeric keys, _id included, must all be present: a missing one returns null, and
        // unboxing it throws NullPointerException part-way through, leaving the fields read so far
        // overwritten. String keys carry no such requirement; a missing email, authtoken, fname,
        // lname or goals just sets that field to null.
        _id = values.getAsInteger("_id");
        s_id = values.getAsLong("s_id");
        email = values.getAsString("email");
        authtoken = values.getAsString("authtoken");
        role = values.getAsInteger("role");
        fname = values.getAsString("fname");
        lname = values.getAsString("lname");
        handstyle = values.getAsInteger("handstyle");
        handindex1 = values.getAsInteger("handindex1");
        handindex2 = values.getAsInteger("handindex2");
        age = values.getAsInteger("age");
        gender = values.getAsInteger("gender");
        right_handed = values.getAsInteger("right_handed");
        create_time = values.getAsDouble("create_time");
        update_time = values.getAsDouble("update_time");
        height = values.getAsDouble("height");
        grip_posture = values.getAsDouble("grip_posture");
        grip_position = values.getAsDouble("grip_position");
        last_sync_time = values.getAsLong("last_sync_time");
        impact_detect = values.getAsInteger("impact_detect");
        video_record = values.getAsInteger("video_record");
        is_autosave = values.getAsInteger("is_autosave");
        is_autocomment = values.getAsInteger("is_autocomment");
        sound_direct_promot = values.getAsInteger("sound_direct_promot");
        tips_promot = values.getAsInteger("tips_promot");
        is_phone_timer = values.getAsInteger("is_phone_timer");
        power_save = values.getAsInteger("power_save");
        unit = values.getAsInteger("unit");
        auth_status = values.getAsInteger("auth_status");
        goals = values.getAsString("goals");
        return this;
    }

    public int get__id() {
        return _id;
    }

    /**
     * Besides fromContentValues, this is the only way to give a new or copied bean its row id.
     */
    public void set__id(int _id) {
        this._id = _id;
    }

    public long getS_id() {
        return s_id;
    }

    public void setS_id(long s_id) {
        this.s_id = s_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public int getHandstyle() {
        return handstyle;
    }

    public void setHandstyle(int handstyle) {
        this.handstyle = handstyle;
    }

    public int getHandindex1() {
        return handindex1;
    }

    public void setHandindex1(int handindex1) {
        this.handindex1 = handindex1;
    }

    public int getHandindex2() {
        return handindex2;
    }

    public void setHandindex2(int handindex2) {
        this.handindex2 = handindex2;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRight_handed() {
        return right_handed;
    }

    public void setRight_handed(int right_handed) {
        this.right_handed = right_handed;
    }

    public double getCreate_time() {
        return create_time;
    }

    public void setCreate_time(double create_time) {
        this.create_time = create_time;
    }

    public double getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(double update_time) {
        this.update_time = update_time;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getGrip_posture() {
        return grip_posture;
    }

    public void setGrip_posture(double grip_posture) {
        this.grip_posture = grip_posture;
    }

    public double getGrip_position() {
        return grip_position;
    }

    public void setGrip_position(double grip_position) {
        this.grip_position = grip_position;
    }

    public long getLast_sync_time() {
        return last_sync_time;
    }

    public void setLast_sync_time(long last_sync_time) {
        this.last_sync_time = last_sync_time;
    }

    public int getImpact_detect() {
        return impact_detect;
    }

    public void setImpact_detect(int impact_detect) {
        this.impact_detect = impact_detect;
    }

    public int getVideo_record() {
        return video_record;
    }

    public void setVideo_record(int video_record) {
        this.video_record = video_record;
    }

    public int getIs_autosave() {
        return is_autosave;
    }

    public void setIs_autosave(int is_autosave) {
        this.is_autosave = is_autosave;
    }

    public int getIs_autocomment() {
        return is_autocomment;
    }

    public void setIs_autocomment(int is_autocomment) {
        this.is_autocomment = is_autocomment;
    }

    public int getSound_direct_promot() {
        return sound_direct_promot;
    }

    public void setSound_direct_promot(int sound_direct_promot) {
        this.sound_direct_promot = sound_direct_promot;
    }

    public int getTips_promot() {
        return tips_promot;
    }

    public void setTips_promot(int tips_promot) {
        this.tips_promot = tips_promot;
    }

    public int getIs_phone_timer() {
        return is_phone_timer;
    }

    public void setIs_phone_timer(int is_phone_timer) {
        this.is_phone_timer = is_phone_timer;
    }

    public int getPower_save() {
        return power_save;
    }

    public void setPower_save(int power_save) {
        this.power_save = power_save;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getAuth_status() {
        return auth_status;
    }

    /**
     * Stores any int as given, not only the AUTH_ codes.
     */
    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }
}
