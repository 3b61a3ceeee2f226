/*
 * Holds one recorded swing as a flat set of mutable fields (identifiers, club and user setup,
 * location and date parts, analysis metrics, animation frame ranges and curve points) and moves it
 * to and from Android ContentValues. The no-arg constructor fills in defaults, and the copy
 * constructor clones another instance field by field. toContentValues writes every instance field
 * under a key spelled exactly like the field, and fromContentValues reads those same keys back
 * into this instance. Each field's Java type picks both the put overload and the getAs call, so
 * the two conversion methods must change together. Adding a field means updating both
 * constructors, both conversion methods and the accessors.
 */
package com.ixbetia.golfsense.data.models;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * Swing record that can be converted to and from {@link android.content.ContentValues}.
 */
public class ZGSwingsBean implements ZGBean, Serializable  {

    /**
     * Static, so default Java serialization skips it, and neither conversion method reads or
     * writes it.
     */
    private static final String TAG = ZGSwingsBean.class.getSimpleName();

    /**
     * The four identifiers are long, so toContentValues stores them as Long and fromContentValues
     * reads them with getAsLong. The no-arg constructor starts all four at 0.
     */
    private long s_id;
    private long l_id;
    private long s_user_id;
    private long user_id;

    /**
     * session_id is an int even though client_created is a long. A Long stored under "session_id"
     * is narrowed by getAsInteger through intValue, so 4294967297 (2^32 + 1) reads back as 1.
     */
    private int session_id;
    private long client_created;
    private int swing_type;

    /**
     * Club type and shaft come in numbered pairs of ints, all 0 after the no-arg constructor.
     */
    private int club_type_1;
    private int club_type_2;

    private int club_shaft_1;
    private int club_shaft_2;

    /**
     * These three club values are doubles with non-zero defaults (114.3, 1 and 1), so a fresh bean
     * writes those values rather than zeros.
     */
    private double club_length;
    private double club_posture;
    private double club_position;

    private int hand;
    private double user_height;
    /**
     * Both coordinates default to 400 in the no-arg constructor, not 0, and that is the value a
     * fresh bean writes under "geo_lon" and "geo_lat".
     */
    private double geo_lon;
    private double geo_lat;

    /**
     * The date is kept as three separate ints with no calendar check anywhere in this class, so a
     * month of 13 is stored and written unchanged.
     */
    private int year;
    private int month;
    private int day;
    /**
     * These ints are written and read as Integer. Only is_save defaults to 1; face_angle,
     * is_hip_open and is_favorite default to 0, and the setters accept any int, not only 0 or 1.
     */
    private int face_angle;
    private int is_hip_open;
    private int is_favorite;
    private int is_save;

    /**
     * Stored as int like the club pairs, and read back with getAsInteger, which narrows larger
     * numbers.
     */
    private int maker_id;
    private int model_id;


    /**
     * Analysis results are doubles written with put(String, Double). Only score has a non-zero
     * default.
     */
    private double score;
    private double upswing_club_posture;
    private double up_down_swing_GOF;
    private double  twist_rotation_rate;
    private double impact_speed;
    private double club_face_gesture_GOF;
    private double endswing_club_posture;
    private double upswing_A_time;
    private double upswing_B_time;
    private double top_holding_time;
    private double twist_time;
    private double downswing_impact_time;
    private double endswing_time;

    /**
     * Frame bounds and sample counts are plain ints. Nothing here requires a start frame to be at
     * or below its end frame.
     */
    private int first_half_animation_start_frame;
    private int first_half_animation_end_frame;
    private int first_half_animation_sample_point_number;
    private int second_half_animation_start_frame;
    private int second_half_animation_end_frame;
    private int second_half_animation_sample_point_number;

    /**
     * The types in this group are mixed: the two radius values and transition_tempo_fast are int,
     * the rest are double. fromContentValues matches each one (getAsInteger or getAsDouble), so
     * changing a type here means changing the matching getAs call as well.
     */
    private int swing_trace_direction;
    private int back_swing_radius_narrow;
    private int down_swing_radius_wide;
    private double back_swing_tempo_slow;
    private int transition_tempo_fast;
    private double hip_rotation_over_before_transition;
    private double hip_rotation_too_late_after_transition;
    private double hand_speed;

