/*
 * Plain mutable holder that pairs a club name and an int clubSize with one ZGSwingsBean, set and
 * read through getters and setters that do no checks.
 */
package com.ixbetia.golfsense.data.models;

public class HistoryGroupChildData {
    private String clubName;
    private int clubSize;
    private ZGSwingsBean zgSwingsBean;

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getClubSize() {
        return clubSize;
    }

    public void setClubSize(int clubSize) {
        this.clubSize = clubSize;
    }

    public ZGSwingsBean getZgSwingsBean() {
        return zgSwingsBean;
    }

    public void setZgSwingsBean(ZGSwingsBean zgSwingsBean) {
        this.zgSwingsBean = zgSwingsBean;
    }
}
