/*
 * Test-only: plays the system's part in binding GolfSenseService, which Robolectric does not create
 * for bindService. It creates the service (as BIND_AUTO_CREATE would), hands its binder to bindService
 * and has the app's device manager bind again (the binding made in AppContext.onCreate got no binder).
 */
package com.ixbetia.golfsense.standin;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.services.GolfSenseService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

public class DeviceServiceHost {

	/** Creates and binds the service; destroy the returned controller at the end. */
	public static ServiceController<GolfSenseService> start() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<GolfSenseService> service = Robolectric.buildService(GolfSenseService.class).create();
		// onBind is passed null here, whereas Android passes it the Intent given to bindService.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GolfSenseService.class),
				service.get().onBind(null));
		AppContext.getInstance().getDeviceManager().bind();
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}
}