    /**
     * Three coordinate pairs (start, end and controller), all 0 in the no-arg constructor. No code
     * in this class computes anything from them.
     */
    private double bezierStartX;
    private double bezierStartY;
    private double bezierEndX;
    private double bezierEndY;
    private double bezierControllerX;
    private double bezierControllerY;
    /**
     * The only reference-typed field. It starts as an empty string, but setNotes and
     * fromContentValues can both leave it null.
     */
    private String notes;
    /**
     * Defaults to 1, unlike most other ints here.
     */
    private int    impact_detect;

    /**
     * Methods can use an instance field declared further down the class, so having this accessor
     * above hand_fit's declaration has no effect.
     */
    public double getHand_fit() {
        return hand_fit;
    }

    public void setHand_fit(double hand_fit) {
        this.hand_fit = hand_fit;
    }

    /**
     * Takes part in every conversion path like the other fields, and it is the last key written by
     * toContentValues and read by fromContentValues.
     */
    private double hand_fit;


    /**
     * Sets every field explicitly, including the zeros Java would assign anyway. The non-zero
     * defaults are swing_type, club_length, club_posture, club_position, geo_lon, geo_lat,
     * is_save, score and impact_detect, plus the empty notes.
     */
    public ZGSwingsBean()
    {
        this.s_id = 0;
        this.l_id = 0;
        this.s_user_id = 0;
        this.user_id = 0;

        this.session_id = 0;
        this.client_created = 0;
        this.swing_type = 1;

        this.club_type_1 = 0;
        this.club_type_2 = 0;
        this.club_shaft_1 = 0;
        this.club_shaft_2 = 0;
        this.club_length = 114.3;
        this.club_posture = 1;
        this.club_position = 1;

        this.hand = 0;
        this.user_height = 0;

        this.geo_lon = 400;
        this.geo_lat = 400;
        this.year = 0;
        this.month = 0;
        this.day = 0;
        this.face_angle = 0;
        this.is_hip_open = 0;
        this.is_favorite = 0;
        this.is_save = 1;

        // The hex literal 0x3C is the int 60, widened to the double 60.0 on assignment.
        this.score = 0x3C;
        this.upswing_club_posture = 0;
        this.up_down_swing_GOF = 0;
        this.twist_rotation_rate = 0;
        this.impact_speed = 0;
        this.club_face_gesture_GOF = 0;
        this.endswing_club_posture = 0;
        this.upswing_A_time = 0;
        this.upswing_B_time = 0;
        this.top_holding_time = 0;
        this.twist_time = 0;
        this.downswing_impact_time = 0;
        this.endswing_time = 0;

        this.first_half_animation_start_frame = 0;
        this.first_half_animation_end_frame = 0;
        this.first_half_animation_sample_point_number = 0;
        this.second_half_animation_start_frame = 0;
        this.second_half_animation_end_frame = 0;
        this.second_half_animation_sample_point_number =0;

        this.swing_trace_direction = 0;
        this.back_swing_radius_narrow =0;
        this.down_swing_radius_wide = 0;
        this.back_swing_tempo_slow = 0;
        this.transition_tempo_fast=0;
        this.hip_rotation_over_before_transition = 0;
        this.hip_rotation_too_late_after_transition = 0;
        this.hand_speed = 0;

        this.bezierStartX = 0;
        this.bezierStartY = 0;
        this.bezierEndX = 0;
        this.bezierEndY = 0;
        this.bezierControllerX = 0;
        this.bezierControllerY = 0;
        // An empty string instead of null, so a fresh bean puts "" under "notes".
        this.notes = "";
        this.impact_detect = 1;
        this.maker_id = 0;
        this.model_id = 0;
        this.hand_fit = 0;
    }

