/*
 * Opens Study on a saved index and mode and checks its 30-entry browser. The tests cover wrapping
 * next and prev, the saved random toggle, word colours, the word list dialog, Korean-then-English
 * playback and the touch gestures of modes 1 and 2. Every media clip is reported as 400 ms long,
 * so idle can run playback to its end.
 */
package bnb.study;

import static bnb.arm.LogoTest.idle;
import static bnb.arm.LogoTest.nextScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;

import bnb.english.study07.R;
import bnb.main.Publisher;
import bnb.main.Recommond;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {
	private static final int CLIP_MILLIS = 400;

	/**
	 * This is the bnb.setting file that Study reads, so writes made before building the activity
	 * steer where it opens.
	 */
	private final SharedPreferences settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences("bnb.setting", Context.MODE_PRIVATE);

	@Before
	public void registerClips() {
		// Robolectric's MediaPlayer shadow needs a media info for each data source. This provider
		// gives every clip a length of CLIP_MILLIS, so a clip completes once the clock passes
		// that.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
	}

	private Study open(int index, int mode) {
		// commit is synchronous, so the activity built next reads these values during its setup.
		settings.edit().putInt("index", index).putInt("mode", mode).commit();
		return Robolectric.buildActivity(Study.class).setup().get();
	}

	private static void click(Study study, int id) {
		study.findViewById(id).performClick();
	}

	/**
	 * Robolectric's ViewAnimator shadow keeps the shown child apart from the real field, so under
	 * it ImageSwitcher.setImageResource always draws into getNextView().
	 */
	private static int shownImage(Study study) {
		ImageSwitcher switcher = study.findViewById(R.id.switcher);
		return shadowOf(((ImageView) switcher.getNextView()).getDrawable()).getCreatedFromResId();
	}

	/** Checks that entry i (0..29) is on screen: its picture, Korean word and English word. */
	private static void assertShows(Study study, int i) {
		// Relies on consecutive generated ids: images step by one, and Korean and English strings
		// by two each. So i = 3 checks image01 + 3, korea01 + 6 and english01 + 6.
		assertEquals(R.drawable.image01 + i, shownImage(study));
		assertEquals(study.getString(R.string.korea01 + 2 * i), text(study, R.id.btn_korea_word));
		assertEquals(study.getString(R.string.english01 + 2 * i), text(study, R.id.btn_english_word));
	}

	private static String text(Study study, int id) {
		return ((Button) study.findViewById(id)).getText().toString();
	}

	private static DataSource clip(MediaPlayer player) {
		return shadowOf(player).getDataSource();
	}

	private static DataSource clipOf(int raw) {
		// Builds the android.resource URI form of a raw clip, which the assertions expect as the
		// player's data source.
		return DataSource.toDataSource("android.resource://bnb.english.study07/" + raw);
	}

	private static void touch(View view, int action, float x, long time) {
		// y stays at 100 and the down time at 0; the tests vary only x, the action and the event
		// time.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 100, 0));
	}

	@Test
	public void opensOnTheSavedEntryAndNextAndPrevWrapAndSaveTheIndex() {
		// From the last entry, 29, next wraps to 0 and prev back to 29, and each move is saved as
		// index.
		Study study = open(29, 1);
		assertShows(study, 29);
		click(study, R.id.btn_next);
		assertShows(study, 0);
		assertEquals(0, settings.getInt("index", -1));
		click(study, R.id.btn_prev);
		assertShows(study, 29);
		assertEquals(29, settings.getInt("index", -1));
	}

	@Test
	public void theRandomToggleIsSavedAndItsIconShowsIt() {
		Study study = open(0, 1);
		ImageView random = study.findViewById(R.id.btn_random);
		assertEquals(R.drawable.random_off, shadowOf(random.getDrawable()).getCreatedFromResId());
		click(study, R.id.btn_random);
		assertTrue(settings.getBoolean("random", false));
		assertEquals(R.drawable.random_on, shadowOf(random.getDrawable()).getCreatedFromResId());
		click(study, R.id.btn_random);
		assertFalse(settings.getBoolean("random", true));
		assertEquals(R.drawable.random_off, shadowOf(random.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tappingAWordSwapsItsTextBetweenWhiteAndBlack() {
		Study study = open(0, 1);
		Button korean = study.findViewById(R.id.btn_korea_word);
		korean.performClick();
		assertEquals(Color.WHITE, korean.getCurrentTextColor());
		korean.performClick();
		assertEquals(Color.BLACK, korean.getCurrentTextColor());
	}

	@Test
	public void theListShowsEveryEntryAtTheCurrentOneAndPickingOneShowsIt() {
		Study study = open(7, 1);
		click(study, R.id.btn_list);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.word_list);
		assertEquals(30, list.getAdapter().getCount());
		assertEquals("1 " + study.getString(R.string.korea01) + " " + study.getString(R.string.english01),
				list.getAdapter().getItem(0));
		idle(0);
		// The list is scrolled to the current entry only after the main looper runs, hence the
		// idle(0) before the check.
		assertEquals(7, list.getFirstVisiblePosition());

		list.performItemClick(null, 12, 12);
		assertShows(study, 12);
		assertFalse(dialog.isShowing());

		click(study, R.id.btn_list);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.findViewById(R.id.img_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void playSaysTheKoreanThenTheEnglishClipAndIgnoresTapsMeanwhile() {
		Study study = open(4, 1);
		click(study, R.id.btn_play);
		MediaPlayer korean = study.korea_player;
		assertEquals(clipOf(R.raw.korea4), clip(korean));
		assertTrue(shadowOf(korean).isReallyPlaying());

		// Taps during playback leave the same Korean player in place.
		click(study, R.id.btn_next);
		click(study, R.id.btn_play);
		assertSame(korean, study.korea_player);

		// Each idle passes one 400 ms clip plus 50 ms. The first ends the Korean clip and starts
		// the English one; the second ends that clip, after which both players are cleared.
		idle(CLIP_MILLIS + 50);
		assertEquals(clipOf(R.raw.english4), clip(study.english_player));
		idle(CLIP_MILLIS + 50);
		assertNull(study.korea_player);
		assertNull(study.english_player);
	}

	@Test
	public void modeOneTouchHidesThePictureAndTheBackgroundShowsItAgain() {
		Study study = open(0, 1);
		ImageSwitcher switcher = study.findViewById(R.id.switcher);
		touch(switcher, MotionEvent.ACTION_UP, 100, 0);
		// In mode 1, an up event alone on the picture hides it.
		assertEquals(View.GONE, switcher.getVisibility());
		click(study, R.id.li_picture_background);
		assertEquals(View.VISIBLE, switcher.getVisibility());
	}

	@Test
	public void modeTwoHidesThePlayBarAndKeepsOrderAndTheGesturesMoveListAndPlay() {
		// random is on, yet mode 2 keeps plain order, so the swipes below move to the neighbouring
		// entries 4 and 3.
		settings.edit().putBoolean("random", true).commit();
		Study study = open(3, 2);
		assertEquals(View.GONE, study.findViewById(R.id.li_play).getVisibility());
		ImageSwitcher switcher = study.findViewById(R.id.switcher);
		long t = SystemClock.uptimeMillis();

		// A 150-pixel move in 100 ms is a swipe: leftward goes to the next entry, rightward to the
		// previous one. A 10-pixel move held for 600 ms opens the list without playing. The same
		// move in 100 ms is a tap that plays the current entry's Korean clip.
		touch(switcher, MotionEvent.ACTION_DOWN, 300, t);
		touch(switcher, MotionEvent.ACTION_UP, 150, t + 100);
		assertShows(study, 4);
		touch(switcher, MotionEvent.ACTION_DOWN, 150, t);
		touch(switcher, MotionEvent.ACTION_UP, 300, t + 100);
		assertShows(study, 3);

		touch(switcher, MotionEvent.ACTION_DOWN, 200, t);
		touch(switcher, MotionEvent.ACTION_UP, 210, t + 600);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		assertNull(study.korea_player);

		touch(switcher, MotionEvent.ACTION_DOWN, 200, t);
		touch(switcher, MotionEvent.ACTION_UP, 210, t + 100);
		assertEquals(clipOf(R.raw.korea3), clip(study.korea_player));
	}

	@Test
	public void theMenuButtonsOpenTheirScreensAndBackSaysFarewell() {
		Study study = open(0, 1);
		// Each menu button finishes Study before its screen starts, so a fresh Study is opened for
		// each check.
		click(study, R.id.btn_recommand);
		assertTrue(study.isFinishing());
		assertEquals(Recommond.class.getName(), nextScreen(study));

		study = open(0, 1);
		click(study, R.id.btn_publisher);
		assertEquals(Publisher.class.getName(), nextScreen(study));

		study = open(0, 1);
		// Back shows a farewell toast naming the publisher and finishes the screen.
		study.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Sample Studio"));
		assertTrue(study.isFinishing());
	}
}
