/*
 * Holds one swing record as a flat set of fields: club setup, swing timing and frame ranges, three
 * Bézier points, location, user and device identifiers, raw swing data and a status code. Each
 * field has a plain getter and, apart from status, a setter that stores the value as given, with
 * no checks, conversions or side effects. The object therefore keeps no rules between fields.
 * Fields that were never set keep Java defaults: 0 or 0.0 for numbers and null for strings. Status
 * starts at HTTP 200 and has no setter.
 */
package com.ixbetia.golfsense.data.models;

import java.net.HttpURLConnection;

public class FetchSwingResult {
    /**
     * Fields are package-private, so any class in com.ixbetia.golfsense.data.models can read or
     * write them directly and skip the accessors. The snake_case names carry over unchanged into
     * the getter and setter names.
     */
    int back_radius_narrow;
    double back_tempo_slow;
    /**
     * The three Bézier points are stored as six separate coordinates. Nothing here checks that
     * start, mid and end belong together or lie in any range.
     */
    double bezier_end_x;
    double bezier_end_y;
    double bezier_mid_x;
    double bezier_mid_y;
    double bezier_start_x;
    double bezier_start_y;
    /**
     * client_created and client_id are long, while client_session_id is int. setClient_session_id
     * cannot hold a value above 2147483647, so a caller holding a long must narrow it first.
     */
    long client_created;
    long client_id;
    int client_session_id;
    /**
     * club_type is a String, while club_type_1 and club_type_2 below are ints. They are separate
     * fields and no code here derives one from the others, so updating one leaves the others as
     * they were.
     */
    String club_type;
    double club_face_gesture_GOF;
    double club_length;
    double club_position;
    double club_posture;
    int club_shaft_1;
    int club_shaft_2;
    int club_type_1;
    int club_type_2;
    /**
     * created_at and updated_at are kept as raw strings and are never parsed or compared, so any
     * format, an empty string or null is accepted.
     */
    String created_at;
    String device;
    /**
     * The down frame range and down_samples are stored separately. Nothing enforces
     * down_start_frame <= down_end_frame or ties down_samples to the width of that range.
     */
    int down_end_frame;
    double down_impact_time;
    int down_radius_wide;
    int down_samples;
    int down_start_frame;
    double end_club_posture;
    double end_time;
    /**
     * face_angle is an int, while the club measurements around it are doubles, so a fractional
     * angle cannot be held here.
     */
    int face_angle;
    /**
     * Latitude and longitude are plain doubles with no range check. An unset location reads as
     * 0.0, 0.0, which this class alone cannot tell apart from a real point at those coordinates.
     */
    double geo_lat;
    double geo_lon;
    int hand;
    double hand_fit;
    double hand_speed;
    double hip_rotation_after;
    double hip_rotation_before;
    long id;
    int impact_detect;
    double impact_speed;
    /**
     * is_favorite and is_hip_open are ints rather than booleans, and the setters accept any int.
     * How a nonzero value is read is up to the caller.
     */
    int is_favorite;
    int is_hip_open;
    int maker_id;
    int model_id;
    String notes;
    /**
     * origin_data_format is a plain int stored beside swing_origin_data. Nothing here checks it
     * against the string's content.
     */
    int origin_data_format;
    String package_name;
    double score;
    /**
     * swing_origin_data and swing_origin_size are set independently. The size is whatever the
     * caller stored and is not recomputed from the string's length.
     */
    String swing_origin_data;
    long swing_origin_size;
    int swing_type;
    double top_holding_time;
    double trace_direction;
    int transition_tempo_fast;
    double twist_rotation_rate;
    double twist_time;
    double up_A_time;
    double up_B_time;
    double up_club_posture;
    double up_down_GOF;
    /**
     * Like the down range, the up frames and up_samples carry no ordering or count check between
     * them.
     */
    int up_end_frame;
    int up_samples;
    int up_start_frame;
    String updated_at;
    /**
     * user_height is a primitive held in this record. Setting it changes only this object and has
     * no link to user_id or user_uuid.
     */
    double user_height;
    long user_id;
    String user_uuid;
    String uuid;
    /**
     * Initialized to HttpURLConnection.HTTP_OK, which is 200, so a freshly built object reports
     * success unless code in this package assigns the field directly.
     */
    int status = HttpURLConnection.HTTP_OK;

    /**
     * Every accessor pair below has this shape: the getter returns the field and the setter
     * overwrites it, with no validation. Adding a field here means adding the field plus a
     * matching pair.
     */
    public int getBack_radius_narrow() {
        return back_radius_narrow;
    }