    /**
     * Copies each field directly from another instance. A null argument throws
     * NullPointerException on the first read. Any new field must be added here too, or copies will
     * quietly keep its default.
     */
    public ZGSwingsBean(ZGSwingsBean bean) {
        this.s_id = bean.s_id;
        this.l_id = bean.l_id;
        this.s_user_id = bean.s_user_id;
        this.user_id = bean.user_id;

        this.session_id = bean.session_id;
        this.client_created = bean.client_created;
        this.swing_type = bean.swing_type;

        this.club_type_1 = bean.club_type_1;
        this.club_type_2 = bean.club_type_2;

        this.club_shaft_1 = bean.club_shaft_1;
        this.club_shaft_2 = bean.club_shaft_2;

        this.club_length = bean.club_length;
        this.club_posture = bean.club_posture;
        this.club_position = bean.club_position;

        this.hand = bean.hand;
        this.user_height = bean.user_height;
        this.geo_lon = bean.geo_lon;
        this.geo_lat = bean.geo_lat;

        this.year = bean.year;
        this.month = bean.month;
        this.day = bean.day ;
        this.face_angle = bean.face_angle;
        this.is_hip_open = bean.is_hip_open;
        this.is_favorite = bean.is_favorite;
        this.is_save = bean.is_save;

        this.score = bean.score;
        this.upswing_club_posture = bean.upswing_club_posture;
        this.up_down_swing_GOF = bean.up_down_swing_GOF;
        this.twist_rotation_rate = bean.twist_rotation_rate;
        this.impact_speed= bean.impact_speed;
        this.club_face_gesture_GOF = bean.club_face_gesture_GOF;
        this.endswing_club_posture = bean.endswing_club_posture;
        this.upswing_A_time = bean.upswing_A_time;
        this.upswing_B_time = bean.upswing_B_time;
        this.top_holding_time = bean.top_holding_time;
        this.twist_time = bean.twist_time;
        this.downswing_impact_time = bean.downswing_impact_time;
        this.endswing_time = bean.endswing_time;

        this.first_half_animation_start_frame = bean.first_half_animation_start_frame;
        this.first_half_animation_end_frame = bean.first_half_animation_end_frame;
        this.first_half_animation_sample_point_number = bean.first_half_animation_sample_point_number;
        this.second_half_animation_start_frame = bean.second_half_animation_start_frame;
        this.second_half_animation_end_frame = bean.second_half_animation_end_frame;
        this.second_half_animation_sample_point_number = bean.second_half_animation_sample_point_number;

        this.swing_trace_direction = bean.swing_trace_direction;
        this.back_swing_radius_narrow = bean.back_swing_radius_narrow;
        this.down_swing_radius_wide = bean.down_swing_radius_wide;
        this.back_swing_tempo_slow = bean.back_swing_tempo_slow;
        this.transition_tempo_fast = bean.transition_tempo_fast;
        this.hip_rotation_over_before_transition = bean.hip_rotation_over_before_transition;
        this.hip_rotation_too_late_after_transition = bean.hip_rotation_too_late_after_transition;
        this.hand_speed = bean.hand_speed;

        this.bezierStartX = bean.bezierStartX;
        this.bezierStartY = bean.bezierStartY;
        this.bezierEndX = bean.bezierEndX;
        this.bezierEndY = bean.bezierEndY;
        this.bezierControllerX = bean.bezierControllerX;
        this.bezierControllerY = bean.bezierControllerY;
        // Only this field copies a reference. Java strings are immutable, so nothing done to the
        // original bean can change the text held by the copy.
        this.notes = bean.notes;
        this.impact_detect = bean.impact_detect;
        this.maker_id = bean.maker_id;
        this.model_id = bean.model_id;
        this.hand_fit = bean.hand_fit;
    }

