/*
 * Holds one swing's motion samples as float arrays for the club head and the hand, with their
 * lengths, separate data and frame indices for top, impact and end of swing, plus the time
 * interval, hand and club_type_1. genLog renders every scalar field as newline-separated
 * name=value lines, leaving out the two arrays.
 */
package com.ixbetia.golfsense.data.models;

public class MotionData {
    public int clubHeadDataLength;
    public int handDataLength;
    public float[] clubHeadData;
    public float[] handData;
    public int dataTopSwingIndex;
    public int dataImpactIndex;
    public int dataEndSwingIndex;
    public int frameTopIndex;
    public int frameDownStartIndex;
    public int frameImpactIndex;
    public int frameEndIndex;
    public float timeInterval;
    public int hand;
    public int club_type_1;

    public void printLog() {
    }

    public String genLog() {
        return "clubHeadDataLength=" + clubHeadDataLength + "\n" +
                "handDataLength=" + handDataLength + "\n" +
                "dataTopSwingIndex=" + dataTopSwingIndex + "\n" +
                "dataImpactIndex=" + dataImpactIndex + "\n" +
                "dataEndSwingIndex=" + dataEndSwingIndex + "\n" +
                "frameTopIndex=" + frameTopIndex + "\n" +
                "frameDownStartIndex=" + frameDownStartIndex + "\n" +
                "frameImpactIndex=" + frameImpactIndex + "\n" +
                "frameEndIndex=" + frameEndIndex + "\n" +
                "timeInterval=" + timeInterval + "\n" +
                "hand=" + hand + "\n" +
                "club_type_1=" + club_type_1 + "\n";
    }
}
