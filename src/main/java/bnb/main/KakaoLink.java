/*
 * The constructor encodes every value once and builds a single VIEW intent. isAvailable and
 * getIntent both read that same intent, so callers check isAvailable before starting what
 * getIntent returns.
 */
package bnb.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the KakaoTalk link that shares a message and a URL. Each value is URL-encoded in the
 * given encoding, so an unknown encoding throws.
 */
public class KakaoLink {
	private Activity activity;
	private Intent intent;

	public KakaoLink(Activity activity, String url, String appId, String appVer, String message,
			String appName, String encoding) throws UnsupportedEncodingException {
		this.activity = activity;
		// apiver and type are fixed. For example, a message "a b" encoded in UTF-8 becomes
		// msg=a+b.
		String link = "kakaolink://sendurl?msg=" + URLEncoder.encode(message, encoding)
				+ "&url=" + URLEncoder.encode(url, encoding)
				+ "&appid=" + URLEncoder.encode(appId, encoding)
				+ "&appver=" + URLEncoder.encode(appVer, encoding)
				+ "&appname=" + URLEncoder.encode(appName, encoding)
				+ "&apiver=2.0&type=link";
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	}

	/**
	 * True when some activity on the device, KakaoTalk's, can take the link.
	 */
	public boolean isAvailable() {
		// MATCH_DEFAULT_ONLY keeps only activities whose filter has CATEGORY_DEFAULT, which are
		// the ones startActivity can reach with this intent.
		return !activity.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public Intent getIntent() {
		return intent;
	}
}
