/*
 * Shows a three-page connection guide in an ImageGallery fed by a GalleryAdapter over the layouts
 * array, with three indicator images under it. Each selection in the gallery calls onItemSelected,
 * which fills the indicator at the selected position and empties the others. The unknown key code
 * finishes the activity; other keys go to the base class.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.GalleryAdapter;
import com.ixbetia.golfsense.ui.ImageGallery;

public class HowToConnectActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener
{
    ImageGallery gallery;
    ImageView[]  indicators;
    
    
    /**
     * onItemSelected loops over this array's length and indexes indicators with it, so it must
     * hold exactly as many entries as the three indicator views.
     */
    Integer[] layouts = { R.layout.help_how_to_connect_01,
            R.layout.help_how_to_connect_02,
            R.layout.help_how_to_connect_03, };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_connect);
        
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
        
        indicators = new ImageView[3];
        indicators[0] = (ImageView) findViewById(R.id.image_gallery_indicator_1);
        indicators[1] = (ImageView) findViewById(R.id.image_gallery_indicator_2);
        indicators[2] = (ImageView) findViewById(R.id.image_gallery_indicator_3);
        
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
        for (int i = 0; i < layouts.length; i++)
        {
            // For example, position 1 fills the second dot and empties the first and third.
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
            // Only KEYCODE_UNKNOWN is handled here, finishing the activity and reporting the key
            // as handled; the back key takes the default path.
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