    public void setBack_radius_narrow(int back_radius_narrow) {
        this.back_radius_narrow = back_radius_narrow;
    }

    public double getBack_tempo_slow() {
        return back_tempo_slow;
    }

    public void setBack_tempo_slow(double back_tempo_slow) {
        this.back_tempo_slow = back_tempo_slow;
    }

    public double getBezier_end_x() {
        return bezier_end_x;
    }

    public void setBezier_end_x(double bezier_end_x) {
        this.bezier_end_x = bezier_end_x;
    }

    public double getBezier_end_y() {
        return bezier_end_y;
    }

    public void setBezier_end_y(double bezier_end_y) {
        this.bezier_end_y = bezier_end_y;
    }

    public double getBezier_mid_x() {
        return bezier_mid_x;
    }

    public void setBezier_mid_x(double bezier_mid_x) {
        this.bezier_mid_x = bezier_mid_x;
    }

    public double getBezier_mid_y() {
        return bezier_mid_y;
    }

    public void setBezier_mid_y(double bezier_mid_y) {
        this.bezier_mid_y = bezier_mid_y;
    }

    public double getBezier_start_x() {
        return bezier_start_x;
    }

    public void setBezier_start_x(double bezier_start_x) {
        this.bezier_start_x = bezier_start_x;
    }

    public double getBezier_start_y() {
        return bezier_start_y;
    }

    public void setBezier_start_y(double bezier_start_y) {
        this.bezier_start_y = bezier_start_y;
    }

    public long getClient_created() {
        return client_created;
    }

    public void setClient_created(long client_created) {
        this.client_created = client_created;
    }

    public long getClient_id() {
        return client_id;
    }

    public void setClient_id(long client_id) {
        this.client_id = client_id;
    }

    public int getClient_session_id() {
        return client_session_id;
    }

    public void setClient_session_id(int client_session_id) {
        this.client_session_id = client_session_id;
    }

    public double getClub_face_gesture_GOF() {
        return club_face_gesture_GOF;
    }

    public void setClub_face_gesture_GOF(double club_face_gesture_GOF) {
        this.club_face_gesture_GOF = club_face_gesture_GOF;
    }

    public double getClub_length() {
        return club_length;
    }

    public void setClub_length(double club_length) {
        this.club_length = club_length;
    }

    public double getClub_position() {
        return club_position;
    }

    public void setClub_position(double club_position) {
        this.club_position = club_position;
    }

    public double getClub_posture() {
        return club_posture;
    }

