/*
 * Lets the user set a grip as two values from 1 to 10 held on the current user from GlobalVar:
 * posture picks one of ten grip images and position shifts the grip image vertically. onCreate
 * binds views, draws the stored grip in updateGrip and then attaches the four arrow buttons;
 * onClick steps one value, redraws and writes both values back to the user. The back key returns
 * the grip as a position-posture string in the result intent.
 */
package com.ixbetia.golfsense.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

@SuppressLint("NewApi")
public class GripSetActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView topButton;
	private ImageView leftButton;
	private ImageView rightButton;
	private ImageView bottomButton;
	private ImageView clubImage;
	private ImageView gripImage;
	private TextView titleText;
	private ZGUsersBean user;
    /**
     * Indexed by posture minus one, so posture 1 shows the first image and posture 10 the last;
     * rightGripImages below must keep the same ten-entry length.
     */
    private int[] leftGripImages = new int[] { 
	   	 R.drawable.ct_4_grip_left_1,
	   	 R.drawable.ct_4_grip_left_2,
	   	 R.drawable.ct_4_grip_left_3,
	   	 R.drawable.ct_4_grip_left_4,
	   	 R.drawable.ct_4_grip_left_5,
	   	 R.drawable.ct_4_grip_left_6,
	   	 R.drawable.ct_4_grip_left_7,
	   	 R.drawable.ct_4_grip_left_8,
	   	 R.drawable.ct_4_grip_left_9,
	   	 R.drawable.ct_4_grip_left_10  };
    
	private int[] rightGripImages =new int[] { 
		 R.drawable.ct_4_grip_right_1,
		 R.drawable.ct_4_grip_right_2,
		 R.drawable.ct_4_grip_right_3,
		 R.drawable.ct_4_grip_right_4,
		 R.drawable.ct_4_grip_right_5,
		 R.drawable.ct_4_grip_right_6,
		 R.drawable.ct_4_grip_right_7,
		 R.drawable.ct_4_grip_right_8,
		 R.drawable.ct_4_grip_right_9,
		 R.drawable.ct_4_grip_right_10  };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_grip_set);
		bindViews();
        updateGrip();
        setListeners();

	}
	
    public void bindViews() {			
    	topButton = (ImageView)findViewById(R.id.grip_top_btn);
    	leftButton = (ImageView)findViewById(R.id.grip_left_btn);
    	rightButton = (ImageView)findViewById(R.id.grip_right_btn);
    	bottomButton = (ImageView)findViewById(R.id.grip_bottom_btn);
    	clubImage = (ImageView)findViewById(R.id.grip_club_img);
    	gripImage = (ImageView)findViewById(R.id.grip_img);
    	titleText = (TextView)findViewById(R.id.grip_setting_title);
    }
	
    public void updateGrip() {
 	   // The user is read here and onClick later uses this stored reference, so updateGrip must
 	   // run before any button is pressed.
 	   user = GlobalVar.getInstance().getCurrentUser();
 	   int x,y;
 	   // A right_handed value of 0 selects the right-named club and grip images; any other value
 	   // selects the left ones.
 	   if(user.getRight_handed() == 0) {
 		   clubImage.setImageResource(R.drawable.ct_4_grip_right_0);
 		   x = (int)user.getGrip_posture();
 		   y = (int)user.getGrip_position();
           if(x > 10) {
           	x = 10;
           } else if (x < 1) {
           	x = 1;
           }
           
           if(y > 10) {
        	   y = 10;
           } else if (y < 1) {
        	   y = 1;
           }
           
 	       gripImage.setImageResource(rightGripImages[x-1]);
 	       // Each position step above 1 moves the scroll by 10 pixels, e.g. position 4 scrolls to
 	       // the view's y minus 30.
 	       gripImage.scrollTo((int)gripImage.getX(), (int)(gripImage.getY()-(y-1)*10));
 	   } else {
 		   clubImage.setImageResource(R.drawable.ct_4_grip_left_0);
 		   x = (int)user.getGrip_posture();
           y = (int)user.getGrip_position();
 		   if(x > 10) {
             	x = 10;
             } else if (x < 1) {
             	x = 1;
             }
             
             if(y > 10) {
          	   y = 10;
             } else if (y < 1) {
          	   y = 1;
             }
             
            gripImage.setImageResource(leftGripImages[x-1]);
 		    gripImage.scrollTo((int)gripImage.getX(), (int)(gripImage.getY()-(y-1)*10));
 	   }
 	   gripImage.invalidate();
 	   // The title shows the stored values unclamped, position first, e.g. Grip-3-7 for position 3
 	   // and posture 7.
 	   titleText.setText("Grip-" + 
			   			(int)user.getGrip_position() + "-" + 
			   			(int)user.getGrip_posture() );
    }
    
    public void setListeners() {
    	topButton.setOnClickListener(this);
    	leftButton.setOnClickListener(this);
    	rightButton.setOnClickListener(this);
    	bottomButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		int x,y;
		// The posture is clamped to 1..10 as it is drawn; the position is read unclamped, so a
		// stored value outside 1..10 is only moved back into range by a button that steps toward it.
		x = Math.max(1, Math.min((int)user.getGrip_posture(), 10));
		y = (int)user.getGrip_position();
		switch(v.getId()) {
		case R.id.grip_top_btn:
			if( y > 1) {
				--y;
				// Top lowers the position by one and scrolls content by +10, undoing one 10-pixel
				// step of the offset set in updateGrip.
				gripImage.scrollBy(0, 10);
			}
			break;
		case R.id.grip_left_btn:
			if(x > 1) {
				--x;
				if(user.getRight_handed() == 0) {
					gripImage.setImageResource(rightGripImages[x-1]);
				} else {
					gripImage.setImageResource(leftGripImages[x-1]);
				}
				Logger.logInfo("left_y", " Y= " + gripImage.getY());
			}
			break;
		case R.id.grip_right_btn:
			if(x < 10 ) {
				++x;
				if(user.getRight_handed() == 0) {
					gripImage.setImageResource(rightGripImages[x-1]);
					
				} else {
					gripImage.setImageResource(leftGripImages[x-1]);

				}
			}
			break;
		case R.id.grip_bottom_btn:
			if(y < 10 ) {
				++y;
				// Bottom raises the position and scrolls by -10, one step further from the
				// starting offset.
				gripImage.scrollBy(0, -10);
			}
			break;
		default:
			break;
		}
		gripImage.invalidate();
		// Writing x back stores the clamped posture, so a stored 12 becomes 10 after any button
		// press.
		user.setGrip_posture(x);
		user.setGrip_position(y);
		titleText.setText("Grip-" + 
				(int)user.getGrip_position() + "-" + 
				(int)user.getGrip_posture() );
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            Intent intent = new Intent();
			// The extra is position then posture joined by a hyphen, matching the title format,
			// e.g. 3-7.
			intent.putExtra("grip_set", (int)user.getGrip_position() + "-" + (int)user.getGrip_posture());
            setResult(RESULT_OK, intent);
            finish();

        }
        return super.onKeyDown(keyCode, event);

    }

}
