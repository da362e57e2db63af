/*
 * Runs a 30-card vocabulary screen. Each card pairs a picture with a Korean and an English word,
 * and playback reads the Korean clip and then the English clip. The position index selects from
 * five parallel 30-entry arrays. next and prev save it to Preference, so the last card returns on
 * restart. Buttons, touches on the picture and the list dialog all change index and redraw through
 * DrawWord. Mode 1 uses the button bar and hides the picture on touch; mode 2 hides the bar and
 * reads swipes, long presses and taps on the picture instead.
 */
package bnb.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import bnb.common.CustomAnimation;
import bnb.common.Preference;
import bnb.english.study07.R;
import bnb.main.Publisher;
import bnb.main.Recommond;

import java.util.Random;

public class Study extends Activity implements ViewSwitcher.ViewFactory {
	/**
	 * Minimum horizontal finger travel, in pixels, for isFling to treat a touch as a swipe.
	 */
	private static final int Distance=100;
	
	private Button btn_recommand,btn_publisher,btn_korea_word,btn_english_word;
	private ImageView btn_random,btn_prev,btn_play,btn_next,btn_list;
	private ImageSwitcher switcher;
	private LinearLayout li_picture_background,li_play;
	/**
	 * index is the shown card, from 0 to 29. ex_x/ex_time and this_x/this_time hold the press and
	 * the release of a mode-2 gesture. play_index fixes which English clip follows the Korean one.
	 */
	private int index,ex_x,this_x,play_index;
	private long this_time,ex_time;

	private int[] korea_words=	{R.string.korea01,R.string.korea02,R.string.korea03,R.string.korea04,R.string.korea05,R.string.korea06,
			R.string.korea07,R.string.korea08,R.string.korea09,R.string.korea10,R.string.korea11,R.string.korea12,
			R.string.korea13,R.string.korea14,R.string.korea15,R.string.korea16,R.string.korea17,R.string.korea18,
			R.string.korea19,R.string.korea20,R.string.korea21,R.string.korea22,R.string.korea23,R.string.korea24,
			R.string.korea25,R.string.korea26,R.string.korea27,R.string.korea28,R.string.korea29,R.string.korea30};
	
	private int[] english_words=	{R.string.english01,R.string.english02,R.string.english03,R.string.english04,R.string.english05,R.string.english06,
			R.string.english07,R.string.english08,R.string.english09,R.string.english10,R.string.english11,R.string.english12,
			R.string.english13,R.string.english14,R.string.english15,R.string.english16,R.string.english17,R.string.english18,
			R.string.english19,R.string.english20,R.string.english21,R.string.english22,R.string.english23,R.string.english24,
			R.string.english25,R.string.english26,R.string.english27,R.string.english28,R.string.english29,R.string.english30,};
	
	private int[] images={R.drawable.image01, R.drawable.image02,R.drawable.image03,R.drawable.image04,R.drawable.image05,R.drawable.image06,R.drawable.image07,R.drawable.image08,R.drawable.image09,R.drawable.image10,
			R.drawable.image11,R.drawable.image12,R.drawable.image13,R.drawable.image14,R.drawable.image15,R.drawable.image16,R.drawable.image17,R.drawable.image18,R.drawable.image19,R.drawable.image20,
			R.drawable.image21,R.drawable.image22,R.drawable.image23,R.drawable.image24,R.drawable.image25,R.drawable.image26,R.drawable.image27,R.drawable.image28,R.drawable.image29,R.drawable.image30};
	
	/**
	 * The sound arrays are numbered from 0 while the strings and images start at 01, but all five
	 * arrays hold 30 entries and align by position.
	 */
	private int[] korea_sound={R.raw.korea0,R.raw.korea1,R.raw.korea2,R.raw.korea3,R.raw.korea4,R.raw.korea5,R.raw.korea6,R.raw.korea7,R.raw.korea8,R.raw.korea9,R.raw.korea10,
			R.raw.korea11,R.raw.korea12,R.raw.korea13,R.raw.korea14,R.raw.korea15,R.raw.korea16,R.raw.korea17,R.raw.korea18,R.raw.korea19,R.raw.korea20,
			R.raw.korea21,R.raw.korea22,R.raw.korea23,R.raw.korea24,R.raw.korea25,R.raw.korea26,R.raw.korea27,R.raw.korea28,R.raw.korea29};
	
	private int[] english_sound={R.raw.english0,R.raw.english1,R.raw.english2,R.raw.english3,R.raw.english4,R.raw.english5,R.raw.english6,R.raw.english7,R.raw.english8,R.raw.english9,R.raw.english10,
			R.raw.english11,R.raw.english12,R.raw.english13,R.raw.english14,R.raw.english15,R.raw.english16,R.raw.english17,R.raw.english18,R.raw.english19,R.raw.english20,
			R.raw.english21,R.raw.english22,R.raw.english23,R.raw.english24,R.raw.english25,R.raw.english26,R.raw.english27,R.raw.english28,R.raw.english29};
	
