/*
 * Groups swing ids under a pair of club type values; both types are 0 until set.
 */
package com.ixbetia.golfsense.data.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The swings of one club type within the current session.
 */
public class SessionClubGroup {
    private int type1;
    private int type2;
    private List<Long> swingIds = new ArrayList<Long>();

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    /**
     * Returns the live list, so callers add and remove ids on it directly.
     */
    public List<Long> getSwingIds() {
        return swingIds;
    }
}
