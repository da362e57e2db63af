/*
 * Startup step for the Ozstore build. It runs the VersionManage check, enters Study on a match or
 * an error, and on a version difference offers an update. The update goes through the store's
 * ExternalUpdate screen, or through a market publisher search if that store app is absent.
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

import bnb.english.study07.R;
import bnb.study.Study;

import java.io.File;

public class ArmOzstore extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_logo);
		
		
		ImageView img_logo = (ImageView)findViewById(R.id.img_logo);
		img_logo.setVisibility(View.INVISIBLE);
		
		// showDialog must come before getVersion, which dismisses dialog 0 whatever the result.
		showDialog(0);
		getVersion();
	}
	
	
	private void getVersion() {
		VersionManage manage = new VersionManage( this );
		int result = manage.getVersion();
		
		dismissDialog( 0 );
		switch( result ) {
		case VersionManage.ERROR :
			// This case falls through into VERSION_MATCH, so a failed check still opens Study
			// after the toast.
			Toast.makeText(getApplicationContext(), R.string.version_fail, Toast.LENGTH_LONG).show();
			
		case VersionManage.VERSION_MATCH :
			Intent intent = new Intent( this, Study.class );
			startActivity( intent );
			finish();
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
			
		case VersionManage.VERSION_DIFFERENCE :
			// Positive hands off to Update and negative opens Study. Both paths then finish this
			// activity.
			DialogInterface.OnClickListener mDialog = new DialogInterface.OnClickListener() {
	
				public void onClick( DialogInterface dialog, int which ) {
					if( which == DialogInterface.BUTTON_POSITIVE ) {
						Update();
					}
					else {
						Intent intent = new Intent( ArmOzstore.this, Study.class );
						startActivity( intent );
					}
					finish();
					overridePendingTransition( R.anim.fade, R.anim.hold );
				}
		    };
		    
	        new AlertDialog.Builder( this )
	            .setTitle(R.string.new_version )
	            .setMessage(R.string.is_going_update )
	            .setPositiveButton(R.string.now, mDialog )
	            .setNegativeButton(R.string.not_now, mDialog )
	            .setCancelable(false)
	            .show();
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog( int id ) {
		ProgressDialog dialog = new ProgressDialog( this );
		dialog.setMessage( "license cheking..." );
		dialog.setCancelable( false );
		return dialog;
	}
	

	/**
	 * Presence of the store app is judged by its data directory. When it is present, the search
	 * screen is addressed by an explicit class name with the search word as an extra. Otherwise a
	 * market publisher search is used.
	 */
	public void SearchCompany(Activity activity) {
		
		File file = new File("/data/data/android.lgt.appstore");

		boolean isExist = file.isDirectory();
		if (isExist) {
			Intent intent = new Intent();
			intent.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");
			intent.putExtra("Recognition", true);
			intent.putExtra("SearchWord", "예시개발사");

			activity.startActivity(intent);
		}
		else {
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
	 * The update screen is found by the PID from App_Information. The market fallback runs without
	 * a check for the store, so a missing market handler is only logged.
	 */
	protected void Update() {

		File file = new File("/data/data/android.lgt.appstore");
		boolean isExist = file.isDirectory();

		

		if (isExist) {
			Intent intent = new Intent();
			intent.setClassName("android.lgt.appstore", "android.lgt.appstore.ExternalUpdate");
			intent.putExtra("PID", App_Information.OzstorePID);
			startActivity(intent);
		}
		else {
			Uri uri = Uri.parse("market://search?q=pub:예시개발사");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
