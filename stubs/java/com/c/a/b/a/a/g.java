/*
 * Stand-in for the obfuscated "Android PList parser" PList class, see com.c.a.b.a.e.
 * Wraps a dd-plist tree as dictionaries (d), arrays (a_2) and strings (k).
 */
package com.c.a.b.a.a;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

public class g {
    private final Object root;

    public g(Object root) {
        this.root = root;
    }

    /** The root element. */
    public Object a() {
        return root;
    }

    public static Object wrap(NSObject o) {
        if (o instanceof NSDictionary) {
            return new d((NSDictionary) o);
        }
        if (o instanceof NSArray) {
            return new a_2((NSArray) o);
        }
        // Numbers, booleans and dates become k text here, unlike the library's typed classes.
        return o == null ? null : new k(o.toString());
    }
}
