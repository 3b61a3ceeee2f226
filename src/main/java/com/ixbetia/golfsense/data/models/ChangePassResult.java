/*
 * Holds the status code and message returned when a password change is attempted.
 */
package com.ixbetia.golfsense.data.models;

/**
 * Code and message pair for a change-password result.
 */
public class ChangePassResult {
    public int code;
    public String msg;

    public ChangePassResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
