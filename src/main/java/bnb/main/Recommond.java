/*
 * Shows four share options for recommending the app: SMS, email, a link built through KakaoLink,
 * and copying the recommendation text to the clipboard. A shared touch listener tints the pressed
 * row with a random translucent color and clears it on cancel or release. On release it dispatches
 * by view id to the matching method. Back starts a new Study screen, since Study finishes itself
 * before opening this one, and returns false for Back and true for other keys.
 */
package bnb.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import bnb.english.study07.R;
import bnb.study.Study;

import java.util.Random;

public class Recommond extends Activity {
	
	LinearLayout li_01,li_02,li_03,li_04;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_recommand);
		
		li_01=(LinearLayout)findViewById(R.id.li_01);
		li_02=(LinearLayout)findViewById(R.id.li_02);
		li_03=(LinearLayout)findViewById(R.id.li_03);
		li_04=(LinearLayout)findViewById(R.id.li_04);
		
		li_01.setOnTouchListener(touch_Listener);
		li_02.setOnTouchListener(touch_Listener);
		li_03.setOnTouchListener(touch_Listener);
		li_04.setOnTouchListener(touch_Listener);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean con=true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				startActivity(new Intent(this,Study.class));
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
				con=false;
				break;
			}
		}
		return con;
	}
	
	View.OnTouchListener touch_Listener=new View.OnTouchListener(){

		public boolean onTouch(View v, MotionEvent event) {
			// The tint is a random 24-bit RGB value with alpha 0x44. Returning true below keeps
			// the UP and CANCEL events arriving.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				int backgroud_color = new Random().nextInt(0xffffff) + 0x44000000;
				v.setBackgroundColor(backgroud_color) ;
			}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
				v.setBackgroundColor(Color.TRANSPARENT);
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				v.setBackgroundColor(Color.TRANSPARENT);
				switch(v.getId()){
				case R.id.li_01:
					sms();
					break;
				case R.id.li_02:
					email();
					break;
				case R.id.li_03:
					kakao();
					break;
				case R.id.li_04:
					copy_message();
					break;
				}
			}
			return true;
		}
		
	};
	
	protected void sms(){
		Intent it=new Intent(Intent.ACTION_SENDTO);  
		// The sms: URI carries no recipient, so the user chooses one; the text travels in the
		// sms_body extra.
		it.setData(Uri.parse("sms:;"));  
		it.putExtra("sms_body",getString(R.string.message14));  
		startActivity(it);
	}
	
	protected void email(){
		// No EXTRA_EMAIL is set, leaving the recipient to the user. message15 is the subject, and
		// message14 is the same body that the SMS and clipboard options use.
		Intent it = new Intent(Intent.ACTION_SEND); 

		it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.message15)); 
		it.putExtra(Intent.EXTRA_TEXT, getString(R.string.message14)); 
		it.setType("message/rfc822"); 

        startActivity(Intent.createChooser(it, "Choose Email Client"));    
	}
	
	protected void copy_message(){
		ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Uses the older android.text ClipboardManager, which stores plain text only; a long toast
		// with message16 confirms the copy.
		clip.setText(getString(R.string.message14));
		Toast.makeText(getApplicationContext(), getString(R.string.message16), Toast.LENGTH_LONG).show();
		
	}
	
	protected void kakao(){
		String strMessage = getString(R.string.message15);
		// message15 is the link's message text and message17 its URL. The fixed app id and version
		// strings, with app_name2 and the UTF-8 encoding, go to the KakaoLink constructor.
		String strURL = getString(R.string.message17);
		String strAppId = "com.kakao.android.image";
		String strAppVer = "2.0";
		String strAppName = getString(R.string.app_name2);

		try {

			// Any exception from building the link or starting its intent is caught below and only
			// printed.
			KakaoLink kakaoLink = new KakaoLink(this,strURL,strAppId,strAppVer,strMessage,strAppName,"UTF-8");

			// When isAvailable reports false, a short toast with message18 is shown instead of
			// starting an activity.
			if(kakaoLink.isAvailable()){

				this.startActivity(kakaoLink.getIntent());

			}else{

				Toast.makeText(getApplicationContext(), getString(R.string.message18), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
