/*
 * Represents one action-feed row as five numbers: which user did which kind of action, to which
 * kind and id of object, and when. toContentValues writes them under column-named keys, and
 * fromContentValues reads the same keys back into this instance, so the two round-trip. Action
 * codes come in pairs, the second of each pair being a separate constant with an _S suffix.
 */
package com.ixbetia.golfsense.data.models;

import android.content.ContentValues;

import java.io.Serializable;

public class ZGAction_feedsBean implements ZGBean, Serializable{
    /**
     * Matches the 0 that the no-argument constructor stores in action_type.
     */
    public static final int ACTION_TYPE_NONE = 0 ;
    /**
     * 创建
     */
    public static final int ACTION_TYPE_CREATE = 1 ;
    /**
     * Plain codes run from 1 to 6 and their _S partners from 7 to 12, each 6 higher. The session
     * pair breaks that pattern: 13 and 14 pair with 15 and 16.
     */
    public static final int ACTION_TYPE_CREATE_S = 7 ;

    /**
     * 更新
     */
    public static final int ACTION_TYPE_UPDATE = 2 ;
    public static final int ACTION_TYPE_UPDATE_S = 8 ;

    /**
     *  删除
     */
    public static final int ACTION_TYPE_DELETE = 3 ;
    public static final int ACTION_TYPE_DELETE_S = 9 ;

    /**
     * 更新userinfo
     */
    public static final int ACTION_TYPE_UPDATE_USERINFO = 4 ;
    public static final int ACTION_TYPE_UPDATE_USERINFO_S = 10 ;

    public static final int ACTION_TYPE_UPDATE_USERCLUBS = 5 ;
    public static final int ACTION_TYPE_UPDATE_USERCLUBS_S = 11 ;

    public static final int ACTION_TYPE_UPDATE_USERPORTRAIT = 6 ;
    public static final int ACTION_TYPE_UPDATE_USERPORTRAIT_S = 12 ;

    public static final int ACTION_TYPE_CREATE_SESSION = 13 ;
    public static final int ACTION_TYPE_CREATE_SESSION_S = 15 ;

    public static final int ACTION_TYPE_UPDATE_SESSION = 14 ;
    public static final int ACTION_TYPE_UPDATE_SESSION_S = 16 ;

   /**
    * Object types run from 1 to 5 and go into related_object_type.
    */
   public static final int OBJECT_TYPE_SWING = 1 ;
   public static final int OBJECT_TYPE_USER = 2;
   public static final int OBJECT_TYPE_CLUBS = 3 ;
   public static final int OBJECT_TYPE_PORTRAIT = 4 ;
   public static final int OBJECT_TYPE_SESSION = 5 ;

    private static final String TAG = ZGAction_feedsBean.class.getSimpleName();
    /**
     * Copies all five values field by field. A null argument throws NullPointerException.
     */
    public ZGAction_feedsBean(ZGAction_feedsBean bean){
        this.user_id = bean.user_id;
        this.action_type = bean.action_type;
        this.related_object_type = bean.related_object_type;
        this.related_object_id = bean.related_object_id;
        this.exact_timestamp = bean.exact_timestamp;
    }

    public ZGAction_feedsBean(){
        this.user_id = 0;
        this.action_type = 0;
        this.related_object_type = 0;
        this.related_object_id = 0;
        this.exact_timestamp = 0;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues  contentValues = new ContentValues();
        contentValues.put("user_id",user_id);
        contentValues.put("action_type",action_type);
        contentValues.put("related_object_type",related_object_type);
        contentValues.put("related_object_id",related_object_id);
        contentValues.put("exact_timestamp",exact_timestamp);
        return contentValues;
    }

    @Override
    public ZGAction_feedsBean fromContentValues(ContentValues values) {
        user_id = values.getAsLong("user_id");
        action_type = values.getAsInteger("action_type");
        related_object_type = values.getAsInteger("related_object_type");
        related_object_id = values.getAsLong("related_object_id");
        exact_timestamp = values.getAsLong("exact_timestamp");
        // Returns this, so the call can be chained after construction.
        return this;
    }
    private long user_id;

    private int action_type;

    private int related_object_type;

    private long related_object_id;

    private long exact_timestamp;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public int getRelated_object_type() {
        return related_object_type;
    }

    public void setRelated_object_type(int related_object_type) {
        this.related_object_type = related_object_type;
    }

    public long getRelated_object_id() {
        return related_object_id;
    }

    public void setRelated_object_id(long related_object_id) {
        this.related_object_id = related_object_id;
    }

    public long getExact_timestamp() {
        return exact_timestamp;
    }

    public void setExact_timestamp(long exact_timestamp) {
        this.exact_timestamp = exact_timestamp;
    }

}
