/*
 * Exposes the parsed sign-in reply through getters only; nothing here writes the fields.
 */
package com.ixbetia.golfsense.data.models;

/**
 * Reply of users/sign_in, parsed with Gson. The user carries the profile fields of
 * FetchUserResult.Info plus the auth token and the clubs.
 */
public class LoginResult {
    /**
     * Gson fills these package-private fields by matching their names to the JSON keys, so
     * renaming one breaks parsing; absent keys leave 0 or null.
     */
    int status;
    String message;
    String portrait;
    User user;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPortrait() {
        return portrait;
    }

    public User getUser() {
        return user;
    }

    public static class User extends FetchUserResult.Info {
        String authentication_token;
        Club[] clubs;

        public String getAuthentication_token() {
            return authentication_token;
        }

        public Club[] getClubs() {
            return clubs;
        }
    }

    /**
     * Adds no fields; the clubs array uses this type for its elements.
     */
    public static class Club extends FetchUserResult.Club {
    }
}
