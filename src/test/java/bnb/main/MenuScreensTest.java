/*
 * Taps the rows of Recommond and Publisher with touch events and reads the intents they start:
 * SMS, email through a chooser, clipboard, a KakaoTalk link, a market search and a question email.
 * Each screen must reopen Study on Back. Rows whose target resolves to no activity must start
 * nothing.
 */
package bnb.main;

import static bnb.arm.LogoTest.nextScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import bnb.english.study07.R;
import bnb.study.Study;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/** Touches a row as a user does, and returns what it started, if anything. */
	private static Intent tap(Activity screen, int row) {
		View view = screen.findViewById(row);
		// A down and an up at the same point, 50 ms apart, make one short tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		return shadowOf(screen).getNextStartedActivity();
	}

	private static Intent chosen(Intent chooser) {
		// Email rows wrap their intent in a chooser; this checks the wrapper and returns the
		// intent inside it.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void assertBackReopensStudy(Activity screen) {
		// Only the key-down is sent, and that alone must finish the screen and start Study.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		assertEquals(Study.class.getName(), nextScreen(screen));
	}

	@Test
	public void recommendSharesBySmsEmailAndClipboardAndBackReopensStudy() {
		Recommond screen = Robolectric.buildActivity(Recommond.class).setup().get();
		String message = screen.getString(R.string.message14);

		Intent sms = tap(screen, R.id.li_01);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms", sms.getData().getScheme());
		assertEquals(message, sms.getStringExtra("sms_body"));

		Intent email = chosen(tap(screen, R.id.li_02));
		assertEquals(screen.getString(R.string.message15), email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(message, email.getStringExtra(Intent.EXTRA_TEXT));

		// The copy row starts nothing; its result shows only on the clipboard and in a toast.
		assertNull(tap(screen, R.id.li_04));
		ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(message, clip.getText().toString());
		assertEquals(screen.getString(R.string.message16), ShadowToast.getTextOfLatestToast());

		assertBackReopensStudy(screen);
	}

	@Test
	public void kakaoTalkGetsTheLinkWhenItIsInstalledAndAToastOtherwise() throws Exception {
		Recommond screen = Robolectric.buildActivity(Recommond.class).setup().get();
		// Before KakaoTalk is registered, no activity takes a kakaolink URL, so the row only shows
		// a toast.
		assertNull(tap(screen, R.id.li_03));
		assertEquals(screen.getString(R.string.message18), ShadowToast.getTextOfLatestToast());

		ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// The filter needs CATEGORY_DEFAULT, because KakaoLink.isAvailable matches only default
		// activities.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		shadowOf(screen.getPackageManager()).addActivityIfNotPresent(kakao);
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(kakao, filter);

		Intent link = tap(screen, R.id.li_03);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The screen encodes in UTF-8 and passes fixed appid and appver values. These appear
		// unencoded because they hold only characters that URLEncoder leaves as they are.
		assertEquals("kakaolink://sendurl?msg=" + URLEncoder.encode(screen.getString(R.string.message15), "UTF-8")
				+ "&url=" + URLEncoder.encode(screen.getString(R.string.message17), "UTF-8")
				+ "&appid=com.kakao.android.image&appver=2.0"
				+ "&appname=" + URLEncoder.encode(screen.getString(R.string.app_name2), "UTF-8")
				+ "&apiver=2.0&type=link", link.getDataString());
	}

	@Test
	public void publisherIntroducesSearchesAndTakesQuestionsAndBackReopensStudy() {
		Publisher screen = Robolectric.buildActivity(Publisher.class).setup().get();

		View row = screen.findViewById(R.id.li_02);
		// A cancelled touch must not count as a tap.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		assertNull(shadowOf(screen).getNextStartedActivity());

		assertNull(tap(screen, R.id.li_01));
		// The introduce row shows a dialog instead of starting a screen, and its close image
		// dismisses that dialog.
		AlertDialog introduce = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(introduce.isShowing());
		introduce.findViewById(R.id.img_close).performClick();
		assertFalse(introduce.isShowing());

		Intent search = tap(screen, R.id.li_02);
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=pub:Sample Studio", search.getDataString());

		Intent qna = chosen(tap(screen, R.id.li_03));
		assertArrayEquals(new String[] {"contact@publisher.example"}, qna.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(screen.getString(R.string.title1), qna.getStringExtra(Intent.EXTRA_SUBJECT));
		// The question body begins with two line breaks before the publisher17 text.
		assertEquals("\n\n" + screen.getString(R.string.publisher17), qna.getStringExtra(Intent.EXTRA_TEXT));

		// With checkActivities on, the market search resolves to nothing and the row starts
		// nothing.
		shadowOf(screen.getApplication()).checkActivities(true);
		assertNull(tap(screen, R.id.li_02));

		assertBackReopensStudy(screen);
	}
}
