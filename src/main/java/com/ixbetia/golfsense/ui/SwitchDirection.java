/*
 * Direction for switchClubType; any value other than left moves right.
 */
package com.ixbetia.golfsense.ui;

enum SwitchDirection {
    left, right
}
