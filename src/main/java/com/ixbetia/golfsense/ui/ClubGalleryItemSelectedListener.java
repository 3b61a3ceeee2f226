/*
 * Forwards gallery selection changes to the club grid adapter, so the adapter always knows which
 * page is centred.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the club gallery's adapter told which page is centred.
 */
class ClubGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private final HomeFragment owner;

    ClubGalleryItemSelectedListener(HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Expects the gallery's adapter to be a ClubGridAdapter; any other adapter makes this cast
     * throw. The selected position is used directly as the page number.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((ClubGridAdapter) parent.getAdapter()).setSelectedPage(position);
    }

    /**
     * With nothing selected, the adapter keeps the last page it was given.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
