/*
 * Shows a three-row menu screen whose rows tint while pressed and, on release, open an about
 * dialog, a store search for the publisher's apps, or an email chooser for questions. One shared
 * touch listener serves every row. A press tints the row, and a cancel clears it. A release clears
 * it and dispatches by view id to introduce, other_apps or qna. The back key leaves by starting a
 * new Study screen with a fade transition.
 */
package bnb.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bnb.arm.ArmOlleh;
import bnb.arm.ArmOzstore;
import bnb.arm.ArmTstore;
import bnb.english.study07.R;
import bnb.study.Study;

import java.util.Random;

public class Publisher extends Activity {
	LinearLayout li_01,li_02,li_03;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_publisher);
		li_01=(LinearLayout)findViewById(R.id.li_01);
		li_02=(LinearLayout)findViewById(R.id.li_02);
		li_03=(LinearLayout)findViewById(R.id.li_03);
		
		li_01.setOnTouchListener(touch_Listener);
		li_02.setOnTouchListener(touch_Listener);
		li_03.setOnTouchListener(touch_Listener);
	}
	
	/**
	 * Back starts Study again rather than returning to an earlier screen, because Study calls
	 * finish() on itself when it opens this one. The handler returns false for Back and true for
	 * every other key.
	 */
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
			// Returning true below keeps the ACTION_UP and ACTION_CANCEL events arriving here
			// after ACTION_DOWN.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				// nextInt gives 0 to 0xfffffe for the RGB bits, and adding 0x44000000 sets alpha
				// 0x44. A draw of 0x123456 therefore yields the translucent color 0x44123456.
				int backgroud_color = new Random().nextInt(0xffffff) + 0x44000000;
				v.setBackgroundColor(backgroud_color) ;
			}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
				v.setBackgroundColor(Color.TRANSPARENT);
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				v.setBackgroundColor(Color.TRANSPARENT);
				// Dispatch happens only on release, so a press that is cancelled (for example by
				// scrolling away) opens nothing.
				switch(v.getId()){
				case R.id.li_01:
					introduce();
					break;
				case R.id.li_02:
					other_apps();
					break;
				case R.id.li_03:
					qna();
					break;
				}
			}
			return true;
		}
		
	};
	
	protected void introduce(){
		final AlertDialog dialog=new AlertDialog.Builder(this).create();
		// The dialog's layout is inflated with no parent; its close image cancels the same dialog
		// through the final local.
		LinearLayout layout=(LinearLayout)View.inflate(this, R.layout.a_publisher_introduce_dialog, null);
		ImageView img_close=(ImageView)layout.findViewById(R.id.img_close);
		
		img_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		dialog.setView(layout);
		dialog.show();
	}
	
	protected void other_apps(){
		String market="1";
		// market is the constant "1", so the parse always selects the market: search URI branch
		// below.
		switch(Integer.parseInt(market)){
		case 1://구글 마켓
			String search_company = "pub:Sample Studio";// 회사이름 또는 인명 삽입
			Uri uri = Uri.parse("market://search?q=" + search_company); // 검색
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 2://오즈스토어	
			ArmOzstore ozstore=new ArmOzstore();
			ozstore.SearchCompany(this);
			break;
		case 3://티스토어
			ArmTstore tstore=new ArmTstore();
			tstore.Seach_Company(this);
			break;
		case 4://올레마켓
			ArmOlleh olleh=new ArmOlleh();
			olleh.Search_Company(this);
			break;
		}
	}
	
	protected void qna(){
		String subject="";
		// The switch is on the literal 1, so the subject is always the title1 string.
		switch(1){
		case 1:
			subject=getString(R.string.title1);
		break;
		case 2:
			subject=getString(R.string.title2);
		break;
		case 3:
			subject=getString(R.string.title3);
		break;
		case 4:
			subject=getString(R.string.title4);
		break;
		}
		
		String[] TO= {"contact@publisher.example"};  
		  
		Intent intent = new Intent(Intent.ACTION_SEND); 

		intent.putExtra(Intent.EXTRA_EMAIL, TO); 
		// The body starts with two newlines before the publisher17 string.
		intent.putExtra(Intent.EXTRA_TEXT, "\n\n"+getString(R.string.publisher17)); 
		intent.putExtra(Intent.EXTRA_SUBJECT, subject); 

		// The message/rfc822 type narrows the chooser to apps that send email. EXTRA_EMAIL takes
		// an array of addresses.
		intent.setType("message/rfc822"); 
		startActivity(Intent.createChooser(intent, "Email")); 
		
	}
}
