/*
 * Wraps a club list entry so that lists can be sorted; compareTo defers to ZGClubsBean's own
 * ordering of the club that stands for the entry.
 */
package com.ixbetia.golfsense.data.models;

import java.util.ArrayList;

/**
 * One entry of a club list: a single club, or an iron set whose first club stands for the set.
 * Items sort by that club's types.
 */
public class ClubInfoItem implements Comparable<ClubInfoItem> {
    public boolean isIronSet;
    public ZGClubsBean club;
    public ArrayList<ZGClubsBean> ironClubs;

    public ClubInfoItem(boolean isIronSet, ZGClubsBean club, ArrayList<ZGClubsBean> ironClubs) {
        this.isIronSet = isIronSet;
        this.club = club;
        this.ironClubs = ironClubs;
    }

    private ZGClubsBean first() {
        // For an iron set, ironClubs must hold at least one club, or get(0) throws.
        return isIronSet ? ironClubs.get(0) : club;
    }

    @Override
    public int compareTo(ClubInfoItem o) {
        return first().compareTo(o.first());
    }
}
