/*
 * Plain holder for a bar's four edges, center point, height and width.
 */
package com.ixbetia.golfsense.ui;

class BarBounds{
    float top;
    float left;
    float right;
    float bottom;
    float centerX;
    float centerY;
    float height;
    float width;
}
