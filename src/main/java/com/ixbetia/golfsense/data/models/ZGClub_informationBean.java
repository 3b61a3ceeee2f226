/*
 * Holds one club model row and converts it to and from ContentValues, keyed by the same
 * capitalized names as the fields. Make_ID, Make_Name, Type_1 and Type_2 are the same column names
 * that SortedMakeIds filters on and reads. The no-argument constructor gives every string an empty
 * string and every number 0, so a fresh bean has no null strings.
 */
package com.ixbetia.golfsense.data.models;

import android.content.ContentValues;

import java.io.Serializable;

public class ZGClub_informationBean implements ZGBean,Serializable {

    private static final String TAG = ZGClub_informationBean.class.getSimpleName();
    /**
     * Copies every field, sharing the same String references. A null argument throws
     * NullPointerException.
     */
    public ZGClub_informationBean(ZGClub_informationBean bean){
        this.Make_ID = bean.Make_ID;
        this.Model_ID = bean.Model_ID;
        this.Make_Name = bean.Make_Name;
        this.Model_Name = bean.Model_Name;
        this.Type_1 = bean.Type_1;
        this.Type_2 = bean.Type_2;
        this.Loft = bean.Loft;
        this.Length = bean.Length;
        this.Shaft = bean.Shaft;
        this.Flex = bean.Flex;
        this.icon_index = bean.icon_index;
    }

    /**
     * Empty strings rather than null mean a fresh bean's toContentValues stores empty text, not
     * null, for Make_Name, Model_Name, Shaft, Flex and icon_index.
     */
    public ZGClub_informationBean(){
        this.Make_ID = 0;
        this.Model_ID = 0;
        this.Make_Name = "";
        this.Model_Name = "";
        this.Type_1 = 0;
        this.Type_2 = 0;
        this.Loft = 0;
        this.Length = 0;
        this.Shaft = "";
        this.Flex = "";
        this.icon_index = "";
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues  contentValues = new ContentValues();
        contentValues.put("Make_ID",Make_ID);
        contentValues.put("Model_ID",Model_ID);
        contentValues.put("Make_Name",Make_Name);
        contentValues.put("Model_Name",Model_Name);
        contentValues.put("Type_1",Type_1);
        contentValues.put("Type_2",Type_2);
        contentValues.put("Loft",Loft);
        contentValues.put("Length",Length);
        contentValues.put("Shaft",Shaft);
        contentValues.put("Flex",Flex);
        contentValues.put("icon_index",icon_index);
        return contentValues;
    }

    @Override
    public ZGClub_informationBean fromContentValues(ContentValues values) {
        Make_ID = values.getAsInteger("Make_ID");
        Model_ID = values.getAsInteger("Model_ID");
        Make_Name = values.getAsString("Make_Name");
        Model_Name = values.getAsString("Model_Name");
        Type_1 = values.getAsInteger("Type_1");
        Type_2 = values.getAsInteger("Type_2");
        Loft = values.getAsInteger("Loft");
        Length = values.getAsDouble("Length");
        Shaft = values.getAsString("Shaft");
        Flex = values.getAsString("Flex");
        icon_index = values.getAsString("icon_index");
        return this;
    }
    private int Make_ID;

    private int Model_ID;

    private String Make_Name;

    private String Model_Name;

    private int Type_1;

    private int Type_2;

    /**
     * Loft is an int while Length is a double, so only length keeps fractions.
     */
    private int Loft;

    private double Length;

    private String Shaft;

    private String Flex;

    /**
     * Held as a String, not a number.
     */
    private String icon_index;

    public int getMake_ID() {
        return Make_ID;
    }

    public void setMake_ID(int value) {
        this.Make_ID = value;
    }

    public int getModel_ID() {
        return Model_ID;
    }

    public void setModel_ID(int value) {
        this.Model_ID = value;
    }

    public String getMake_Name() {
        return Make_Name;
    }

    public void setMake_Name(String value) {
        this.Make_Name = value;
    }

    public String getModel_Name() {
        return Model_Name;
    }

    public void setModel_Name(String value) {
        this.Model_Name = value;
    }

    public int getType_1() {
        return Type_1;
    }

    public void setType_1(int value) {
        this.Type_1 = value;
    }

    public int getType_2() {
        return Type_2;
    }

    public void setType_2(int value) {
        this.Type_2 = value;
    }

    public int getLoft() {
        return Loft;
    }

    public void setLoft(int value) {
        this.Loft = value;
    }

    public double getLength() {
        return Length;
    }

    public void setLength(double value) {
        this.Length = value;
    }

    public String getShaft() {
        return Shaft;
    }

    public void setShaft(String value) {
        this.Shaft = value;
    }

    public String getFlex() {
        return Flex;
    }

    public void setFlex(String value) {
        this.Flex = value;
    }
    public String getIcon_index() {
        return icon_index;
    }
    public void setIcon_index(String icon_index) {
        this.icon_index = icon_index;
    }

}
