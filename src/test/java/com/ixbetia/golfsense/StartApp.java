package com.ixbetia.golfsense;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.http.HttpClient;
import com.ixbetia.golfsense.services.GolfSenseService;
import com.ixbetia.golfsense.standin.DeviceServiceHost;
import com.ixbetia.golfsense.standin.SensorStandIn;
import com.ixbetia.golfsense.standin.WebApiStandIn;
import com.ixbetia.golfsense.ui.activities.LaunchActivity;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The start command: `mvn -B test -Dtest=StartApp` (add `-Dstart.user=EMAIL` to start signed in).
 * Runs the app from LaunchActivity with the web API stand-in and the sensor stand-in running, lets it
 * route to its first screen and saves a picture of that screen to target/start.png. The picture is
 * drawn from the laid-out view tree (backgrounds, images, texts), since Robolectric's native
 * renderer is not built for every machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorStandIn.Device.class, qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WebApiStandIn web = WebApiStandIn.start();
		HttpClient.baseUrl = web.baseUrl();
		SensorStandIn.install();
		ServiceController<GolfSenseService> service = DeviceServiceHost.start();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		String email = System.getProperty("start.user");
		if (email != null && !email.isEmpty()) {
			web.seedUser(email, "secret", "Start", "User");
			ZGUsersBean user = new ZGUsersBean();
			user.setEmail(email);
			user.setFname("Start");
			user.setLname("User");
			user.setGoals("1|2|1,3.000");
			user.set__id(Integer.parseInt(DatabaseManager.getInstance().insertUsers(user).getLastPathSegment()));
			GlobalVar.getInstance().setCurrentUser(user);
		}
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 1000 && next == null; i++) {
			idle(10);
			next = shadowOf(launch).getNextStartedActivity();
		}
		if (next == null) throw new AssertionError("LaunchActivity started no screen");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(first, next).setup();
		screen.windowFocusChanged(true);
		for (int i = 0; i < 150; i++) idle(10);
		File png = new File("target/start.png");
		save(screen.get().getWindow().getDecorView(), png);
		System.out.println("START: first screen " + first.getSimpleName() + " (" + next.getAction() + "), picture "
				+ png.getAbsolutePath() + ", web API stand-in " + web.baseUrl());
		screen.pause().stop().destroy();
		service.destroy();
		SensorStandIn.uninstall();
		web.stop();
		HttpClient.baseUrl = "";
	}

	private static void idle(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(ms);
	}

	static void save(View root, File png) throws Exception {
		BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		draw(root, g, 0, 0);
		png.getParentFile().mkdirs();
		ImageIO.write(image, "png", png);
	}

	private static void draw(View v, Graphics2D g, int x, int y) throws Exception {
		if (v.getVisibility() != View.VISIBLE || v.getWidth() <= 0 || v.getHeight() <= 0) return;
		paint(v.getBackground(), g, x, y, v.getWidth(), v.getHeight(), false);
		int left = x + v.getPaddingLeft(), top = y + v.getPaddingTop();
		int w = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(), h = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
		if (v instanceof ImageView) paint(((ImageView) v).getDrawable(), g, left, top, w, h, true);
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			TextView t = (TextView) v;
			boolean bold = t.getTypeface() != null && t.getTypeface().isBold();
			g.setFont(new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, Math.round(t.getTextSize())));
			g.setColor(new Color(t.getCurrentTextColor(), true));
			String text = t.getText().toString();
			int tw = g.getFontMetrics().stringWidth(text), gravity = t.getGravity();
			int tx = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? left + (w - tw) / 2
					: (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? left + w - tw : left;
			int ty = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? top + g.getFontMetrics().getAscent()
					: top + (h + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
			g.drawString(text, Math.max(left, tx), ty);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i);
				draw(c, g, x + c.getLeft() - v.getScrollX(), y + c.getTop() - v.getScrollY());
			}
	}

	/** Colours are filled; resource pictures are read from res/ and scaled into the box. */
	private static void paint(Drawable d, Graphics2D g, int x, int y, int w, int h, boolean keepAspect) throws Exception {
		if (d instanceof DrawableContainer && d.getCurrent() != null) d = d.getCurrent();
		if (d == null || w <= 0 || h <= 0) return;
		if (d instanceof ColorDrawable) {
			g.setColor(new Color(((ColorDrawable) d).getColor(), true));
			g.fillRect(x, y, w, h);
			return;
		}
		int id = shadowOf(d).getCreatedFromResId();
		if (id <= 0) return;
		String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		File[] dirs = new File("res").listFiles((dir, n) -> n.startsWith("drawable"));
		for (File dir : dirs == null ? new File[0] : dirs)
			for (String ext : new String[] { ".png", ".9.png", ".jpg" }) {
				File f = new File(dir, name + ext);
				if (!f.exists()) continue;
				BufferedImage img = ImageIO.read(f);
				if (img == null) return;
				int dw = w, dh = h;
				if (keepAspect) {
					double s = Math.min((double) w / img.getWidth(), (double) h / img.getHeight());
					dw = (int) (img.getWidth() * s);
					dh = (int) (img.getHeight() * s);
				}
				g.drawImage(img, x + (w - dw) / 2, y + (h - dh) / 2, dw, dh, null);
				return;
			}
	}
}
