/*
 * Runs the app the way a device would under Robolectric. start follows the launch intent and then
 * every activity that each started activity starts; GameTest uses it as its launcher too. launch
 * also gives focus, lets two seconds pass and tears the game down, with logs on stdout.
 */
package com.torritix.epicstrike;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;

import com.android.vending.billing.GooglePlayBilling;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start (mvn -q test -Dtest=Launch): it does the device's part. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Starts the launcher activity with the given billing service, then each activity that it starts. */
	static List<ActivityController<? extends Activity>> start(IBinder billing) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The given binder answers binds to the Play billing component. GameTest passes null to
		// make billing unavailable.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", GooglePlayBilling.class.getName()), billing);
		List<ActivityController<? extends Activity>> started = new ArrayList<>();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The loop ends once no activity start is pending after the previous one has idled.
		for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
			String name = intent.getComponent().getClassName();
			System.out.println("starting " + name);
			ActivityController<? extends Activity> controller =
					Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).create();
			// An activity that finished during onCreate is destroyed rather than taken on to
			// resume.
			if (controller.get().isFinishing()) {
				controller.destroy();
			} else {
				controller.start().postCreate(null).resume().visible();
			}
			// Idling runs posted work, so the starts it makes are queued before the loop checks
			// for the next one.
			shadowOf(Looper.getMainLooper()).idle();
			started.add(controller);
		}
		return started;
	}

	@Test
	public void launch() throws Exception {
		// Sends log output to stdout, so a launch shows it.
		ShadowLog.stream = System.out;
		List<ActivityController<? extends Activity>> started = start(new GooglePlayBilling());
		ActivityController<? extends Activity> game = started.get(started.size() - 1);
		game.windowFocusChanged(true);
		// Two seconds let the delayed work that follows focus run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		game.pause().stop().destroy();
	}
}
