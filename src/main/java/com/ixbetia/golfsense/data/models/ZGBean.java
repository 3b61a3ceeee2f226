/*
 * Contract for beans that convert to and from Android ContentValues.
 */
package com.ixbetia.golfsense.data.models;

import android.content.ContentValues;

public interface ZGBean {
    public ContentValues toContentValues();
    public ZGBean fromContentValues(ContentValues values);
}