    /**
     * @return a {@link android.content.ContentValues} containing the entity parsed as content values.
     */
    @Override
    public ContentValues toContentValues() {
        // A new ContentValues is built on every call, so a caller who changes the result does not
        // change this bean. Java overload resolution on each field's static type selects
        // put(String, Long), put(String, Integer), put(String, Double) or put(String, String).
        ContentValues values = new ContentValues();
        // Each key is the field name with the same case, for example "up_down_swing_GOF" or
        // "bezierStartX". fromContentValues looks up these exact strings, so renaming a key on one
        // side only breaks the round trip.
        values.put("s_id",s_id);
        values.put("l_id",l_id);
        values.put("s_user_id",s_user_id);
        values.put("user_id",user_id);

        values.put("session_id",session_id);
        values.put("client_created",client_created);
        values.put("swing_type",swing_type);

        values.put("club_type_1",club_type_1);
        values.put("club_type_2",club_type_2);

        values.put("club_shaft_1",club_shaft_1);
        values.put("club_shaft_2",club_shaft_2);

        values.put("club_length",club_length);
        values.put("club_posture",club_posture);
        values.put("club_position",club_position);

        values.put("hand",hand      );
        values.put("user_height",user_height);
        values.put("geo_lon",geo_lon  );
        values.put("geo_lat",geo_lat  );

        values.put("year" ,year);
        values.put("month", month);
        values.put("day" ,day);
        values.put("face_angle",face_angle  );
        values.put("is_hip_open" ,is_hip_open      );
        values.put("is_favorite" ,is_favorite      );
        values.put("is_save" ,is_save          );

        // score is stored as a Double even when it holds a whole number such as the default 60.0.
        values.put("score", score );
        values.put("upswing_club_posture", upswing_club_posture);
        values.put("up_down_swing_GOF",up_down_swing_GOF      );
        values.put("twist_rotation_rate",twist_rotation_rate       );
        values.put("impact_speed",impact_speed            );
        values.put("club_face_gesture_GOF",club_face_gesture_GOF     );
        values.put("endswing_club_posture",endswing_club_posture    );
        values.put("upswing_A_time",  upswing_A_time          );
        values.put("upswing_B_time", upswing_B_time              );
        values.put("top_holding_time",top_holding_time          );
        values.put("twist_time",    twist_time                  );
        values.put("downswing_impact_time",downswing_impact_time      );
        values.put("endswing_time",   endswing_time                   );

        values.put("first_half_animation_start_frame"  , first_half_animation_start_frame);
        values.put("first_half_animation_end_frame",  first_half_animation_end_frame);
        values.put("first_half_animation_sample_point_number",  first_half_animation_sample_point_number);
        values.put("second_half_animation_start_frame",  second_half_animation_start_frame);
        values.put("second_half_animation_end_frame",  second_half_animation_end_frame);
        values.put("second_half_animation_sample_point_number",  second_half_animation_sample_point_number);

        values.put("swing_trace_direction" , swing_trace_direction);
        values.put("back_swing_radius_narrow", back_swing_radius_narrow);
        values.put("down_swing_radius_wide", down_swing_radius_wide);
        values.put("back_swing_tempo_slow" , back_swing_tempo_slow);
        values.put("transition_tempo_fast", transition_tempo_fast);
        values.put("hip_rotation_over_before_transition", hip_rotation_over_before_transition);
        values.put("hip_rotation_too_late_after_transition", hip_rotation_too_late_after_transition);
        values.put("hand_speed", hand_speed);

        values.put("bezierStartX", bezierStartX);
        values.put("bezierStartY", bezierStartY);
        values.put("bezierEndX", bezierEndX);
        values.put("bezierEndY", bezierEndY);
        values.put("bezierControllerX", bezierControllerX);
        values.put("bezierControllerY", bezierControllerY);

        // If notes is null, put stores a null value under the key instead of leaving the key out.
        values.put("notes", notes);
        values.put("impact_detect", impact_detect);

        values.put("maker_id", maker_id);
        values.put("model_id", model_id);

        values.put("hand_fit", hand_fit);

        return values;
    }

