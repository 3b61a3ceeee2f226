/*
 * Holds one swing's start, end and peak points, speed, angle, distance and a selection flag for
 * its owning fragment.
 */
package com.ixbetia.golfsense.ui;

class SwingSample {
    SwingSample(SwingGoalsFragment owner) {
        super();
        this.owner = owner;
    }

    final SwingGoalsFragment owner;
    boolean selected;
    double startX, startY, endX, endY, peakX, peakY, speed, angle, distance;
}
