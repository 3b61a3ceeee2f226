/*
 * Shows a 29-page usage guide in an ImageGallery backed by a DemoGalleryAdapter over the layouts
 * array, with one indicator image per page. setupGallery binds the 29 indicator views, installs
 * the adapter and listener, then selects the first page; each selection runs onItemSelected, which
 * fills the selected page's indicator, empties all others and logs memory info. Key presses are
 * left to the base class.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.DemoGalleryAdapter;
import com.ixbetia.golfsense.ui.ImageGallery;
import com.ixbetia.golfsense.util.ClubSelectionAdapter;
import com.ixbetia.golfsense.util.Logger;

public class HowToUseActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener
{
    ImageGallery gallery;
    ImageView[]  indicators;
    
    /**
     * Order here is the page order; the count must match the indicators array, since
     * onItemSelected indexes indicators up to layouts.length minus one.
     */
    Integer[]    layouts = { R.layout.how_to_use_01,
                R.layout.how_to_use_02,
                R.layout.how_to_use_03,
                R.layout.how_to_use_04,
                R.layout.how_to_use_05,
                R.layout.how_to_use_06,
                R.layout.how_to_use_07,
                R.layout.how_to_use_08,
                R.layout.how_to_use_09,
                R.layout.how_to_use_10,
                R.layout.how_to_use_11,
                R.layout.how_to_use_12,
                R.layout.how_to_use_13,
                R.layout.how_to_use_14,
                R.layout.how_to_use_15,
                R.layout.how_to_use_16,
                R.layout.how_to_use_17,
                R.layout.how_to_use_18,
                R.layout.how_to_use_19,
                R.layout.how_to_use_20,
                R.layout.how_to_use_21,
                R.layout.how_to_use_22,
                R.layout.how_to_use_23,
                R.layout.how_to_use_24,
                R.layout.how_to_use_25,
                R.layout.how_to_use_26,
                R.layout.how_to_use_27,
                R.layout.how_to_use_28,
                R.layout.how_to_use_29,
                
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        
        init();
    }
    
    private void init()
    {
        // init only sets up the gallery; it runs from onCreate after setContentView, since
        // findViewById needs the inflated layout.
        setupGallery();
    }
    
    private void setupGallery()
    {
        gallery = (ImageGallery) findViewById(R.id.image_gallery);
        
        // Sized to the 29 layouts; adding a page needs a new layout entry, a new indicator view in
        // the layout and a slot here, or onItemSelected will index past the end of this array.
        indicators = new ImageView[29];
        indicators[0] = (ImageView) findViewById(R.id.image_gallery_indicator_1);
        indicators[1] = (ImageView) findViewById(R.id.image_gallery_indicator_2);
        indicators[2] = (ImageView) findViewById(R.id.image_gallery_indicator_3);
        indicators[3] = (ImageView) findViewById(R.id.image_gallery_indicator_4);
        indicators[4] = (ImageView) findViewById(R.id.image_gallery_indicator_5);
        indicators[5] = (ImageView) findViewById(R.id.image_gallery_indicator_6);
        indicators[6] = (ImageView) findViewById(R.id.image_gallery_indicator_7);
        indicators[7] = (ImageView) findViewById(R.id.image_gallery_indicator_8);
        indicators[8] = (ImageView) findViewById(R.id.image_gallery_indicator_9);
        indicators[9] = (ImageView) findViewById(R.id.image_gallery_indicator_10);
        indicators[10] = (ImageView) findViewById(R.id.image_gallery_indicator_11);
        indicators[11] = (ImageView) findViewById(R.id.image_gallery_indicator_12);
        indicators[12] = (ImageView) findViewById(R.id.image_gallery_indicator_13);
        indicators[13] = (ImageView) findViewById(R.id.image_gallery_indicator_14);
        indicators[14] = (ImageView) findViewById(R.id.image_gallery_indicator_15);
        indicators[15] = (ImageView) findViewById(R.id.image_gallery_indicator_16);
        indicators[16] = (ImageView) findViewById(R.id.image_gallery_indicator_17);
        indicators[17] = (ImageView) findViewById(R.id.image_gallery_indicator_18);
        indicators[18] = (ImageView) findViewById(R.id.image_gallery_indicator_19);
        indicators[19] = (ImageView) findViewById(R.id.image_gallery_indicator_20);
        indicators[20] = (ImageView) findViewById(R.id.image_gallery_indicator_21);
        indicators[21] = (ImageView) findViewById(R.id.image_gallery_indicator_22);
        indicators[22] = (ImageView) findViewById(R.id.image_gallery_indicator_23);
        indicators[23] = (ImageView) findViewById(R.id.image_gallery_indicator_24);
        indicators[24] = (ImageView) findViewById(R.id.image_gallery_indicator_25);
        indicators[25] = (ImageView) findViewById(R.id.image_gallery_indicator_26);
        indicators[26] = (ImageView) findViewById(R.id.image_gallery_indicator_27);
        indicators[27] = (ImageView) findViewById(R.id.image_gallery_indicator_28);
        indicators[28] = (ImageView) findViewById(R.id.image_gallery_indicator_29);
        
        // The adapter gets the same layouts array, so gallery positions 0 to 28 line up with
        // indicators 0 to 28.
        gallery.setAdapter(new DemoGalleryAdapter(this, layouts));
        gallery.setOnItemSelectedListener(this);
        // Starts the guide on the first page, after the adapter and listener are set.
        gallery.setSelection(0);
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id)
    {
        // Each selection rewrites all 29 indicators, e.g. position 4 fills the fifth dot and
        // empties the other 28.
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
        // Logs the result of ClubSelectionAdapter.getMemoryInfo on every page change, tagged
        // Memory.
        Logger.logInfo("Memory", "=    "
                + ClubSelectionAdapter.getMemoryInfo(this));
    }
    
    /**
     * Nothing to update when the selection clears; the indicators keep their last state.
     */
    @Override
    public void onNothingSelected(AdapterView parent)
    {
        
    }
}
