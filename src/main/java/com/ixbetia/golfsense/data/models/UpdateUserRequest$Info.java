/*
 * Mutable holder for a user's profile and app settings in an update request, with one private
 * field per value, a plain getter and setter for each, and no validation. Every field starts at
 * the Java default, null or 0, except role, which starts at 2. Values such as video_record and
 * auto_save are held as int, so this class enforces no range on them.
 */
package com.ixbetia.golfsense.data.models;

public class UpdateUserRequest$Info {
    private String email;
    /**
     * The default of 2 applies to every new instance and stays unless setRole is called.
     */
    private int role = 2;
    /**
     * first_name and last_name are stored separately and start null.
     */
    private String first_name;
    private String last_name;

    /**
     * These three are independent ints, so setting one does not touch the others.
     */
    private int handicap_style;
    private int handicap_style_1;
    private int handicap_style_2;
    /**
     * height, grip_posture and grip_position are double and keep fractions, while every other
     * numeric field is int.
     */
    private double height;
    /**
     * Starts at 0 until set.
     */
    private int birth_year;
    private int gender;
    /**
     * Held as int, so this class accepts any value, not only 0 and 1.
     */
    private int right_handed;
    private double grip_posture;
    private double grip_position;
    private int is_phone_timer;
    private int impact_detect;
    private int video_record;
    private int auto_save;
    private int auto_comment;
    private int sound_effect;
    private int text_hint;
    private int power_save;

    public String getEmail() {
        return email;
    }

    /**
     * Setters store the reference as given, with no trimming or null check.
     */
    public void setEmail( String email ) {
        this.email = email;
    }

    public int getRole() {
        return role;
    }

    /**
     * Overwrites the default of 2 with any value, including 0.
     */
    public void setRole( int role ) {
        this.role = role;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name( String first_name ) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name( String last_name ) {
        this.last_name = last_name;
    }

    public int getHandicap_style() {
        return handicap_style;
    }

    public void setHandicap_style( int handicap_style ) {
        this.handicap_style = handicap_style;
    }

    public int getHandicap_style_1() {
        return handicap_style_1;
    }

    public void setHandicap_style_1( int handicap_style_1 ) {
        this.handicap_style_1 = handicap_style_1;
    }

    public int getHandicap_style_2() {
        return handicap_style_2;
    }

    public void setHandicap_style_2( int handicap_style_2 ) {
        this.handicap_style_2 = handicap_style_2;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight( double height ) {
        this.height = height;
    }

    public int getBirth_year() {
        return birth_year;
    }

    public void setBirth_year( int birth_year ) {
        this.birth_year = birth_year;
    }

    public int getGender() {
        return gender;
    }

    public void setGender( int gender ) {
        this.gender = gender;
    }

    public int getRight_handed() {
        return right_handed;
    }

    public void setRight_handed( int right_handed ) {
        this.right_handed = right_handed;
    }

    public double getGrip_posture() {
        return grip_posture;
    }

    public void setGrip_posture( double grip_posture ) {
        this.grip_posture = grip_posture;
    }

    public double getGrip_position() {
        return grip_position;
    }

    public void setGrip_position( double grip_position ) {
        this.grip_position = grip_position;
    }

    public int getIs_phone_timer() {
        return is_phone_timer;
    }

    public void setIs_phone_timer( int is_phone_timer ) {
        this.is_phone_timer = is_phone_timer;
    }

    public int getImpact_detect() {
        return impact_detect;
    }

    public void setImpact_detect( int impact_detect ) {
        this.impact_detect = impact_detect;
    }

    public int getVideo_record() {
        return video_record;
    }

    public void setVideo_record( int video_record ) {
        this.video_record = video_record;
    }

    public int getAuto_save() {
        return auto_save;
    }

    public void setAuto_save( int auto_save ) {
        this.auto_save = auto_save;
    }

    public int getAuto_comment() {
        return auto_comment;
    }

    public void setAuto_comment( int auto_comment ) {
        this.auto_comment = auto_comment;
    }

    public int getSound_effect() {
        return sound_effect;
    }

    public void setSound_effect( int sound_effect ) {
        this.sound_effect = sound_effect;
    }

    public int getText_hint() {
        return text_hint;
    }

    public void setText_hint( int text_hint ) {
        this.text_hint = text_hint;
    }

    public int getPower_save() {
        return power_save;
    }

    public void setPower_save( int power_save ) {
        this.power_save = power_save;
    }
}
