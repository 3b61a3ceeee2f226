/*
 * Stand-in for the obfuscated "Android PList parser" Dict class, see com.c.a.b.a.e.
 */
package com.c.a.b.a.a;

import com.dd.plist.NSDictionary;

public class d {
    private final NSDictionary dict;

    d(NSDictionary dict) {
        this.dict = dict;
    }

    /** The array under a key. */
    public a_2 c(String key) {
        return (a_2) g.wrap(dict.objectForKey(key));
    }

    /** The string under a key. */
    public k b(String key) {
        return (k) g.wrap(dict.objectForKey(key));
    }
}
