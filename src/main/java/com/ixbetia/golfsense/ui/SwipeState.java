package com.ixbetia.golfsense.ui;

/**
 * this class is used to define swipe state.
 */
enum SwipeState {
    /**
     * Which side of the open row is showing; nomarlView means no side.
     */
    leftView, rightView, nomarlView
}
