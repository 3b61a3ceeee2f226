/*
 * Stand-in for the obfuscated "Android PList parser" String class, see com.c.a.b.a.e.
 */
package com.c.a.b.a.a;

public class k {
    private final String value;

    k(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
