/*
 * Startup step for the Olleh store build. Before any version check, it requires the user's stored
 * consent to GPS use by ads. After that it runs the same VersionManage check as the other store
 * activities and routes to Study, or offers an update through the Olleh store's update service.
 */
package bnb.arm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import bnb.common.Preference;
import bnb.english.study07.R;
import bnb.study.Study;

import java.io.File;

public class ArmOlleh extends Activity {

	int Result_Code = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_logo);

		ImageView img_logo = (ImageView) findViewById(R.id.img_logo);
		img_logo.setVisibility(View.INVISIBLE);

		// Consent is kept in Preference. Once it has been given, later launches skip the popup and
		// go straight to the check.
		if (Preference.getGPS(this)) {
			showDialog(0);
			getVersion();
		}
		else {
			Olleh_Gps_popup();
		}
	}

	/**
	 * Asks for GPS consent for the ads. Agreeing stores true and starts the version check.
	 * Declining closes the activity without reaching Study.
	 */
	private void Olleh_Gps_popup() {

		DialogInterface.OnClickListener mDialog = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Preference.setGPS(ArmOlleh.this, true);
					showDialog(0);
					getVersion();
				}
				else {
					finish();
				}
			}
		};

		new AlertDialog.Builder(this)
				.setMessage(
						"본 무료어플은 광고를 포함하고있으며, "
						+ "광고에서 GPS기능을 요청하고있습니다. GPS기능을 사용하는데 동의하시겠습니까?")
				.setIcon(android.R.drawable.ic_delete)
				.setPositiveButton("동의", mDialog)
				.setNegativeButton("동의안함", mDialog).setCancelable(false)
				.show();
	}

	private void getVersion() {
		VersionManage manage = new VersionManage(this);
		int result = manage.getVersion();

		dismissDialog(0);
		switch (result) {
		case VersionManage.ERROR:
			// There is no break after the toast, so an ERROR result also continues into Study, as
			// in the match case.
			Toast.makeText(getApplicationContext(), R.string.version_fail,
					Toast.LENGTH_LONG).show();

		case VersionManage.VERSION_MATCH:
			Intent intent = new Intent(this, Study.class);
			startActivity(intent);
			finish();
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		case VersionManage.VERSION_DIFFERENCE:
			// Unlike ArmMarket, this listener finishes the activity after either button. Choosing
			// update therefore hands control to Update and never opens Study.
			DialogInterface.OnClickListener mDialog = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						Update();
					} else {
						Intent intent = new Intent(ArmOlleh.this, Study.class);
						startActivity(intent);
					}
					finish();
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
			};

			new AlertDialog.Builder(this)
					.setTitle(R.string.new_version)
					.setMessage(R.string.is_going_update)
					.setPositiveButton(R.string.now, mDialog)
					.setNegativeButton(R.string.not_now, mDialog).setCancelable(false).show();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("license cheking...");
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * The Olleh store counts as installed if its data directory exists. If it does, the store's
	 * own search is opened with a keyword extra. Otherwise a publisher search is sent to the
	 * market link. Only the fallback catches a missing handler.
	 */
	public void Search_Company(Activity activity) {

		File file = new File("/data/data/com.kt.olleh.storefront");

		boolean isExist = file.isDirectory();

		if (isExist) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
			intent.putExtra("N_ID", "A");
			intent.putExtra("KEYWORD", "예시개발사");
			activity.startActivity(intent);
		} else {
			Uri uri = Uri.parse("market://search?q=pub:예시개발사");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the Olleh store's update service to update this package by name. If the store directory
	 * is missing, nothing is started, and the caller still finishes.
	 */
	protected void Update() {
		File file = new File("/data/data/com.kt.olleh.storefront");
		boolean isExist = file.isDirectory();

		if (isExist) {
			Intent intent = new Intent();
			intent.setAction("com.kt.olleh.intent.action.UPDATE");
			intent.putExtra("type", "APP");
			intent.putExtra("package_name", getPackageName());
			startService(intent);
		}
	}
}