    /**
     * Overwrites this instance in place rather than building a new one. Every key must be present
     * with a convertible value. Otherwise getAs returns null, and unboxing it into a primitive
     * field throws NullPointerException, leaving the fields already assigned with their new
     * values.
     */
    @Override
    public ZGSwingsBean fromContentValues(ContentValues values) {
        // getAsLong converts any Number through longValue and parses a String, so "42" reads back
        // as 42.
        s_id                    = values.getAsLong("s_id");
        l_id                    = values.getAsLong("l_id");
        s_user_id               = values.getAsLong("s_user_id");
        user_id                 = values.getAsLong("user_id");

        // getAsInteger narrows a Double through intValue, so 2.9 becomes 2. A String is parsed,
        // and one that cannot be parsed gives null and so a NullPointerException on unboxing.
        session_id              = values.getAsInteger("session_id");
        client_created          = values.getAsLong("client_created");
        swing_type              = values.getAsInteger("swing_type");

        club_type_1             = values.getAsInteger("club_type_1");
        club_type_2             = values.getAsInteger("club_type_2");

        club_shaft_1            = values.getAsInteger("club_shaft_1");
        club_shaft_2            = values.getAsInteger("club_shaft_2");

        // getAsDouble widens an Integer or Long value, so a stored 114 reads back as 114.0.
        club_length             = values.getAsDouble("club_length");
        club_posture            = values.getAsDouble("club_posture");
        club_position           = values.getAsDouble("club_position");

        hand                    = values.getAsInteger("hand");
        user_height             = values.getAsDouble("user_height");

        geo_lon                 = values.getAsDouble("geo_lon");
        geo_lat                 = values.getAsDouble("geo_lat");

        year                    = values.getAsInteger("year");
        month                   = values.getAsInteger("month");
        day                     = values.getAsInteger("day");
        face_angle              = values.getAsInteger("face_angle");
        is_hip_open             = values.getAsInteger("is_hip_open");
        is_favorite             = values.getAsInteger("is_favorite");
        is_save                 = values.getAsInteger("is_save");

        score                   = values.getAsDouble("score");
        upswing_club_posture    = values.getAsDouble("upswing_club_posture");
        up_down_swing_GOF       = values.getAsDouble("up_down_swing_GOF");
        twist_rotation_rate     = values.getAsDouble("twist_rotation_rate");
        impact_speed            = values.getAsDouble("impact_speed");
        club_face_gesture_GOF   = values.getAsDouble("club_face_gesture_GOF");
        endswing_club_posture   = values.getAsDouble("endswing_club_posture");
        upswing_A_time          = values.getAsDouble("upswing_A_time");
        upswing_B_time          = values.getAsDouble("upswing_B_time");
        top_holding_time        = values.getAsDouble("top_holding_time");
        twist_time              = values.getAsDouble("twist_time");
        downswing_impact_time   = values.getAsDouble("downswing_impact_time");
        endswing_time           = values.getAsDouble("endswing_time");

        first_half_animation_start_frame                = values.getAsInteger("first_half_animation_start_frame");
        first_half_animation_end_frame                  = values.getAsInteger("first_half_animation_end_frame");
        first_half_animation_sample_point_number        = values.getAsInteger("first_half_animation_sample_point_number");
        second_half_animation_start_frame               = values.getAsInteger("second_half_animation_start_frame");
        second_half_animation_end_frame                 = values.getAsInteger("second_half_animation_end_frame");
        second_half_animation_sample_point_number       = values.getAsInteger("second_half_animation_sample_point_number");

        swing_trace_direction                       = values.getAsInteger("swing_trace_direction");
        back_swing_radius_narrow                    = values.getAsInteger("back_swing_radius_narrow");
        down_swing_radius_wide                      = values.getAsInteger("down_swing_radius_wide");
        back_swing_tempo_slow                       = values.getAsDouble("back_swing_tempo_slow");
        // Read as an int, while back_swing_tempo_slow just above is read as a double, matching
        // their declared types.
        transition_tempo_fast                       = values.getAsInteger("transition_tempo_fast");
        hip_rotation_over_before_transition         = values.getAsDouble("hip_rotation_over_before_transition");
        hip_rotation_too_late_after_transition      = values.getAsDouble("hip_rotation_too_late_after_transition");
        hand_speed                                  = values.getAsDouble("hand_speed");

        bezierStartX                        = values.getAsDouble("bezierStartX");
        bezierStartY                        = values.getAsDouble("bezierStartY");
        bezierEndX                          = values.getAsDouble("bezierEndX");
        bezierEndY                          = values.getAsDouble("bezierEndY");
        bezierControllerX                   = values.getAsDouble("bezierControllerX");
        bezierControllerY                   = values.getAsDouble("bezierControllerY");
        // Needs no unboxing, so a missing "notes" key sets notes to null instead of throwing. A
        // non-string value is turned into text with toString, so 5 becomes "5".
        notes                               = values.getAsString("notes");
        impact_detect                       = values.getAsInteger("impact_detect");
        maker_id                            = values.getAsInteger("maker_id");
        model_id                            = values.getAsInteger("model_id");
        // Read last, matching where toContentValues writes it.
        hand_fit                            = values.getAsDouble("hand_fit");

        // Returning this allows chained calls such as new
        // ZGSwingsBean().fromContentValues(values).
        return this;
    }

