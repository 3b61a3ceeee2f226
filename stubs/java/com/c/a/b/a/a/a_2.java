/*
 * Stand-in for the obfuscated "Android PList parser" Array class, see com.c.a.b.a.e.
 */
package com.c.a.b.a.a;

import com.dd.plist.NSArray;

public class a_2 {
    private final NSArray array;

    a_2(NSArray array) {
        this.array = array;
    }

    public int size() {
        return array.count();
    }

    /** The element at an index. */
    public Object b(int index) {
        return g.wrap(array.objectAtIndex(index));
    }
}
