/*
 * Pairs a numeric registration result code with its message text.
 */
package com.ixbetia.golfsense.data.models;

public class RegisterResultCode {
    public int code;
    public String msg;

    public RegisterResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
