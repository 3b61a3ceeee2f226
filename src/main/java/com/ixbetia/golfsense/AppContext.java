/*
 * Starts the app in a fixed order: folders first, then crash reporting, club names and the bound
 * device service. It also offers the one instance to the rest of the app.
 */
package com.ixbetia.golfsense;

import android.app.Application;
import android.content.Context;

import com.ixbetia.golfsense.services.DeviceManager;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The application: crash reporting, the app folders and the app-wide managers.
 */
@ReportsCrashes(formKey = "")
public class AppContext extends Application {

	/**
	 * Null until attachBaseContext runs.
	 */
	private static AppContext instance;

	private DeviceManager deviceManager;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Set before any ContentProvider's onCreate, which runs ahead of Application.onCreate.
		instance = this;
		// Folder paths are ready from here on, before any provider or activity reads them.
		AppConfig.init(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ACRA.init(this);
		AppConfig.loadClubTypeNames();
		// The manager is made and bound once per process; both getters below return this same
		// object.
		deviceManager = new DeviceManager(this);
		deviceManager.bind();
	}

	/** Binds GolfSenseService and wraps its Bluetooth interface. */
	public DeviceManager getDeviceManager() {
		return deviceManager;
	}

	/** BaseActivity reports the app going to the background and back. */
	public DeviceManager getLifecycleHandler() {
		return deviceManager;
	}
}
