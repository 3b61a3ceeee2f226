/*
 * Onboarding slideshow that shows welcome layouts in a gallery with a row of page-indicator dots.
 * The launching intent's action decides the page count and where leaving goes, so that intent must
 * carry an action. Home and dashboard entry drop the eighth page and dot, and leaving starts
 * HomeActivity with a matching action. Register and login entry keep eight pages, and the exit
 * control jumps to the last one. The back key is swallowed, so the buttons are the way out, and
 * the public static isLastPageSelected flag records when the last page of the seven-page flow is
 * showing.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.ImageGallery;
import com.ixbetia.golfsense.ui.DemoGalleryAdapter;
import com.ixbetia.golfsense.util.Logger;

public class WelcomeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	private static final String TAG = WelcomeActivity.class.getSimpleName();

	/**
	 * Eight layouts by default; initViews replaces this with the first seven for home and
	 * dashboard entry. Its length bounds the indicator loop in onItemSelected.
	 */
	private Integer[] layoutIds = { R.layout.fragment_welcome_01, R.layout.fragment_welcome_02,
			R.layout.fragment_welcome_03, R.layout.fragment_welcome_04, R.layout.fragment_welcome_05,
			R.layout.fragment_welcome_06, R.layout.fragment_welcome_07, R.layout.fragment_welcome_08 };

	ImageGallery gallery;
	ImageView[] indicators;
	private ImageView exitButton;

	private Button button1, button2, button3, button4;

	public static boolean isLastPageSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_welcome);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initViews() {
		gallery = (ImageGallery) findViewById(R.id.welcome_gallery);
		exitButton = (ImageView) findViewById(R.id.welcome_exit);
		// Always eight dots, even when only seven pages are used; the eighth dot is then hidden.
		indicators = new ImageView[8];
		indicators[0] = (ImageView) findViewById(R.id.welcome_gallery_indicator_1);
		indicators[1] = (ImageView) findViewById(R.id.welcome_gallery_indicator_2);
		indicators[2] = (ImageView) findViewById(R.id.welcome_gallery_indicator_3);
		indicators[3] = (ImageView) findViewById(R.id.welcome_gallery_indicator_4);
		indicators[4] = (ImageView) findViewById(R.id.welcome_gallery_indicator_5);
		indicators[5] = (ImageView) findViewById(R.id.welcome_gallery_indicator_6);
		indicators[6] = (ImageView) findViewById(R.id.welcome_gallery_indicator_7);
		indicators[7] = (ImageView) findViewById(R.id.welcome_gallery_indicator_8);
		// intent_action_into_home and ACTION_DASH both drop the eighth layout and dot; any other
		// action keeps all eight.
		if (getIntent().getAction().equals("intent_action_into_home")) {
			indicators[7].setVisibility(View.GONE); // 不显示第8个点
			layoutIds = new Integer[] { R.layout.fragment_welcome_01, R.layout.fragment_welcome_02,
					R.layout.fragment_welcome_03, R.layout.fragment_welcome_04, R.layout.fragment_welcome_05,
					R.layout.fragment_welcome_06, R.layout.fragment_welcome_07 };
		} else if (getIntent().getAction().equals("ACTION_DASH")) { // 从dashboard跳过来
			indicators[7].setVisibility(View.GONE); // 不显示第8个点
			layoutIds = new Integer[] { R.layout.fragment_welcome_01, R.layout.fragment_welcome_02,
					R.layout.fragment_welcome_03, R.layout.fragment_welcome_04, R.layout.fragment_welcome_05,
					R.layout.fragment_welcome_06, R.layout.fragment_welcome_07 };
		}
		// The adapter is built after layoutIds is final, so the gallery gets the trimmed array
		// when one applies.
		gallery.setAdapter(new DemoGalleryAdapter(this, layoutIds));
		gallery.setOnItemSelectedListener(this);

		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getIntent().getAction().equals("intent_action_into_home")) {
					Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
					intent.setAction("ACTION_PGA_HISTORY");
					startActivity(intent);
					finish();
				} else if (getIntent().getAction().equals("intent_action_into_register")) {
					// indicators.length is always 8, so this selects position 7, the eighth page
					// with the action buttons.
					gallery.setSelection(indicators.length - 1);
				} else if (getIntent().getAction().equals("ACTION_DASH")) {
					Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
					intent.setAction("ACTION_DASH");
					startActivity(intent);
					finish();
				} else if (getIntent().getAction().equals("ACTION_FROM_LOGIN")) {
					gallery.setSelection(indicators.length - 1); // 去到Welcome——8
				}
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Logger.logInfo(TAG, "onItemSelected position=" + position);
		// Bounded by layoutIds.length, so with seven pages the hidden eighth dot is left
		// untouched.
		for (int i = 0; i < layoutIds.length; i++) {
			if (i != position) {
				indicators[i].setImageResource(R.drawable.image_gallery_indicator_empty);
			} else {
				indicators[i].setImageResource(R.drawable.image_gallery_indicator_full);
			}
		}
		// isShown is false when the eighth dot is GONE. In the seven-page flow, selecting position
		// 6, the last page, sets the flag, and any other selection clears it.
		if (indicators[7].isShown() == false && position == 6) {
			isLastPageSelected = true;
		} else {
			isLastPageSelected = false;
		}

		// Position 7 exists only in the eight-page flow. The buttons are looked up, and button 2's
		// listener set again, on each selection of that page.
		if (position == 7) {
			button1 = (Button) findViewById(R.id.welcome_btn_01);
			button2 = (Button) findViewById(R.id.welcome_btn_02);
			button3 = (Button) findViewById(R.id.welcome_btn_03);
			button4 = (Button) findViewById(R.id.welcome_btn_04);
			button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Button 2 routes by entry action, and finish runs afterwards even when no
					// branch matched.
					if (getIntent().getAction().equals("intent_action_into_home")) {
						Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
						intent.setAction("ACTION_PGA_HISTORY");
						startActivity(intent);
					} else if (getIntent().getAction().equals("intent_action_into_register")) { // 从register进入
						Intent intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
						startActivity(intent);
					} else if (getIntent().getAction().equals("ACTION_DASH")) { // 从dashboard跳过来
						Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
						intent.setAction("ACTION_DASH");
						startActivity(intent);
					} else if (getIntent().getAction().equals("ACTION_FROM_LOGIN")) { // 从Login进入
						Intent intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
						intent.setAction("ACTION_FROM_LOGIN");
						startActivity(intent);
					} else if (getIntent().getAction().equals("ACTION_FROM_LOGIN")) {
						Intent intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
						intent.setAction("ACTION_FROM_LOGIN");
						startActivity(intent);
					}
					finish();
				}
			});
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Consumes the back key so the slideshow cannot be left that way; other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Uses the same routing as the exit button for home and dashboard entry; for any other action
	 * it does nothing and the activity stays open.
	 */
	public void goToHome() {
		if (getIntent().getAction().equals("intent_action_into_home")) {
			Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
			intent.setAction("ACTION_PGA_HISTORY");
			startActivity(intent);
			finish();
		} else if (getIntent().getAction().equals("ACTION_DASH")) { // 从dashboard跳过来
			Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
			intent.setAction("ACTION_DASH");
			startActivity(intent);
			finish();
		}
	}
}
