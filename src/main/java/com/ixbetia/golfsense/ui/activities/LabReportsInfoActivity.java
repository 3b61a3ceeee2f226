/*
 * Shows one of two lab-report info guides in an ImageGallery, chosen by the REQUEST_CODE int extra
 * of the launching intent: code 0 gives four pages with four page indicators, code 1 a single page
 * with the indicator row hidden. onItemSelected fills the indicator of the selected page and
 * empties the rest, and does nothing when no indicators were bound. The unknown key code finishes
 * the activity; other keys go to the base class.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.GalleryAdapter;
import com.ixbetia.golfsense.ui.ImageGallery;

public class LabReportsInfoActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener
{
    ImageGallery       gallery;
    ImageView[]        indicators;
    Integer[]          layouts;
    
    /**
     * Holds the REQUEST_CODE extra; -1 is the default when the intent carries none.
     */
    private int        requestCode = -1;
    private LinearLayout indicatorView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_reports_info);
        
        init();
    }
    
    private void init()
    {
        setupGallery();
        setupListeners();
    }
    
    private void setupGallery()
    {
        gallery = (ImageGallery) findViewById(R.id.image_gallery);
        indicatorView = (LinearLayout) findViewById(R.id.indicator_view);
        
        Intent intent = getIntent();
        // Only 0 and 1 assign layouts, so the launching intent must carry one of them before the
        // adapter is built below.
        requestCode = intent.getIntExtra("REQUEST_CODE", -1);
        
        if (requestCode == 0)
        {
            indicatorView.setVisibility(View.VISIBLE);
            layouts = new Integer[] { R.layout.lab_reports_info_01,
                    R.layout.lab_reports_info_02,
                    R.layout.lab_reports_info_03,
                    R.layout.lab_reports_info_04, };
            indicators = new ImageView[4];
            indicators[0] = (ImageView) findViewById(R.id.image_gallery_indicator_1);
            indicators[1] = (ImageView) findViewById(R.id.image_gallery_indicator_2);
            indicators[2] = (ImageView) findViewById(R.id.image_gallery_indicator_3);
            indicators[3] = (ImageView) findViewById(R.id.image_gallery_indicator_4);
            
        }
        else if (requestCode == 1)
        {
            // INVISIBLE keeps the row's space in the layout while hiding it; indicators is left
            // unset for this single-page guide.
            indicatorView.setVisibility(View.INVISIBLE);
            layouts = new Integer[] { R.layout.lab_reports_info_05, };
        }
        
        gallery.setAdapter(new GalleryAdapter(this, layouts));
        gallery.setOnItemSelectedListener(this);
    }
    
    private void setupListeners()
    {
    
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id)
    {
        // With code 1 indicators is never assigned, so this guard keeps the loop from touching a
        // null array.
        if (indicators == null || indicators.length <= 0)
        {
            return;
        }
        
        // With code 0 layouts and indicators both have four entries, e.g. position 2 fills the
        // third dot and empties the other three.
        for (int i = 0; i < layouts.length; i++)
        {
            if (i != position)
            {
                indicators[i]
                        .setImageResource(R.drawable.image_gallery_indicator_empty);
            }
            else
            {
                indicators[i]
                        .setImageResource(R.drawable.image_gallery_indicator_full);
            }
        }
    }
    
    
    @Override
    public void onNothingSelected(AdapterView parent)
    {
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        switch (keyCode)
        {
            // Only KEYCODE_UNKNOWN finishes here and counts as handled; back and all other keys go
            // to the base class.
            case KeyEvent.KEYCODE_UNKNOWN:
                finish();
                overridePendingTransition(-1, -1);
                handled = true;
                break;
            
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }
    
}
