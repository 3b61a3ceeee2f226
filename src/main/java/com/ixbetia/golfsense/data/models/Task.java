/*
 * Carries one unit of work as an integer kind from the constants below. It also carries an
 * optional request string, an optional JSON request and an arbitrary payload object. Each
 * constructor sets only the values it takes and leaves the rest null until a setter is called.
 */
package com.ixbetia.golfsense.data.models;

import org.json.JSONObject;

public class Task {

    /**
     * The kinds run from 0 to 18 without gaps. taskId is not checked against them, so any int is
     * accepted.
     */
    public static final int REGISTER_TASK = 0;

    public static final int LOGIN_TASK = 1;

    public static final int FORGET_PASSWORD_TASK = 2;

    public static final int SWING_DOWNLOAD_TASK = 3;

    public static final int SWING_UPLOAD_TASK = 4;

    public static final int STOP_SWING_DOWNLOAD_TASK = 5;

    public static final int STOP_SWING_UPLOAD_TASK = 6;

    public static final int PAUSE_SWING_DOWNLOAD_TASK = 7;

    public static final int PAUSE_SWING_UPLOAD_TASK = 8;

    public static final int RESUME_SWING_DOWNLOAD_TASK = 9;

    public static final int RESUME_SWING_UPLOAD_TASK = 10;

    public static final int DELETE_SWING_TASK = 11;

    public static final int GET_COMMENT_TASK = 12;

    public static final int UPDATE_COMMENT_TASK = 13;

    public static final int SWING_DOWN_UPDATE_LIST_TASK = 14;

    public static final int VERSION_TASK = 15;

    public static final int START_USERINFO_TASK = 16;

    public static final int STOP_USERINFO_TASK = 17;

    public static final int NEW_PASSWORD_TASK = 18;

    private int taskId;

    private String request;

    /**
     * Typed as Object, so reading it back needs a cast.
     */
    private Object obj;

    public Task(){
    }

    public Task( int taskId, String request, Object obj ) {
        this.taskId = taskId;
        this.request = request;
        this.obj = obj;
    }

    public Task( int taskId, String request ) {
        this.taskId = taskId;
        this.request = request;
    }

    public Task( int taskId ) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId( int taskId ) {
        this.taskId = taskId;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest( String request ) {
        this.request = request;
    }

    public JSONObject getRequestJson() {
        return requestJson;
    }

    public void setRequestJson( JSONObject requestJson ) {
        this.requestJson = requestJson;
    }

    /**
     * Kept separate from request, so setting one does not change the other.
     */
    private JSONObject requestJson;

    public Object getObj() {
        return obj;
    }

    public void setObj( Object obj ) {
        this.obj = obj;
    }
}
