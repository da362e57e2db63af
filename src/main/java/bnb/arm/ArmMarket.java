/*
 * Startup step for the build whose This_App_Store is Market. It shows a non-cancelable progress
 * dialog, asks VersionManage for the server version and then continues to Study. If the versions
 * differ, it first asks whether to open this package's store page.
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

public class ArmMarket extends Activity{
	
	/**
	 * Hides the logo image from the shared layout so only the progress dialog shows, and runs the
	 * version check straight away.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_logo);
		
		ImageView img_logo = (ImageView)findViewById(R.id.img_logo);
		img_logo.setVisibility(View.INVISIBLE);
		
		// The dialog must be shown before getVersion, because getVersion always dismisses dialog 0
		// once the check returns.
		showDialog(0);
		getVersion();
	}
	
	
	private void getVersion() {
		VersionManage manage = new VersionManage( this );
		// The call blocks until the HTTP check finishes or fails.
		int result = manage.getVersion();
		
		dismissDialog( 0 );
		switch( result ) {
		// There is no break here, so after the toast, execution falls into the VERSION_MATCH case
		// and the user still enters Study.
		case VersionManage.ERROR :
			Toast.makeText(getApplicationContext(), R.string.version_fail, Toast.LENGTH_LONG).show();
			
		case VersionManage.VERSION_MATCH :
			Intent intent = new Intent( this, Study.class );
			startActivity( intent );
			finish();
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
			
		case VersionManage.VERSION_DIFFERENCE :
			// Both buttons share this listener, and which tells them apart.
			DialogInterface.OnClickListener mDialog = new DialogInterface.OnClickListener() {
	
				public void onClick( DialogInterface dialog, int which ) {
					if( which == DialogInterface.BUTTON_POSITIVE ) {
						// 플레이 스토어
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						// This activity finishes even when no store app handles the market link,
						// so the user is left on whatever screen lies beneath it.
						finish();
					}
					else {
						Intent intent = new Intent( ArmMarket.this, Study.class );
						startActivity( intent );
						finish();
						overridePendingTransition( R.anim.fade, R.anim.hold );
					}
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
	
	/**
	 * Every id yields the same progress dialog. It cannot be cancelled, so the user cannot back
	 * out while the check runs.
	 */
	@Override
	protected Dialog onCreateDialog( int id ) {
		ProgressDialog dialog = new ProgressDialog( this );
		dialog.setMessage( "license cheking..." );
		dialog.setCancelable( false );
		return dialog;
	}
}
