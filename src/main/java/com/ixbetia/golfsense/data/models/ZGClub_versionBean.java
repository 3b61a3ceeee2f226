/*
 * Placeholder bean that meets the ZGBean contract with no state: toContentValues yields an empty
 * ContentValues, and fromContentValues ignores its argument and returns the same instance.
 */
package com.ixbetia.golfsense.data.models;

import android.content.ContentValues;

import java.io.Serializable;

public class ZGClub_versionBean implements ZGBean, Serializable {
    private static final String TAG = ZGClub_versionBean.class.getSimpleName();

    public ZGClub_versionBean() {
    }

    public ZGClub_versionBean(ZGClub_versionBean old) {
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        return values;
    }

    @Override
    public ZGClub_versionBean fromContentValues(ContentValues values)
    {
        return this;
    }
}
