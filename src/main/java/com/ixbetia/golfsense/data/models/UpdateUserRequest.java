/*
 * Groups one Info object, an array of Club entries and a portrait string into a single update
 * payload. All three start null and are set independently.
 */
package com.ixbetia.golfsense.data.models;

public class UpdateUserRequest {
    private UpdateUserRequest$Info info;
    private UpdateUserRequest$Club[] clubs;
    private String portrait;

    public UpdateUserRequest$Info getInfo() {
        return info;
    }

    public void setInfo( UpdateUserRequest$Info info ) {
        this.info = info;
    }

    public UpdateUserRequest$Club[] getClubs() {
        return clubs;
    }

    public void setClubs( UpdateUserRequest$Club[] clubs ) {
        this.clubs = clubs;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait( String portrait ) {
        this.portrait = portrait;
    }
}
