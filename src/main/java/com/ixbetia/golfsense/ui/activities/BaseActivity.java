/*
 * Base for fragment activities that tracks app-wide background and foreground moves through static
 * flags shared by every subclass, and opens and closes an analytics session in onStart and onStop.
 * onStop asks isAppInBackground whether the app is still in front. If it is not, onStop sets
 * isInBackground and tells the application's lifecycle handler. The next onStart of any subclass
 * sees the flag, tells the handler about the return for a current user whose id is not 1, and
 * clears the flag. The front check scans running processes first and falls back to the top running
 * task.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.util.List;

public class BaseActivity extends FragmentActivity {
	private static HomeActivity homeActivity = null;
	public static boolean isInBackground = false; // 是否在后台, true在后台
	public static boolean isTaskChecked = false; // 所有的应用程序是否都不在前台

	ActivityManager activityManager;
	KeyguardManager keyguardManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

		if (BaseActivity.this instanceof HomeActivity) {
			// The field is static, so it holds whichever HomeActivity instance was created most
			// recently, for every subclass.
			this.homeActivity = (HomeActivity) BaseActivity.this;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this);

		// isInBackground is static, so it is set by whichever activity stops last and read by
		// whichever activity starts next.
		if (isInBackground) { // Begin, foreground, 已经从后台切回前台
			Logger.logInfo("BaseActivity[blue]", "begin foreground");
			// 判断user是否为空和id
			if (GlobalVar.getInstance().getCurrentUser() != null
					&& GlobalVar.getInstance().getCurrentUser().get__id() != 1) {
				((AppContext) AppContext.getInstance()).getLifecycleHandler().onAppForeground();
			}
			isInBackground = false; // 重新归零
		}
	}

	@Override
	protected void onStop() {
		Analytics.endSession(this);
		super.onStop();

		// isAppInBackground returns true while the app is still in front or visible, so its
		// negation marks a real move to the background.
		if (!isAppInBackground()) { // Begin, background, 设置在后台
			isInBackground = true;
			Logger.logInfo("BaseActivity[blue]", "begin background");
			((AppContext) AppContext.getInstance()).getLifecycleHandler().onAppBackground();
		}
	}

	/*
	 * 判断app是否仍在前台 @return true仍在前台或可见, false已切到后台
	 */
	private boolean isAppInBackground() {
		boolean appTaskIsBackground = true; // 假定没有任何进程在前台
		// While isTaskChecked stays true, the process scan is skipped and only the top-task check
		// decides.
		if (isTaskChecked == false) {
			String packageName = getPackageName();
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			if (appProcesses != null) {
				for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
					if (appProcess.processName.equals(packageName)) {
						// 本应用进程在前台或可见
						if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
								|| appProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
							return true;
						}
						if (keyguardManager.inKeyguardRestrictedInputMode()) {
							return true; // 锁屏时不视为切到后台
						}
					}

					// This runs for every process, this app's included, so a foreground process
					// from any app clears the flag, and the method then returns false.
					if (appTaskIsBackground && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						// 有任一进程在前台
						appTaskIsBackground = false;
					}
				}
				// 没有任何进程在前台时, 再检查栈顶的应用
				if (appTaskIsBackground) {
					// The flag is set before the top-task check, so later calls go straight to the
					// else branch. Example: no process is foreground and the top task is this
					// app's, so the method returns true and onStop does not mark the background.
					isTaskChecked = true;
					if (!isOtherAppOnTop()) {
						return true;
					}
				}
				return false;
			}
		} else {
			if (!isOtherAppOnTop()) {
				return true;
			}
			return false;
		}
		// Only reached when getRunningAppProcesses returns null, which onStop treats as having
		// moved to the background.
		return false;
	}

	// 检查栈顶Activity是否属于其他应用
	public boolean isOtherAppOnTop() {
		boolean runFlag = true;
		List<RunningTaskInfo> appTaskList = activityManager.getRunningTasks(1);
		// getRunningTasks(1) gives at most the top task; an empty list, or a top activity from
		// this package, both count as this app being on top.
		if (appTaskList.isEmpty() || appTaskList.get(0).topActivity.getPackageName().equals(this.getPackageName())) {
			runFlag = false;
		}
		return runFlag;
	}
}
