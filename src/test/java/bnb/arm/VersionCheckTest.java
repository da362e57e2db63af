/*
 * Runs each store's version-check screen against VersionServer or a hand-made HTTP server, both
 * reached through the JVM's HTTP proxy properties. It then checks where each result leads. A match
 * saves the served mode, a newer version raises the update dialog, and a missing or bad answer
 * gives the version_fail toast and then Study.
 */
package bnb.arm;

import static bnb.arm.LogoTest.idle;
import static bnb.arm.LogoTest.nextScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import bnb.english.study07.R;
import bnb.study.Study;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import versionserver.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	private static final String MARKET_SEARCH = "market://search?q=pub:예시개발사";

	private VersionServer server;

	/**
	 * Also clears the proxy properties, because tests that call proxyTo have no server whose stop
	 * would clear them.
	 */
	@After
	public void stopServer() {
		if (server != null) server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private void serve(int version, int mode) throws Exception {
		server = new VersionServer(version, mode).start();
	}

	/**
	 * -100 is a default that no value saved by these tests uses, so getting it back shows the key
	 * was never written.
	 */
	private static int savedInt(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("bnb.setting", Context.MODE_PRIVATE)
				.getInt(key, -100);
	}

	/**
	 * Checks that the latest dialog is the update dialog, then presses a button and runs the
	 * looper. AlertDialog delivers button clicks through a posted message, so the idle(0) is
	 * needed. Returns whatever the screen then started, or null.
	 */
	private static Intent clickUpdateDialog(Activity activity, int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.new_version), shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void marketMatchSavesTheModeAndOpensStudy() throws Exception {
		// Mode 2 is served and must come back unchanged from the mode setting.
		serve(App_Information.version, 2);
		ArmMarket market = Robolectric.buildActivity(ArmMarket.class).setup().get();
		assertEquals(2, savedInt("mode"));
		assertNull(ShadowToast.getLatestToast());
		assertEquals(Study.class.getName(), nextScreen(market));
	}

	@Test
	public void marketDifferenceOffersTheStorePageOrStudy() throws Exception {
		serve(App_Information.version + 1, 1);
		ArmMarket market = Robolectric.buildActivity(ArmMarket.class).setup().get();
		Intent now = clickUpdateDialog(market, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=bnb.english.study07", now.getDataString());

		market = Robolectric.buildActivity(ArmMarket.class).setup().get();
		Intent notNow = clickUpdateDialog(market, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Study.class.getName(), notNow.getComponent().getClassName());

		// With checkActivities on, the details intent resolves to nothing; the screen must still
		// finish and record no started intent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		market = Robolectric.buildActivity(ArmMarket.class).setup().get();
		assertNull(clickUpdateDialog(market, DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void marketWithoutAnAnswerToastsAndOpensStudy() throws Exception {
		// A port that is opened and closed at once refuses connections, so the request fails and
		// the result is ERROR.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		proxyTo(closed.getLocalPort());
		ArmMarket market = Robolectric.buildActivity(ArmMarket.class).setup().get();
		assertEquals(market.getString(R.string.version_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(Study.class.getName(), nextScreen(market));
	}

	@Test
	public void aNon200AnswerOrAShortOrNonNumericBodyIsAnError() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// answer holds the status and the body and is changed between calls; the handler reads it
		// on each request, whatever the path.
		String[] answer = {"500", "4\n1\n"};
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = answer[1].getBytes("EUC-KR");
			exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		proxyTo(http.getAddress().getPort());
		try {
			assertEquals(VersionManage.ERROR, new VersionManage(activity).getVersion());
			answer[0] = "200";
			// A one-line body lacks the mode, and "4 " with its space is not a number; neither
			// case saves a mode.
			answer[1] = "4\n";
			assertEquals(VersionManage.ERROR, new VersionManage(activity).getVersion());
			answer[1] = "4 \n1\n";
			assertEquals(VersionManage.ERROR, new VersionManage(activity).getVersion());
			assertEquals(-100, savedInt("mode"));
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void ozstoreUpdateWithoutItsClientOpensTheMarketSearch() throws Exception {
		serve(App_Information.version + 1, 1);
		ArmOzstore ozstore = Robolectric.buildActivity(ArmOzstore.class).setup().get();
		Intent now = clickUpdateDialog(ozstore, DialogInterface.BUTTON_POSITIVE);
		assertEquals(MARKET_SEARCH, now.getDataString());
	}

	@Test
	public void tstoreUpdateAndPublisherSearchWithoutItsClientOpenTheMarketSearch() throws Exception {
		serve(App_Information.version + 1, 1);
		// Robolectric has no store-client data directory, so Update takes the market search
		// branch.
		ArmTstore tstore = Robolectric.buildActivity(ArmTstore.class).setup().get();
		Intent now = clickUpdateDialog(tstore, DialogInterface.BUTTON_POSITIVE);
		assertEquals(MARKET_SEARCH, now.getDataString());

		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// A bare new ArmTstore is enough, since Seach_Company starts through the caller it is
		// given.
		new ArmTstore().Seach_Company(caller);
		assertEquals(MARKET_SEARCH, shadowOf(caller).getNextStartedActivity().getDataString());
	}

	@Test
	public void ollehAsksForGpsConsentUntilAgreedOnce() throws Exception {
		// Declining finishes the screen with nothing started and no mode saved. Agreeing opens
		// Study and stores GPS as true, after which a new ArmOlleh skips the question.
		serve(App_Information.version, 1);
		ArmOlleh declined = Robolectric.buildActivity(ArmOlleh.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(declined.isFinishing());
		assertNull(shadowOf(declined).getNextStartedActivity());
		assertEquals(-100, savedInt("mode"));

		ArmOlleh agreed = Robolectric.buildActivity(ArmOlleh.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(Study.class.getName(), nextScreen(agreed));

		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("bnb.setting", Context.MODE_PRIVATE)
				.getBoolean("GPS", false));
		ArmOlleh again = Robolectric.buildActivity(ArmOlleh.class).setup().get();
		assertEquals(Study.class.getName(), nextScreen(again));
	}
}
