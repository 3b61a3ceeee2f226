/*
 * Holds one club's settings and ids and converts them to and from an Android ContentValues keyed
 * by column name, so the key strings in toContentValues and fromContentValues must stay in step.
 * The copy constructor clones every field except _id, and the natural ordering sorts clubs by
 * type1 and then type2 alone. fromContentValues expects an _id key that toContentValues never
 * writes, so values produced by this class cannot be passed straight back in without that key
 * being added.
 */
package com.ixbetia.golfsense.data.models;

import android.content.ContentValues;

import java.io.Serializable;

public class ZGClubsBean implements ZGBean, Serializable, Comparable {
    private static final String TAG = ZGClubsBean.class.getSimpleName();
    /**
     * _id is assigned only by fromContentValues or set_id; neither constructor nor toContentValues
     * touches it.
     */
    private int _id;
    private long s_id;
    private long user_id;
    private int type1;
    private int type2;
    private int shaft1;
    private int shaft2;
    private double length;
    private double create_time;
    private double update_time;
    private int face_angle;
    private double grip_position;
    private double grip_posture;
    private int model_id;
    private int maker_id;
    private int set_id;

    /**
     * Defaults for a new club; _id is not set here and stays at the Java default of 0.
     */
    public ZGClubsBean() {
        s_id = 0;
        user_id = 0;
        type1 = 0;
        type2 = 0;
        shaft1 = 1;
        shaft2 = 0;
        length = 114.3;
        create_time = 0;
        update_time = 0;
        face_angle = 0;
        grip_position = 1;
        grip_posture = 1;
        maker_id = 0;
        model_id = 0;
        set_id = 0;
    }

    /**
     * old must not be null; _id is not copied, so the copy keeps 0 until set_id or
     * fromContentValues assigns it.
     */
    public ZGClubsBean(ZGClubsBean old) {
        s_id = old.s_id;
        user_id = old.user_id;
        type1 = old.type1;
        type2 = old.type2;
        shaft1 = old.shaft1;
        shaft2 = old.shaft2;
        length = old.length;
        create_time = old.create_time;
        update_time = old.update_time;
        face_angle = old.face_angle;
        grip_position = old.grip_position;
        grip_posture = old.grip_posture;
        maker_id = old.maker_id;
        model_id = old.model_id;
        set_id = old.set_id;
    }

    @Override
    public ContentValues toContentValues() {
        // _id is left out, so the returned values carry no row id.
        ContentValues values = new ContentValues();
        values.put("s_id", s_id);
        values.put("user_id", user_id);
        values.put("type1", type1);
        values.put("type2", type2);
        values.put("shaft1", shaft1);
        values.put("shaft2", shaft2);
        values.put("length", length);
        values.put("create_time", create_time);
        values.put("update_time", update_time);
        values.put("face_angle", face_angle);
        values.put("grip_position", grip_position);
        values.put("grip_posture", grip_posture);
        values.put("maker_id", maker_id);
        values.put("model_id", model_id);
        values.put("set_id", set_id);
        return values;
    }

    @Override
    public ZGClubsBean fromContentValues(ContentValues values) {
        // Every key, _id included, must be present: getAsInteger, getAsLong and getAsDouble return
        // null for a missing key, and unboxing that null into the primitive field throws
        // NullPointerException, leaving the fields read before it already overwritten.
        _id = values.getAsInteger("_id");
        s_id = values.getAsLong("s_id");
        user_id = values.getAsLong("user_id");
        type1 = values.getAsInteger("type1");
        type2 = values.getAsInteger("type2");
        shaft1 = values.getAsInteger("shaft1");
        shaft2 = values.getAsInteger("shaft2");
        length = values.getAsDouble("length");
        create_time = values.getAsDouble("create_time");
        update_time = values.getAsDouble("update_time");
        face_angle = values.getAsInteger("face_angle");
        grip_position = values.getAsDouble("grip_position");
        grip_posture = values.getAsDouble("grip_posture");
        maker_id = values.getAsInteger("maker_id");
        model_id = values.getAsInteger("model_id");
        set_id = values.getAsInteger("set_id");
        return this;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getS_id() {
        return s_id;
    }

    public void setS_id(long s_id) {
        this.s_id = s_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getShaft1() {
        return shaft1;
    }

    public void setShaft1(int shaft1) {
        this.shaft1 = shaft1;
    }

    public int getShaft2() {
        return shaft2;
    }

    public void setShaft2(int shaft2) {
        this.shaft2 = shaft2;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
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

    public int getFace_angle() {
        return face_angle;
    }

    public void setFace_angle(int face_angle) {
        this.face_angle = face_angle;
    }

    public double getGrip_position() {
        return grip_position;
    }

    public void setGrip_position(double grip_position) {
        this.grip_position = grip_position;
    }

    public double getGrip_posture() {
        return grip_posture;
    }

    public void setGrip_posture(double grip_posture) {
        this.grip_posture = grip_posture;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public int getMaker_id() {
        return maker_id;
    }

    public void setMaker_id(int maker_id) {
        this.maker_id = maker_id;
    }

    public int getSet_id() {
        return set_id;
    }

    public void setSet_id(int set_id) {
        this.set_id = set_id;
    }

    /**
     * Orders by type1 and breaks ties with type2, ignoring all other fields; e.g. type1 2 against
     * 3 gives -1, equal type1 with type2 5 against 4 gives 1, and two clubs matching on both give
     * 0 even if their length or ids differ.
     */
    public int compareTo(ZGClubsBean o) {
        int result = 0;
        if (this.type1 > o.getType1()) {
            result = 1;
        } else if (this.type1 < o.getType1()) {
            result = -1;
        } else if (this.type2 > o.getType2()) {
            result = 1;
        } else if (this.type2 < o.getType2()) {
            result = -1;
        }
        return result;
    }

    /**
     * Entry point for the raw Comparable used by sorting; the cast throws ClassCastException for
     * any other type, and a null argument leads to NullPointerException inside the typed overload.
     */
    @Override
    public int compareTo(Object o) {
        return compareTo((ZGClubsBean) o);
    }
}
