/*
 * Drives Logo through its start paths, keyed on the first_run setting, the network state and the
 * ad callbacks, and checks where each hands off. Robolectric's main looper runs delayed work only
 * when idle advances its clock. So every timing check goes through idle, which the other test
 * classes share along with nextScreen.
 */
package bnb.arm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bnb.english.study07.R;
import bnb.study.Study;

import com.cauly.android.ad.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call reads the next started
	 * screen.
	 */
	public static String nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static void disconnect() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing both the mobile and the Wi-Fi info is what these tests treat as having no
		// connection.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	private static void notFirstRun() {
		// commit writes at once, so the Logo built next reads first_run as false.
		RuntimeEnvironment.getApplication().getSharedPreferences("bnb.setting", Context.MODE_PRIVATE)
				.edit().putBoolean("first_run", false).commit();
	}

	@Test
	public void firstRunFadesTheLogoInHoldsItThenFadesOutToStudyWithoutConnection() {
		disconnect();
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		ImageView img = logo.findViewById(R.id.img_logo);
		assertEquals(0, ((LinearLayout) logo.findViewById(R.id.adlayout)).getChildCount());
		assertEquals(View.VISIBLE, img.getVisibility());

		// At 800 ms the logo is still up; by 2300 ms it has faded out, is gone and the activity is
		// finishing.
		idle(800);
		assertFalse(logo.isFinishing());
		idle(1500);
		assertTrue(logo.isFinishing());
		assertEquals(View.GONE, img.getVisibility());
		assertEquals(Study.class.getName(), nextScreen(logo));
	}

	@Test
	public void firstRunWithConnectionHandsOffToTheBuiltStoresVersionCheck() {
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		idle(3000);
		assertEquals(ArmMarket.class.getName(), nextScreen(logo));
	}

	@Test
	public void laterRunShowsTheAdWhichFailsHereAndFallsBackToTheLogo() {
		notFirstRun();
		disconnect();
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		LinearLayout adlayout = logo.findViewById(R.id.adlayout);
		// This AdView fails as soon as setup attaches it to a window, so the screen falls back to
		// the logo path and still reaches Study.
		assertTrue(adlayout.getChildAt(0) instanceof AdView);
		idle(3000);
		assertTrue(logo.isFinishing());
		assertEquals(Study.class.getName(), nextScreen(logo));
	}

	@Test
	public void aReceivedAdFallsBackToTheLogoOnlyOnErrorCode400() throws Exception {
		notFirstRun();
		// create() alone never attaches the views to a window, so the AdView reports nothing and
		// the test calls the callbacks itself.
		Logo logo = Robolectric.buildActivity(Logo.class).create().get();
		ImageView img = logo.findViewById(R.id.img_logo);
		AdView ad = (AdView) ((LinearLayout) logo.findViewById(R.id.adlayout)).getChildAt(0);

		logo.onReceiveAd();
		assertNull(img.getAnimation());

		// AdView itself only ever sets errorCode to -1, so reflection puts 400 there to reach the
		// fallback branch.
		Field errorCode = AdView.class.getDeclaredField("errorCode");
		errorCode.setAccessible(true);
		errorCode.setInt(ad, 400);
		logo.onReceiveAd();
		assertNotNull(img.getAnimation());
	}

	@Test
	public void closingTheAdHandsOff() {
		notFirstRun();
		Logo logo = Robolectric.buildActivity(Logo.class).create().get();
		logo.onCloseInterstitialAd();
		assertTrue(logo.isFinishing());
		assertEquals(ArmMarket.class.getName(), nextScreen(logo));
	}
}
