/*
 * Stand-in for the Android Switch Backport library's Switch (org.jraf:android-switch-backport),
 * which Maven Central serves only as an apklib. The platform switch (API 14+) does the same work.
 */
package org.jraf.android.backport.switchwidget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {
	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