    public void setClub_posture(double club_posture) {
        this.club_posture = club_posture;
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

    /**
     * Returns null when no club type has been set, so callers that compare or print it must handle
     * null.
     */
    public String getClub_type() {
        return club_type;
    }

    public void setClub_type(String club_type) {
        this.club_type = club_type;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getDown_end_frame() {
        return down_end_frame;
    }

    public void setDown_end_frame(int down_end_frame) {
        this.down_end_frame = down_end_frame;
    }

    public double getDown_impact_time() {
        return down_impact_time;
    }

    public void setDown_impact_time(double down_impact_time) {
        this.down_impact_time = down_impact_time;
    }

    public int getDown_radius_wide() {
        return down_radius_wide;
    }

    public void setDown_radius_wide(int down_radius_wide) {
        this.down_radius_wide = down_radius_wide;
    }

    public int getDown_samples() {
        return down_samples;
    }

    public void setDown_samples(int down_samples) {
        this.down_samples = down_samples;
    }

    public int getDown_start_frame() {
        return down_start_frame;
    }

    public void setDown_start_frame(int down_start_frame) {
        this.down_start_frame = down_start_frame;
    }

    public double getEnd_club_posture() {
        return end_club_posture;
    }

    public void setEnd_club_posture(double end_club_posture) {
        this.end_club_posture = end_club_posture;
    }

    public double getEnd_time() {
        return end_time;
    }

    public void setEnd_time(double end_time) {
        this.end_time = end_time;
    }

    public int getFace_angle() {
        return face_angle;
    }

    public void setFace_angle(int face_angle) {
        this.face_angle = face_angle;
    }

    public double getGeo_lat() {
        return geo_lat;
    }

    public void setGeo_lat(double geo_lat) {
        this.geo_lat = geo_lat;
    }

    public double getGeo_lon() {
        return geo_lon;
    }

    public void setGeo_lon(double geo_lon) {
        this.geo_lon = geo_lon;
    }

    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public double getHand_fit() {
        return hand_fit;
    }

    public void setHand_fit(double hand_fit) {
        this.hand_fit = hand_fit;
    }

    public double getHand_speed() {
        return hand_speed;
    }

    public void setHand_speed(double hand_speed) {
        this.hand_speed = hand_speed;
    }

    public double getHip_rotation_after() {
        return hip_rotation_after;
    }

    public void setHip_rotation_after(double hip_rotation_after) {
        this.hip_rotation_after = hip_rotation_after;
    }

    public double getHip_rotation_before() {
        return hip_rotation_before;
    }

    public void setHip_rotation_before(double hip_rotation_before) {
        this.hip_rotation_before = hip_rotation_before;
    }

    /**
     * id is long, so identifiers beyond int range pass through setId and getId without loss.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getImpact_detect() {
        return impact_detect;
    }

    public void setImpact_detect(int impact_detect) {
        this.impact_detect = impact_detect;
    }

    public double getImpact_speed() {
        return impact_speed;
    }

    public void setImpact_speed(double impact_speed) {
        this.impact_speed = impact_speed;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getIs_hip_open() {
        return is_hip_open;
    }

    public void setIs_hip_open(int is_hip_open) {
        this.is_hip_open = is_hip_open;
    }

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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getOrigin_data_format() {
        return origin_data_format;
    }

    public void setOrigin_data_format(int origin_data_format) {
        this.origin_data_format = origin_data_format;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getSwing_origin_data() {
        return swing_origin_data;
    }

    /**
     * Stores the string reference as given and does not update swing_origin_size.
     */
    public void setSwing_origin_data(String swing_origin_data) {
        this.swing_origin_data = swing_origin_data;
    }

    public long getSwing_origin_size() {
        return swing_origin_size;
    }

    public void setSwing_origin_size(long swing_origin_size) {
        this.swing_origin_size = swing_origin_size;
    }

    public int getSwing_type() {
        return swing_type;
    }

    public void setSwing_type(int swing_type) {
        this.swing_type = swing_type;
    }

    public double getTop_holding_time() {
        return top_holding_time;
    }

    public void setTop_holding_time(double top_holding_time) {
        this.top_holding_time = top_holding_time;
    }

    public double getTrace_direction() {
        return trace_direction;
    }

    public void setTrace_direction(double trace_direction) {
        this.trace_direction = trace_direction;
    }

    public int getTransition_tempo_fast() {
        return transition_tempo_fast;
    }

    public void setTransition_tempo_fast(int transition_tempo_fast) {
        this.transition_tempo_fast = transition_tempo_fast;
    }

    public double getTwist_rotation_rate() {
        return twist_rotation_rate;
    }

    public void setTwist_rotation_rate(double twist_rotation_rate) {
        this.twist_rotation_rate = twist_rotation_rate;
    }

    public double getTwist_time() {
        return twist_time;
    }

    public void setTwist_time(double twist_time) {
        this.twist_time = twist_time;
    }

    public double getUp_A_time() {
        return up_A_time;
    }

    public void setUp_A_time(double up_A_time) {
        this.up_A_time = up_A_time;
    }

    public double getUp_B_time() {
        return up_B_time;
    }

    public void setUp_B_time(double up_B_time) {
        this.up_B_time = up_B_time;
    }

    public double getUp_club_posture() {
        return up_club_posture;
    }

    public void setUp_club_posture(double up_club_posture) {
        this.up_club_posture = up_club_posture;
    }

    public double getUp_down_GOF() {
        return up_down_GOF;
    }

    public void setUp_down_GOF(double up_down_GOF) {
        this.up_down_GOF = up_down_GOF;
    }

    public int getUp_end_frame() {
        return up_end_frame;
    }

    public void setUp_end_frame(int up_end_frame) {
        this.up_end_frame = up_end_frame;
    }

    public int getUp_samples() {
        return up_samples;
    }

    public void setUp_samples(int up_samples) {
        this.up_samples = up_samples;
    }

    public int getUp_start_frame() {
        return up_start_frame;
    }

    public void setUp_start_frame(int up_start_frame) {
        this.up_start_frame = up_start_frame;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public double getUser_height() {
        return user_height;
    }

    public void setUser_height(double user_height) {
        this.user_height = user_height;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * This is the only accessor for status; there is no setStatus. Outside the package the value
     * can be read through this class's methods but not changed.
     */
    public int getStatus() {
        return status;
    }
}
