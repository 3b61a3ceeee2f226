/*
 * Pairs a numeric login result code with its message text.
 */
package com.ixbetia.golfsense.data.models;

public class LoginResultCode {
    public int code;
    public String msg;

    public LoginResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
