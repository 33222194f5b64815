/*
 * Hosts the game: it wraps the layout's surface in the game object mSV, restores the controller
 * choice (joystick or swipe) from shared preferences, and loads a banner ad. Touches reach
 * onTouchEvent and, through mGestureDetector, onScroll and onLongPress; these write mSV fields
 * such as TouchFlag, jikiTamaState, Joystick, swipePos and swipePosInv, mostly only while
 * mSV.gameMode is 0. On the first window focus change it derives the screen scale from a 225x310
 * logical area, turns logical rows into pixel thresholds and sizes the overlays. AdDisp toggles
 * the ad on the UI thread.
 */
package belvilor.fakespaceinvaders;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class MainActivity extends Activity implements OnMyListener {

	Globals globals;

    SharedPreferences mSharedPreferences;

	private RadioGroup rg;

	private Handler handler;

	/**
	 * Pixels of screen width per required scroll step, so moveMaxCount = width / 200, for example
	 * 5 on a 1080-pixel view.
	 */
	private static final int MOVE_MAGIN = 200;
	private int moveMaxCount=0;
	private int moveRightCount=0;
	private int moveLeftCount=0;
	private boolean FocusChangeThrough=false;
    private AdView mAdView;

    static final private String PREFS = "FakeInvaders";

    private GestureDetector	mGestureDetector;
	/**
	 * This field holds the layout widget, while the unqualified SurfaceView is this package's game
	 * class that wraps it.
	 */
	private android.view.SurfaceView	surfaceView;
	private SurfaceView mSV;
	private float scale;

	/**
	 * Pixel thresholds set in onWindowFocusChanged; the touch handlers compare event coordinates
	 * against them.
	 */
	private int iSWIPE_MOVE_SPLIT_ATTACK_LINE;
	private int iSWIPE_BORDER_LINE;
	private int iSWIPE_AND_ATTACK_LINE;

	private OperationOverlayView mOperation;
	private boolean AdDispFlag;

	private ImageView JoyStick;
	private ImageView Missile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		/* 各種初期化*/

        mSharedPreferences = getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        globals = ((Globals)getApplication());
        globals.GlobalsAllInit();

		//国の情報を取得（日本なら日本語表示)
        // The three-letter country code decides which language OperationOverlayView shows, e.g.
        // "JPN" selects Japanese.
        globals.Country = Locale.getDefault().getISO3Country();

        // Restores the saved controller type and falls back to the joystick.
        globals.Controller = mSharedPreferences.getInt("Controller",
       			Globals.CONTROL_JOYSTICK);

        surfaceView = (android.view.SurfaceView)findViewById(R.id.surfaceView1);
		mSV = new SurfaceView(this,surfaceView);

		mGestureDetector = new GestureDetector(this, new SimpleOnGestureListenerCust());
	    /* スティックとボタンのImageView */
        JoyStick=(ImageView)findViewById(R.id.imageView);
        JoyStick.setImageResource(R.drawable.stick_center_keep);
        Missile=(ImageView)findViewById(R.id.imageBtn);
        Missile.setImageResource(R.drawable.button_on);

        // ラジオボタンの取得
    	rg=(RadioGroup)findViewById(R.id.radioGroup1);

    	// Syncs the radio buttons with the restored choice; swipe mode hides the stick and fire
    	// button images.
    	switch( globals.Controller ){
    		case Globals.CONTROL_JOYSTICK:
    			rg.check(R.id.JoyStick);
    			break;
    		case Globals.CONTROL_SWIPE:
    			rg.check(R.id.Swipe);
        		JoyStick.setVisibility(View.GONE);
        		Missile.setVisibility(View.GONE);
    			break;
    		default:
    			break;
    	}

		// チェック状態変更リスナー
    	rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

    		@Override
    		public void onCheckedChanged(RadioGroup group , int checkedId){

    			// 処理判別
    			if(group == rg){

    				// 選択項目ＩＤごとの処理
    				switch( checkedId ){
    					case R.id.JoyStick:
    						globals.Controller = Globals.CONTROL_JOYSTICK;
    		        		JoyStick.setVisibility(View.VISIBLE);
    		        		Missile.setVisibility(View.VISIBLE);
    						break;
    					case R.id.Swipe:
    						globals.Controller = Globals.CONTROL_SWIPE;
    		        		JoyStick.setVisibility(View.GONE);
    		        		Missile.setVisibility(View.GONE);
    						break;
    					default:
    						break;
    				}

    				// Tells the running game about the change, then saves it; apply writes in the
    				// background.
    				mSV.ChangeController(globals.Controller);
    		   		//preferenceを変更する
		    		SharedPreferences.Editor editor = mSharedPreferences.edit();
		    		editor.putInt("Controller", globals.Controller);
		    		editor.apply();
    			}
    		}

    	});




		// Created on the main thread, so AdDisp can post view changes to it from any thread.
		handler = new Handler();
		MobileAds.initialize(this, getResources().getString(R.string.banner_ad_unit_id));
        // Look up the AdView as a resource and load a request.
		mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// コールバックの指定
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
			// 広告が開かれたらクレジットを増やす
				mSV.AddCredit();
			}
		});
		mAdView.setVisibility(View.VISIBLE);
	}

    @Override
    //Backキーが押された場合の処理を追加
    public void onBackPressed() {
    	// During play the Back key sets playOption to option_EXIT rather than leaving, and keeps
    	// the old value so it can be restored.
    	if( mSV.gameMode==0 ){
    		try{
    			mSV.playOptionKeep =  mSV.playOption;
    			mSV.playOption = SurfaceView.option_EXIT;
    		}catch( NullPointerException e ){
    		}
    	}else{
    		// Outside play the default Back behavior applies.
    		super.onBackPressed();
		}
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);

		// Later focus changes return at once, so the overlay is not added and laid out a second
		// time.
		if( FocusChangeThrough ==false){
			FocusChangeThrough= true;
		}else{
			return;
		}

   	 	RelativeLayout r= (RelativeLayout)findViewById(R.id.root);
    	// Size of the root layout, which is the space the 225x310 logical screen must fit.
    	Point view = DisplaySizeCheck.getViewSize(r);

    	//Windowの高さ
    	int titleBarHeight =0;

    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	Display disp = wm.getDefaultDisplay();
    	Point size = new Point();
    	disp.getSize(size);

    	// Screen height minus surface height; this offset is added to the vertical swipe
    	// thresholds.
    	titleBarHeight = size.y - surfaceView.getHeight();

    	// Fits the 225x310 logical screen: a 1080x1920 view has a ratio of 0.5625, below 0.726, so
    	// its width limits and scale = 1080/225 = 4.8; a wider view is limited by its height
    	// instead.
    	if( ((float)view.x/view.y) < ((float)225/310)  ){
    		scale = (view.x/225.0f);
    	}else{
    		scale = (view.y/310.0f);
    	}

		// Shared through Globals so OperationOverlayView sizes its logo and text by the same
		// factor.
		globals.Scale = scale;

        //スライド操作の上下分岐線
    	iSWIPE_MOVE_SPLIT_ATTACK_LINE = ((int)(scale * 225))/2;

        // Logical row 260 in pixels plus the offset (1248 plus offset at 4.8); swipe scrolls at or
        // below it move swipePos.
        iSWIPE_BORDER_LINE = ((int)(scale * 260))+ titleBarHeight;

    	// Logical row 278 (1334 plus offset at 4.8); swipe scrolls above it also fire.
    	iSWIPE_AND_ATTACK_LINE = ((int)(scale * 278))+ titleBarHeight;

    	//（Frame）エリアを開始時だけ表示

    	mOperation = new OperationOverlayView(this);

        ViewGroup.LayoutParams par2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay covers the whole window above the layout until fadeOut hides it.
        addContentView( mOperation, par2);



	    moveMaxCount = view.x / MOVE_MAGIN;

	    // Stick, button and radio layout use logical units times scale: a 36-unit-high row
	    // starting at row 267, the radio group at row 180, and buttons of 100x35 with text size 7.
	    LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(scale*(12*3+0)));
	    params.setMargins(0, (int)( scale * 267 ), 0, 0);
	    JoyStick.setLayoutParams(params);
	    JoyStick.setPadding((int)(scale*20),0, 0, 0);

	    LinearLayout.LayoutParams  params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(scale*(12*3)));
	    params1.setMargins(0, (int)( scale * 267 ), 0, 0);
	    Missile.setLayoutParams(params1);
	    Missile.setPadding(0,0, (int)(scale*20),0);

	    LinearLayout.LayoutParams  params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    params2.setMargins(0, (int)( scale * (60*3) ), 0, 0);
	    rg.setLayoutParams(params2);

        CustomRadioButton js = (CustomRadioButton)findViewById(R.id.JoyStick);
	    LinearLayout.LayoutParams  params3 = new LinearLayout.LayoutParams( (int)(scale*100), (int)(scale*35));
	    js.setLayoutParams(params3);
	    js.setTextSize((int)(scale *(7+0)));

        CustomRadioButton sl = (CustomRadioButton)findViewById(R.id.Swipe);
	    sl.setLayoutParams(params3);
	    sl.setTextSize((int)(scale *(7+0)));

    	//5秒後に操作説明とラジオボタンを消す
    	new Handler().postDelayed(fadeOut, 5000);

	}
    //操作説明とラジオボタンをフェードアウトして消す
	private final Runnable fadeOut = new Runnable() {
	    @Override
	    public void run() {

	    	AlphaAnimation fadeout_btn = new AlphaAnimation(1.0f,0.0f);
	    	fadeout_btn.setDuration(5000);

	    	AlphaAnimation fadeout_rg = new AlphaAnimation(1.0f,0.0f);
	    	fadeout_rg.setDuration(5000);

	    	mOperation.startAnimation(fadeout_btn);
	    	rg.startAnimation(fadeout_rg);

    		mOperation.setVisibility(View.GONE);
    		rg.setVisibility(View.GONE);
	    }
	};




	 @Override
	 protected void onDestroy() {
		 // Stops the game's UFO timer before dropping the reference; afterwards mSV is null, which
		 // the null checks in onPause, onResume and the touch handlers allow for.
		 mSV.StopUfoTimer();
		 mSV = null;

		 // Destroy the AdView.
	    if (mAdView != null) {
	      mAdView.destroy();
	    }
		 super.onDestroy();
	}

	@Override
	protected void onPause() {
	    // Pause the AdView.
		if( mSV!= null)  mSV.pause();

	    if (mAdView != null) {
	      mAdView.pause();
	    }
	    super.onPause();
	}



	@Override
	protected void onResume() {
	  super.onResume();
	  // Resume the AdView.
		if( mSV!= null)  mSV.resume();
	    if (mAdView != null) {
	      mAdView.resume();
	    }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
	  super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState ){
	  super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

	    // Touches act only while gameMode is 0, and each event first clears the fire state, so
	    // firing holds only while a later branch sets jikiTamaState back to 1.
	    if ( mSV != null && mSV.gameMode==0) {
	    	Missile.setImageResource(R.drawable.button_on);
	    	mSV.jikiTamaState = 0;

	    	int action = event.getAction();

		    switch (action & MotionEvent.ACTION_MASK) {

		  	case MotionEvent.ACTION_DOWN:

		  		switch(globals.Controller){
			    	case Globals.CONTROL_SWIPE:
			    		break;
			    	case Globals.CONTROL_JOYSTICK:
			    		// In joystick mode a finger that lands right of the split line fires.
			    		if( event.getX() > iSWIPE_MOVE_SPLIT_ATTACK_LINE ){
							Missile.setImageResource(R.drawable.button_off);
							mSV.jikiTamaState = 1;
			    		}
				    	break;
		    	}

		  		// No touch flag is set in reverse mode.
		  		if(   mSV.playOption != SurfaceView.option_REVERSE  )mSV.TouchFlag = true;

		        break;

		    case MotionEvent.ACTION_UP:

	  		    // Lifting the finger stops touch input and, in joystick mode, recenters the stick.
	  		    mSV.TouchFlag = false;

	  			// swipePosInvを-1.0fに
		    	mSV.swipePosInv =-1.0f;

	  			switch(globals.Controller){
		    	case Globals.CONTROL_SWIPE:
		    		break;

	    		case Globals.CONTROL_JOYSTICK:
	    			//スティックイメージとJoystickをリセット
	    			JoyStick.setImageResource(R.drawable.stick_center_keep);
	    			mSV.Joystick  = 0.0f;

	    			break;
	    	}

		        break;
		    case MotionEvent.ACTION_POINTER_DOWN:
		    	// Unless in reverse mode, a second finger fires; otherwise its x becomes the swipe
		    	// position.
		    	if( mSV.playOption != SurfaceView.option_REVERSE ){
			    	switch(globals.Controller){
				    	case Globals.CONTROL_SWIPE:
				    		break;
				    	case Globals.CONTROL_JOYSTICK:
							Missile.setImageResource(R.drawable.button_off);
					    	break;
			    	}
					mSV.jikiTamaState = 1;
			    	// This break leaves the switch, so the lines below run only in reverse mode.
			    	break;
		    	}

	    		// Index of the finger that went down, taken from the action bits.
	    		int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	    		// Converts screen x to logical x minus 7: x = 540 at scale 4.8 gives 112.5 - 7 =
	    		// 105.5.
	    		mSV.swipePosInv = event.getX(index)/scale - 7.0f;
	    		 break;
		    }

	    }

	    // Every event, in any game mode, also goes to the gesture detector, which drives onScroll
	    // and onLongPress.
	    mGestureDetector.onTouchEvent(event);
	    return super.onTouchEvent(event);
	}

	@Override
	public void AdDisp(final boolean adDispFlg){
		if( mAdView != null ){
			// The runnable reads this field when it runs, so if several calls are queued, each run
			// applies the latest flag.
			AdDispFlag = adDispFlg;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if( AdDispFlag==false ){
						mAdView.setVisibility(View.GONE);
						mAdView.pause();
					}else{
						mAdView.setVisibility(View.VISIBLE);
						mAdView.resume();
					}
				}
			});
		}
	}


	/** SimpleOnGestureListener */
	class SimpleOnGestureListenerCust extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			//アーケード画面実行時


			if( mSV != null && mSV.gameMode==0){
				switch( globals.Controller ){
					case Globals.CONTROL_JOYSTICK:

				    	// Scrolls on the fire side do not steer.
				    	if( e2.getX() > iSWIPE_MOVE_SPLIT_ATTACK_LINE ) break;

						// distanceX is the previous x minus the current x, so a negative value
						// means the finger moved right.
						if( distanceX < -0.0f){
							moveLeftCount = 0;
							// Consecutive rightward steps: the stick reads right only after more
							// than moveMaxCount of them, e.g. on the 6th with moveMaxCount 5, and
							// stays centered before that.
							moveRightCount++;
							if( moveRightCount > moveMaxCount){
								if( mSV.Joystick != 1 ){
									// The image is swapped only when the value actually changes.
									JoyStick.setImageResource(R.drawable.stick_right_keep);
								}

								mSV.Joystick = 1;
							}else{
								if( mSV.Joystick != 0 ){
									JoyStick.setImageResource(R.drawable.stick_center_keep);
								}

								mSV.Joystick = 0;
							}

						}
						else if( distanceX >0.0f){
							// Mirror of the right case for leftward movement, giving Joystick -1;
							// a distanceX of exactly 0 changes nothing.
							moveRightCount = 0;
							moveLeftCount++;
							if( moveLeftCount > moveMaxCount){
								if( mSV.Joystick != -1 ){
									JoyStick.setImageResource(R.drawable.stick_left_keep);
								}
								mSV.Joystick = -1;	// 左むきに変更
									}else{
								if( mSV.Joystick != 0 ){
									JoyStick.setImageResource(R.drawable.stick_center_keep);
								}

								mSV.Joystick = 0;
							}
						}

						break;

					case Globals.CONTROL_SWIPE:

				    // Touch SlidingによるtouchPoint計算

	    			mSV.swipePosInv = e2.getX()/scale - 7.0f;

	    			// swipePosInv follows the finger anywhere, but swipePos changes only at or
	    			// below the border line; both use the logical conversion from onTouchEvent.
	    			if( e2.getY() >= iSWIPE_BORDER_LINE ) mSV.swipePos = e2.getX()/scale - 7.0f;

					// A scroll above the attack line also fires, except in reverse mode.
					if( e2.getY() < iSWIPE_AND_ATTACK_LINE ){
						if(  mSV.playOption != SurfaceView.option_REVERSE  )mSV.jikiTamaState=1;
					}
				}

			}


			return super.onScroll(e1, e2, distanceX, distanceY);

		}



		@Override
		public void onLongPress(MotionEvent e) {

			super.onLongPress(e);
			try{
				// Acts only outside play, when gameMode is above 0: playOption takes
				// globals.GameMode, which GlobalsAllInit sets to -1, the game is woken through
				// myWaitInterrupt, and gameMode becomes -1.
				if( (mSV.gameMode > 0) ){

					mSV.playOption = globals.GameMode;

					mSV.myWaitInterrupt();

					mSV.gameMode = -1;

		    	}
			}catch( NullPointerException e1 ){
			}
		}


	}

}
