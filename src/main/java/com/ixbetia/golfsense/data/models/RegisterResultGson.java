/*
 * Carries a registration response: status, user id, authentication token and message. It has only
 * getters and no constructor arguments, so the fields keep 0 or null unless filled by reflection.
 */
package com.ixbetia.golfsense.data.models;

public class RegisterResultGson {
    private int status;
    private long user_id;
    private String authentication_token;
    private String message;

    public int getStatus() {
        return status;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getAuthentication_token() {
        return authentication_token;
    }

    public String getMessage() {
        return message;
    }
}
