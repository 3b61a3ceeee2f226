/*
 * Mutable holder for one club entry of a user update, with a getter and setter per value and no
 * validation or derived state. Integer fields default to 0 and double fields to 0.0 until set.
 */
package com.ixbetia.golfsense.data.models;

public class UpdateUserRequest$Club {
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

    /**
     * Length, posture and position are doubles while the rest are ints, so only these three keep
     * fractional values.
     */
    public double getLength() {
        return length;
    }

    public double getPosture() {
        return posture;
    }

    public double getPosition() {
        return position;
    }

    public int getFace_angle() {
        return face_angle;
    }

    public int getMake_id() {
        return make_id;
    }

    public int getModel_id() {
        return model_id;
    }

    public int getSets_id() {
        return sets_id;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public void setShaft1(int shaft1) {
        this.shaft1 = shaft1;
    }

    public void setShaft2(int shaft2) {
        this.shaft2 = shaft2;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setPosture(double posture) {
        this.posture = posture;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public void setFace_angle(int face_angle) {
        this.face_angle = face_angle;
    }

    public void setMake_id(int make_id) {
        this.make_id = make_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setSets_id(int sets_id) {
        this.sets_id = sets_id;
    }

    /**
     * These fields have package-private access, so code in the same package can read or write them
     * without the accessors.
     */
    int type1;
    int type2;
    int shaft1;
    int shaft2;
    double length;
    double posture;
    double position;
    int face_angle;
    int make_id;
    int model_id;
    int sets_id;
}