	/**
	 * korea_player and english_player are non-null only while a play sequence runs; click_sound
	 * lives for the whole activity.
	 */
	MediaPlayer korea_player=null,english_player=null,click_sound=null;
	ImageView img_repeat01,img_repeat02,img_repeat03,img_repeat04,img_repeat05,img_repeat06;
	
	private boolean isPlay=false,isRandom=false;
	private int mode=1;//1:모드1, 2: 모드2
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study);
		
		// settingIDs must run first: it finds the views DrawWord writes to and installs the
		// switcher factory that setImageResource relies on.
		settingIDs();
		index=Preference.getIndex(this);
		DrawWord();
		isRandom=Preference.getRandom(this);
		DrawRandom();
		click_sound=MediaPlayer.create(this, R.raw.click_sound);
		btn_recommand.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
		btn_publisher.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_));
		
		// Mode 2 turns random off in memory only; the saved random setting is left as it was.
		mode=Preference.getMode(this);
		if(mode==2){
			li_play.setVisibility(View.GONE);
			isRandom=false;
		}
	}
	
	/**
	 * Back shows a short toast and finishes; true is returned for every key code.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Toast.makeText(getApplicationContext(), "오늘 하루도 행복하세요^^*\n\t\t\t\t\t\t\t-Sample Studio-", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
		
		return true;
	}
	
	/**
	 * Releases the click sound and any word audio still playing when the screen closes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		click_sound.release();
		if(korea_player!=null) korea_player.release();
		if(english_player!=null) english_player.release();
	}
	
	private void settingIDs(){
		btn_recommand=(Button)findViewById(R.id.btn_recommand);
		btn_publisher=(Button)findViewById(R.id.btn_publisher);
		
		li_picture_background=(LinearLayout)findViewById(R.id.li_picture_background);
		li_play=(LinearLayout)findViewById(R.id.li_play);
		
		switcher=(ImageSwitcher)findViewById(R.id.switcher);
		btn_korea_word=(Button)findViewById(R.id.btn_korea_word);
		btn_english_word=(Button)findViewById(R.id.btn_english_word);

		btn_random=(ImageView)findViewById(R.id.btn_random);
		btn_prev=(ImageView)findViewById(R.id.btn_prev);
		btn_play=(ImageView)findViewById(R.id.btn_play);
		btn_next=(ImageView)findViewById(R.id.btn_next);
		btn_list=(ImageView)findViewById(R.id.btn_list);

		btn_recommand.setOnClickListener(menuBtnListener);
		btn_publisher.setOnClickListener(menuBtnListener);
		
		li_picture_background.setOnClickListener(mainImageListener);
		
		switcher.setOnTouchListener(touchEventListener);
		
		btn_korea_word.setOnClickListener(wordListener);
		btn_english_word.setOnClickListener(wordListener);
		
		btn_random.setOnClickListener(soundsBtnListener);
		btn_prev.setOnClickListener(soundsBtnListener);
		btn_play.setOnClickListener(soundsBtnListener);
		btn_next.setOnClickListener(soundsBtnListener);
		btn_list.setOnClickListener(soundsBtnListener);
		
		switcher.setFactory(this);
		switcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		switcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		
	}

	/**
	 * Factory the ImageSwitcher calls for its child views. Each child is a black-backed ImageView
	 * stretched with FIT_XY to fill the frame, so pictures do not keep their aspect ratio.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new FrameLayout.LayoutParams(

		FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

		return i;
	}
	
	/**
	 * In mode 1 a touch-up on the switcher hides it; a click on the background picture area shows
	 * it again.
	 */
	View.OnClickListener mainImageListener=new View.OnClickListener() {
		public void onClick(View v) {
			switcher.setVisibility(View.VISIBLE);	
			click_sound.start();
		}
	};
	
	View.OnClickListener menuBtnListener=new View.OnClickListener() {
		public void onClick(View v) {
			// Both targets replace this screen: finish() drops Study, and those screens start it
			// again when Back is pressed.
			switch(v.getId()){
			case R.id.btn_recommand:
				//메뉴1
				startActivity(new Intent(Study.this,Recommond.class));
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
			case R.id.btn_publisher:
				//메뉴2
				startActivity(new Intent(Study.this,Publisher.class));
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
			}
			click_sound.start();
		}
	};
	
	View.OnClickListener wordListener=new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_korea_word:
				// Each tap swaps the text between white and black.
				if(btn_korea_word.getCurrentTextColor()==Color.WHITE)
					btn_korea_word.setTextColor(Color.BLACK);
				else
					btn_korea_word.setTextColor(Color.WHITE);
				break;
			case R.id.btn_english_word:
				if(btn_english_word.getCurrentTextColor()==Color.WHITE)
					btn_english_word.setTextColor(Color.BLACK);
				else
					btn_english_word.setTextColor(Color.WHITE);
				break;
			}
			click_sound.start();
		}
	};
	
	View.OnClickListener soundsBtnListener=new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_random:
				// The toggle reads the saved setting rather than the in-memory flag, flips it,
				// saves it and refreshes the icon.
				isRandom=Preference.getRandom(Study.this);
				isRandom=!isRandom;
				Preference.setRandom(Study.this, isRandom);
				DrawRandom();
				break;
			case R.id.btn_prev:
				prev();
				break;
			case R.id.btn_play:
				play();
				// return instead of break skips the click sound at the end, so no click starts
				// with the word audio.
				return;
			case R.id.btn_next:
				next();
				break;
			case R.id.btn_list:
				list();
				break;
			}
			click_sound.start();
		}
	};
	
	private void next(){
		if(isRandom==true){
			// nextInt(30) gives 0 to 29 and may pick the card already shown.
			index=new Random().nextInt(30);
		}
		else{
			index=index+1;
			// Sequential order wraps, so next from 29 goes to 0.
			if(index>=30)index=0;
		}
		// Saving here lets onCreate restore this card through Preference.getIndex.
		Preference.setIndex(Study.this, index);
		DrawWord();

	}
	
	private void prev(){
		if(isRandom==true){
			index=new Random().nextInt(30);
		}
		else{
			index=index-1;
			// prev from 0 wraps to 29.
			if(index<0)index=29;
		}
		Preference.setIndex(Study.this, index);
		DrawWord();
	}
	
	private void list(){
		String[] mStrings = new String[30];
		for(int x=0;x<30;x++){
			// Each row is the 1-based number, the Korean word and the English word joined by
			// spaces, so array position 2 is labelled 3.
			mStrings[x]=(x+1)+" "+getString(korea_words[x])+" "+getString(english_words[x]);
		}
		
		final AlertDialog dialog=new AlertDialog.Builder(Study.this).create();
		LinearLayout layout=(LinearLayout)View.inflate(this, R.layout.word_list_dialog, null);
		ImageView img_close=(ImageView)layout.findViewById(R.id.img_close);
		ListView word_list=(ListView)layout.findViewById(R.id.word_list);
		
		word_list.setAdapter(new ArrayAdapter(this,R.layout.listview_item,mStrings));
		
		img_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		word_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position maps straight to index because the rows were built in array
				// order.
				index=position;
				DrawWord();
				dialog.cancel();
			}
		});
		
		
		word_list.setLayoutAnimation(CustomAnimation.listviewAnimation());
		// Scrolls the list to the current card when it opens.
		word_list.setSelection(index);
		
		dialog.setView(layout);
		dialog.show();
	}
	
	private void play(){
		// A press while a sequence is running is ignored, because korea_player stays non-null
		// until english_listener releases it.
		if(korea_player==null){
			korea_player=MediaPlayer.create(this, korea_sound[index]);
			korea_player.setOnCompletionListener(korea_listener);
			korea_player.start();
			// play_index records the card now playing, so the English clip matches the Korean one
			// even if the card changes mid-playback.
			play_index=index;
			btn_korea_word.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_big));
		}
	}
	
	MediaPlayer.OnCompletionListener korea_listener=new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			english_player=MediaPlayer.create(Study.this, english_sound[play_index]);
			english_player.setOnCompletionListener(english_listener);
			english_player.start();
			btn_english_word.startAnimation(AnimationUtils.loadAnimation(Study.this, R.anim.scale_big));
		}
	};
	
	MediaPlayer.OnCompletionListener english_listener=new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			// Releasing and nulling both players is what lets play() start again; play_index then
			// moves to the current card.
			korea_player.release();
			korea_player=null;
			english_player.release();
			english_player=null;
			play_index=index;
		}
	};
	
	View.OnTouchListener touchEventListener=new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Mode 1 only hides the picture on release. Mode 2 records the press and release
			// positions and times, then lets isFling decide.
			if(mode==1){
				if(event.getAction()==MotionEvent.ACTION_UP){
					switcher.setVisibility(View.GONE);
					click_sound.start();
				}
			}
			else{
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					ex_x=(int)event.getX();
					ex_time=event.getEventTime();
					break;
				case MotionEvent.ACTION_UP:
					this_x=(int)event.getX();
					this_time=event.getEventTime();
					isFling();
					break;
				}
			}
			return true;
		}
	};
	
	/**
	 * Redraws the picture and both words from one index, so index must stay within 0 to 29.
	 */
	private void DrawWord(){
		switcher.setImageResource(images[index]);
		btn_korea_word.setText(korea_words[index]);
		btn_english_word.setText(english_words[index]);
	}
	
	private void DrawRandom(){
		if(isRandom==true){
			btn_random.setImageResource(R.drawable.random_on);
		}
		else{
			btn_random.setImageResource(R.drawable.random_off);
		}
	}
	
	/**
	 * Distance is tested before duration. With ex_x 300 and this_x 150, the 150-pixel leftward
	 * travel exceeds 100 and calls next; 100 to 250 calls prev. A shorter move held over 500 ms
	 * opens the list, and a quick tap plays the card. The return value is always true.
	 */
	private boolean isFling(){
		if(Math.abs(ex_x-this_x)>Distance){
			//너무 많이움직이면 전 다음으로
			if(ex_x-this_x>0)
				next();
			else
				prev();
			click_sound.start();
		}else if((this_time-ex_time)>500){
			//너무 늦게눌렀으면 목록보여주기
			list();
		}else{
			play();
		}
		
		return true;
	}

}
