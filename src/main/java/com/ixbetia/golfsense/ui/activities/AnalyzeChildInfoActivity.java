/*
 * Shows one of eight info pages in an image gallery, picked by an integer code that the launching
 * intent passes as an extra. onCreate reads the code, and setupGallery maps it to a single layout
 * and hands that layout to a GalleryAdapter. A key handler closes the screen.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.GalleryAdapter;
import com.ixbetia.golfsense.ui.ImageGallery;

public class AnalyzeChildInfoActivity extends BaseActivity {
    private int childInfoCode;
    ImageGallery imageGallery;
    Integer[] layoutIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyze_child_info);
        // A missing extra gives -1, which matches no case in setupGallery, so the gallery is left
        // without an adapter.
        childInfoCode = getIntent().getIntExtra("ANALYZE_CHILD_INFO_CODE",
                -1);
        setupGallery();
    }

    private void setupGallery() {
        imageGallery = (ImageGallery)findViewById(R.id.image_gallery);

        // Codes 0 through 7 each select exactly one layout, so the adapter always gets a
        // one-element array. Any other code leaves layoutIds null, and the check below skips
        // setting an adapter.
        switch (childInfoCode) {
            case 0:
                layoutIds = new Integer[] { R.layout.analyze_child_info_01 };
                break;
            case 1:
                layoutIds = new Integer[] { R.layout.analyze_child_info_02 };
                break;
            case 2:
                layoutIds = new Integer[] { R.layout.analyze_child_info_03 };
                break;
            case 3:
                layoutIds = new Integer[] { R.layout.analyze_child_info_04 };
                break;
            case 4:
                layoutIds = new Integer[] { R.layout.analyze_child_info_05 };
                break;
            case 5:
                layoutIds = new Integer[] { R.layout.analyze_child_info_06 };
                break;
            case 6:
                layoutIds = new Integer[] { R.layout.analyze_child_info_07 };
                break;
            case 7:
                layoutIds = new Integer[] { R.layout.analyze_child_info_08 };
                break;
            default:
                break;
        }
        if (layoutIds != null && layoutIds.length > 0) {
            imageGallery.setAdapter(new GalleryAdapter(this, layoutIds));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            // Only this key code is consumed here: the screen closes with
            // overridePendingTransition(-1, -1). Every other key falls through to the superclass.
            case KeyEvent.KEYCODE_UNKNOWN:
                finish();
                overridePendingTransition(-1, -1);
                handled = true;
                break;
        }

        return handled ? handled : super.onKeyDown(keyCode, event);
    }
}