    /**
     * Plain accessors with no validation: whatever a setter receives is written unchanged by
     * toContentValues and by the copy constructor.
     */
    public int getSession_id() {
        return session_id;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public long getClient_created() {
        return client_created;
    }

    public void setClient_created(long client_created) {
        this.client_created = client_created;
    }

    public int getSwing_type() {
        return swing_type;
    }

    public void setSwing_type(int swing_type) {
        this.swing_type = swing_type;
    }

    public int getClub_type_1() {
        return club_type_1;
    }

    public void setClub_type_1(int club_type_1) {
        this.club_type_1 = club_type_1;
    }

    public int getClub_type_2() {
        return club_type_2;
    }

    public void setClub_type_2(int club_type_2) {
        this.club_type_2 = club_type_2;
    }

    public int getClub_shaft_1() {
        return club_shaft_1;
    }

    public void setClub_shaft_1(int club_shaft_1) {
        this.club_shaft_1 = club_shaft_1;
    }

    public int getClub_shaft_2() {
        return club_shaft_2;
    }

    public void setClub_shaft_2(int club_shaft_2) {
        this.club_shaft_2 = club_shaft_2;
    }

    public double getClub_length() {
        return club_length;
    }

    public void setClub_length(double club_length) {
        this.club_length = club_length;
    }

    public double getClub_posture() {
        return club_posture;
    }

    public void setClub_posture(double club_posture) {
        this.club_posture = club_posture;
    }

    public double getClub_position() {
        return club_position;
    }

    public void setClub_position(double club_position) {
        this.club_position = club_position;
    }

    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public double getUser_height() {
        return user_height;
    }

    public void setUser_height(double user_height) {
        this.user_height = user_height;
    }

    /**
     * Reflects the 400 default until a caller sets a coordinate or fromContentValues overwrites
     * it.
     */
    public double getGeo_lon() {
        return geo_lon;
    }

    public void setGeo_lon(double geo_lon) {
        this.geo_lon = geo_lon;
    }

    public double getGeo_lat() {
        return geo_lat;
    }

    public void setGeo_lat(double geo_lat) {
        this.geo_lat = geo_lat;
    }

    /**
     * Returns the stored year part exactly as set, with no range check.
     */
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

    public int getFace_angle() {
        return face_angle;
    }

    public void setFace_angle(int face_angle) {
        this.face_angle = face_angle;
    }

    public int getIs_hip_open() {
        return is_hip_open;
    }

    public void setIs_hip_open(int is_hip_open) {
        this.is_hip_open = is_hip_open;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getIs_save() {
        return is_save;
    }

    public void setIs_save(int is_save) {
        this.is_save = is_save;
    }

    /**
     * Returns 60.0 on a fresh bean because of the constructor default.
     */
    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getUpswing_club_posture() {
        return upswing_club_posture;
    }

    public void setUpswing_club_posture(double upswing_club_posture) {
        this.upswing_club_posture = upswing_club_posture;
    }

    public double getUp_down_swing_GOF() {
        return up_down_swing_GOF;
    }

    public void setUp_down_swing_GOF(double up_down_swing_GOF) {
        this.up_down_swing_GOF = up_down_swing_GOF;
    }

    public double getTwist_rotation_rate() {
        return twist_rotation_rate;
    }

    public void setTwist_rotation_rate(double twist_rotation_rate) {
        this.twist_rotation_rate = twist_rotation_rate;
    }

    public double getImpact_speed() {
        return impact_speed;
    }

    public void setImpact_speed(double impact_speed) {
        this.impact_speed = impact_speed;
    }

    public double getClub_face_gesture_GOF() {
        return club_face_gesture_GOF;
    }

    public void setClub_face_gesture_GOF(double club_face_gesture_GOF) {
        this.club_face_gesture_GOF = club_face_gesture_GOF;
    }

    public double getEndswing_club_posture() {
        return endswing_club_posture;
    }

    public void setEndswing_club_posture(double endswing_club_posture) {
        this.endswing_club_posture = endswing_club_posture;
    }

    public double getUpswing_A_time() {
        return upswing_A_time;
    }

    public void setUpswing_A_time(double upswing_A_time) {
        this.upswing_A_time = upswing_A_time;
    }

    public double getUpswing_B_time() {
        return upswing_B_time;
    }

    public void setUpswing_B_time(double upswing_B_time) {
        this.upswing_B_time = upswing_B_time;
    }

    public double getTop_holding_time() {
        return top_holding_time;
    }

    public void setTop_holding_time(double top_holding_time) {
        this.top_holding_time = top_holding_time;
    }

    public double getTwist_time() {
        return twist_time;
    }

    public void setTwist_time(double twist_time) {
        this.twist_time = twist_time;
    }

    public double getDownswing_impact_time() {
        return downswing_impact_time;
    }

    public void setDownswing_impact_time(double downswing_impact_time) {
        this.downswing_impact_time = downswing_impact_time;
    }

    public double getEndswing_time() {
        return endswing_time;
    }

    public void setEndswing_time(double endswing_time) {
        this.endswing_time = endswing_time;
    }

    /**
     * Start, end and sample-count accessors are independent, so setting one never adjusts the
     * others.
     */
    public int getFirst_half_animation_start_frame() {
        return first_half_animation_start_frame;
    }

    public void setFirst_half_animation_start_frame(int first_half_animation_start_frame) {
        this.first_half_animation_start_frame = first_half_animation_start_frame;
    }

    public int getFirst_half_animation_end_frame() {
        return first_half_animation_end_frame;
    }

    public void setFirst_half_animation_end_frame(int first_half_animation_end_frame) {
        this.first_half_animation_end_frame = first_half_animation_end_frame;
    }

    public int getFirst_half_animation_sample_point_number() {
        return first_half_animation_sample_point_number;
    }

    public void setFirst_half_animation_sample_point_number(int first_half_animation_sample_point_number) {
        this.first_half_animation_sample_point_number = first_half_animation_sample_point_number;
    }

    public int getSecond_half_animation_start_frame() {
        return second_half_animation_start_frame;
    }

    public void setSecond_half_animation_start_frame(int second_half_animation_start_frame) {
        this.second_half_animation_start_frame = second_half_animation_start_frame;
    }

    public int getSecond_half_animation_end_frame() {
        return second_half_animation_end_frame;
    }

    public void setSecond_half_animation_end_frame(int second_half_animation_end_frame) {
        this.second_half_animation_end_frame = second_half_animation_end_frame;
    }

    public int getSecond_half_animation_sample_point_number() {
        return second_half_animation_sample_point_number;
    }

    public void setSecond_half_animation_sample_point_number(int second_half_animation_sample_point_number) {
        this.second_half_animation_sample_point_number = second_half_animation_sample_point_number;
    }

    public int getSwing_trace_direction() {
        return swing_trace_direction;
    }

    public void setSwing_trace_direction(int swing_trace_direction) {
        this.swing_trace_direction = swing_trace_direction;
    }

    public int getBack_swing_radius_narrow() {
        return back_swing_radius_narrow;
    }

    public void setBack_swing_radius_narrow(int back_swing_radius_narrow) {
        this.back_swing_radius_narrow = back_swing_radius_narrow;
    }

    public int getDown_swing_radius_wide() {
        return down_swing_radius_wide;
    }

    public void setDown_swing_radius_wide(int down_swing_radius_wide) {
        this.down_swing_radius_wide = down_swing_radius_wide;
    }

    public double getBack_swing_tempo_slow() {
        return back_swing_tempo_slow;
    }

    public void setBack_swing_tempo_slow(double back_swing_tempo_slow) {
        this.back_swing_tempo_slow = back_swing_tempo_slow;
    }

    public int getTransition_tempo_fast() {
        return transition_tempo_fast;
    }

    public void setTransition_tempo_fast(int transition_tempo_fast) {
        this.transition_tempo_fast = transition_tempo_fast;
    }

    public double getHip_rotation_over_before_transition() {
        return hip_rotation_over_before_transition;
    }

    public void setHip_rotation_over_before_transition(double hip_rotation_over_before_transition) {
        this.hip_rotation_over_before_transition = hip_rotation_over_before_transition;
    }

    public double getHip_rotation_too_late_after_transition() {
        return hip_rotation_too_late_after_transition;
    }

    public void setHip_rotation_too_late_after_transition(double hip_rotation_too_late_after_transition) {
        this.hip_rotation_too_late_after_transition = hip_rotation_too_late_after_transition;
    }

    public double getHand_speed() {
        return hand_speed;
    }

    public void setHand_speed(double hand_speed) {
        this.hand_speed = hand_speed;
    }

    /**
     * Each coordinate is set separately, with no grouping of a point's X and Y values.
     */
    public double getBezierStartX() {
        return bezierStartX;
    }

    public void setBezierStartX(double bezierStartX) {
        this.bezierStartX = bezierStartX;
    }

    public double getBezierStartY() {
        return bezierStartY;
    }

    public void setBezierStartY(double bezierStartY) {
        this.bezierStartY = bezierStartY;
    }

    public double getBezierEndX() {
        return bezierEndX;
    }

    public void setBezierEndX(double bezierEndX) {
        this.bezierEndX = bezierEndX;
    }

    public double getBezierEndY() {
        return bezierEndY;
    }

    public void setBezierEndY(double bezierEndY) {
        this.bezierEndY = bezierEndY;
    }

    public double getBezierControllerX() {
        return bezierControllerX;
    }

    public void setBezierControllerX(double bezierControllerX) {
        this.bezierControllerX = bezierControllerX;
    }

    public double getBezierControllerY() {
        return bezierControllerY;
    }

    public void setBezierControllerY(double bezierControllerY) {
        this.bezierControllerY = bezierControllerY;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Accepts null. toContentValues then stores null under "notes", and the copy constructor
     * passes the null on.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getImpact_detect() {
        return impact_detect;
    }

    public void setImpact_detect(int impact_detect) {
        this.impact_detect = impact_detect;
    }

    /**
     * The identifier accessors take and return long, the same width used under the "s_id", "l_id",
     * "s_user_id" and "user_id" keys.
     */
    public void setS_id(long s_id) {
        this.s_id = s_id;
    }

    public long getS_id() {

        return s_id;
    }

    public long getL_id() {
        return l_id;
    }

    public long getS_user_id() {
        return s_user_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setL_id(long l_id) {
        this.l_id = l_id;
    }

    public void setS_user_id(long s_user_id) {
        this.s_user_id = s_user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns an int because this field is read back with getAsInteger rather than getAsLong.
     */
    public int getMaker_id() {
        return maker_id;
    }

    public void setMaker_id(int maker_id) {
        this.maker_id = maker_id;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }
}
