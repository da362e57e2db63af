/*
 * Launch screen. On first run it shows an animated logo. On later runs it places a Cauly ad view
 * and waits for the ad callbacks. Either path ends in Market_Arm, which picks the next activity
 * from connectivity and This_App_Store. The logo path runs in a fixed order: fade in, a 2000 ms
 * message to mainHandler, fade out, then navigation in the animation listener.
 */
package bnb.arm;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bnb.common.Preference;
import bnb.english.study07.R;
import bnb.study.Study;

import com.cauly.android.ad.AdInfo;
import com.cauly.android.ad.AdListener;
import com.cauly.android.ad.AdView;

public class Logo extends Activity implements AdListener{
	
	/**
	 * The ad view is added to this layout, which comes from the a_logo layout.
	 */
	public LinearLayout adlayout;
	private AdView adView;
	private AdInfo adinfo;
	/**
	 * Set in adCallFail and used later by mainHandler and listener, so adCallFail must run before
	 * either fires.
	 */
	ImageView img_logo;
	
	
	/**
	 * Uses full-screen mode for the launch screen, and chooses the logo path or the ad path by
	 * whether this is the first run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.a_logo);
		
		if(Preference.isFirstRun(this)){
			adCallFail();
		}
		else{
			CaulyInterstitialAd();
		}

	}
	
	/**
	 *  마켓 버전에 따라 들어가는 클래스 판별
	 *  ArmMarket, ArmTstroe, ArmOzstore
	 */
	protected Intent Market_Arm(){
		// Mobile and Wi-Fi are both checked, and a connecting state also counts as online.
		ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isMobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean isWifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		
		
		Intent intent = null;
		
		// With no connection, the version check is skipped and Study opens directly. With a
		// connection, the store constant picks the activity; for example, This_App_Store = 1 gives
		// ArmMarket. A value outside 1 to 4 leaves the intent null.
		if (isWifi || isMobile){
			switch(App_Information.This_App_Store){
			
				case App_Information.Market :
					intent = new Intent( this, ArmMarket.class );
					break;
					
				case App_Information.Ozstore:
					intent = new Intent( this, ArmOzstore.class );
					break;
				
				case App_Information.Tstore:
					intent = new Intent( this, ArmTstore.class );
					break;
					
				case App_Information.Olleh:
					intent = new Intent( this, ArmOlleh.class );
					break;
			}
		}
		else{
			intent = new Intent(this, Study.class);
		}
		return intent;
	}
	
	private void CaulyInterstitialAd() {

		adinfo = new AdInfo();
		
		// The ad is configured with the Cauly id from App_Information. The view fills the ad
		// layout, and this activity receives its callbacks.
		adinfo.setPriority(5);
		adinfo.initData(App_Information.cauly_id, "cpm", "all",
				"all", "off", "default", "yes", 0, false);
		
		adView = new AdView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		adView.setVisibility(View.VISIBLE);
		adView.setAdListener(this);

		adlayout = (LinearLayout) findViewById(R.id.adlayout);
		adlayout.addView(adView, params);	

	}
	
	/**
	 * Fallback when no ad is shown. It reveals the logo, fades it in, and two seconds later lets
	 * mainHandler start the fade-out that leads to navigation.
	 */
	private void adCallFail(){
		img_logo = (ImageView)findViewById(R.id.img_logo);
		img_logo.setVisibility(View.VISIBLE);
		
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		img_logo.startAnimation(ani);

		mainHandler.sendEmptyMessageDelayed(0, 2000);
		
	}

	/**
	 * Closing the interstitial is the ad path's exit, and it routes the same way as the end of the
	 * logo animation.
	 */
	@Override
	public void onCloseInterstitialAd() {
		Intent intent = Market_Arm();
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		finish();
	}
	
	protected Handler mainHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			
			// Starts the fade-out. Navigation waits for listener.onAnimationEnd, so the logo
			// finishes fading before the next screen appears.
			Animation ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out); // 페이드아웃
			ani.setAnimationListener(listener);
			img_logo.startAnimation(ani);
		}
	};
	
    Animation.AnimationListener listener = new Animation.AnimationListener() {
    	
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// The logo is hidden before the transition so it does not reappear after the fade-out.
			img_logo.setVisibility(View.GONE);
			Intent intent = Market_Arm();
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
		}

		public void onAnimationRepeat(Animation animation) {
		}
	};


	@Override
	public void onFailedToReceiveAd(boolean isChargable) {
		
		adCallFail();
		
	}

	@Override
	public void onReceiveAd() {
		
		// A received ad that reports error code 400 is handled like a failed ad, so the logo path
		// takes over.
		int errCode = adView.getErrorCode();
		if(errCode==400){
			adCallFail();
		}	
	}
}
