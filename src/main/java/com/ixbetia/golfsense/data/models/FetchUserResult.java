/*
 * Groups a user's profile (Info), the user's clubs (a Club array), a portrait string and a status
 * code into one result object. The outer fields have getters and setters, while Info and Club
 * expose getters only. Nothing in this file sets their fields, so they stay at Java defaults
 * unless written directly. Info and Club are static nested classes, so they hold no reference to a
 * FetchUserResult and can be created on their own.
 */
package com.ixbetia.golfsense.data.models;

public class FetchUserResult {
    private Info info;
    private Club[] clubs;
    private String portrait;

    /**
     * status has no initializer and no accessor, so it starts at 0, unlike the status in
     * FetchSwingResult, which starts at 200. Only code in this package can read or set it.
     */
    int status;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Returns the stored array itself, not a copy, so changing an element through the result
     * changes this object. Returns null if setClubs was never called.
     */
    public Club[] getClubs() {
        return clubs;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here.
     */
    public void setClubs(Club[] clubs) {
        this.clubs = clubs;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * Fields are package-private and have no setters, so code outside the package can only read
     * them. Ints such as right_handed, unit or sound_effect hold whatever number was written, with
     * no range check.
     */
    public static class Info {
        int auto_comment;
        int auto_save;
        int birth_year;
        String created_at;
        String email;
        String first_name;
        int gender;
        String goals;
        double grip_position;
        double grip_posture;
        int handicap_style;
        int handicap_style_1;
        int handicap_style_2;
        double height;
        /**
         * id is long here, as are Club.id and Club.user_id.
         */
        long id;
        int impact_detect;
        int is_phone_timer;
        String last_name;
        int power_save;
        int right_handed;
        int role;
        int sound_effect;
        int text_hint;
        int unit;
        String updated_at;
        String user_image_content_type;
        String user_image_file_name;
        int user_image_file_size;
        String user_image_fingerprint;
        String uuid;
        String versions;
        int video_record;

        public int getAuto_comment() {
            return auto_comment;
        }

        public int getAuto_save() {
            return auto_save;
        }

        public int getBirth_year() {
            return birth_year;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getEmail() {
            return email;
        }

        public String getFirst_name() {
            return first_name;
        }

        public int getGender() {
            return gender;
        }

        public String getGoals() {
            return goals;
        }

        public double getGrip_position() {
            return grip_position;
        }

        public double getGrip_posture() {
            return grip_posture;
        }

        public int getHandicap_style() {
            return handicap_style;
        }

        public int getHandicap_style_1() {
            return handicap_style_1;
        }

        public int getHandicap_style_2() {
            return handicap_style_2;
        }

        public double getHeight() {
            return height;
        }

        public long getId() {
            return id;
        }

        public int getImpact_detect() {
            return impact_detect;
        }

        public int getIs_phone_timer() {
            return is_phone_timer;
        }

        public String getLast_name() {
            return last_name;
        }

        public int getPower_save() {
            return power_save;
        }

        public int getRight_handed() {
            return right_handed;
        }

        public int getRole() {
            return role;
        }

        public int getSound_effect() {
            return sound_effect;
        }

        public int getText_hint() {
            return text_hint;
        }

        public int getUnit() {
            return unit;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUser_image_content_type() {
            return user_image_content_type;
        }

        public String getUser_image_file_name() {
            return user_image_file_name;
        }

        public int getUser_image_file_size() {
            return user_image_file_size;
        }

        public String getUser_image_fingerprint() {
            return user_image_fingerprint;
        }

        public String getUuid() {
            return uuid;
        }

        public String getVersions() {
            return versions;
        }

        public int getVideo_record() {
            return video_record;
        }
    }



    /**
     * Club's fields resemble the club setup fields of FetchSwingResult under shorter names (type1,
     * shaft1, length, position, posture), but no code in this file copies values between the two.
     */
    public static class Club {
        String created_at;
        int face_angle;
        long id;
        double length;
        int maker_id;
        int model_id;
        double position;
        double posture;
        int set_id;
        int shaft1;
        int shaft2;
        int type1;
        int type2;
        String updated_at;
        long user_id;

        /**
         * The getters are listed in a different order from the fields. Each returns its field,
         * which is null for the date strings and zero for the numbers if never written.
         */
        public String getUpdated_at() {
            return updated_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getFace_angle() {
            return face_angle;
        }

        public long getId() {
            return id;
        }

        public double getLength() {
            return length;
        }

        public int getMaker_id() {
            return maker_id;
        }

        public int getModel_id() {
            return model_id;
        }

        public double getPosition() {
            return position;
        }

        public double getPosture() {
            return posture;
        }

        public int getSet_id() {
            return set_id;
        }

        public int getType1() {
            return type1;
        }

        public int getType2() {
            return type2;
        }

        public int getShaft1() {
            return shaft1;
        }

        public int getShaft2() {
            return shaft2;
        }

        public long getUser_id() {
            return user_id;
        }
    }
}
