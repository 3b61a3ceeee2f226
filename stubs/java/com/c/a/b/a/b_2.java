/*
 * Stand-in for the obfuscated "Android PList parser" handler (PListXMLHandler), see e.java.
 * Holds the plist the parser produced.
 */
package com.c.a.b.a;

import com.c.a.b.a.a.g;

public class b_2 {
    g plist;

    public g a() {
        return plist;
    }
}
