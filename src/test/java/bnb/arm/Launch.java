/*
 * Each pass builds the activity named by the last started intent, lets its timers run and takes
 * the next intent it started. The loop stops at the first screen that starts none, and that screen
 * must be Study.
 */
package bnb.arm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import bnb.study.Study;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import versionserver.VersionServer;

/**
 * Starts the app as the launcher does, under Robolectric, and follows each screen that it hands
 * off to. The version server stand-in answers with this build's version. Run it with
 * `mvn -B test -Dtest=Launch`; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// Serving this build's version with mode 1 makes the check a match, so the chain does not
		// stop at an update dialog.
		VersionServer server = new VersionServer(App_Information.version, 1).start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = null;
			while (intent != null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, intent).setup().get();
				System.out.println("Screen: " + type.getName());
				// Five seconds of main-looper time let delayed hand-offs, such as the logo's fade,
				// fire before the next intent is read.
				LogoTest.idle(5000);
				intent = shadowOf(screen).getNextStartedActivity();
			}
			assertEquals(Study.class, screen.getClass());
		} finally {
			server.stop();
		}
	}
}
