/*
 * Main Android activity: it fills GameData with device identifiers, stores screen metrics and
 * scale factors in DisplayMetricsHolder, then registers itself with the AppRuntime singleton,
 * which shows the views. Key and lifecycle events are passed on to AppRuntime. GameData.loginState
 * steers activity results: a "uname" extra in the launch or a new intent sets it to 2, and a
 * result for request 1000 in state 2 moves it to 3 and exits the process.
 */
package com.cyberix.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.cyberix.controller.AppRuntime;
import com.cyberix.config.DisplayMetricsHolder;
import com.cyberix.config.GameData;
import com.cyberix.log.Log2;
import com.cyberix.hall.EventTracker;

public class Main extends Activity {
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Repeats of a held Menu key (repeat count above zero) are consumed, so only the first
		// press reaches normal dispatch.
		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		} else{
			return super.dispatchKeyEvent(event);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 is handled; other results stop after the superclass call.
		if(requestCode != 1000){
			return;
		}
		// A missing "result" extra defaults to 1, so it counts as a failure and the "errorstr"
		// extra is shown.
		if(1 == GameData.loginState){ //购买
			int result_state = data.getIntExtra("result", 1); //购买状态
			if (0 == result_state){
				Toast.makeText(Main.this, "购买成功,正在给您领取金币,如果没有领取成功,请重新登陆领取", Toast.LENGTH_LONG).show();
			}else{//失败为错误描述
				String errordes= data.getStringExtra("errorstr");
				Toast.makeText(Main.this, errordes + ",购买失败", Toast.LENGTH_LONG).show();
			}
		} else{
			// In every state other than 1, the result code and data are passed on as this
			// activity's own result.
			setResult(resultCode, data);
		}
		
		// This runs after the branch above, so in state 2 the result is forwarded first, then the
		// state becomes 3 and the process ends.
		if(2 == GameData.loginState){
			GameData.loginState = 3;
			finish();
			System.exit(0);
		}
    }   
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		GameData.deviceId = tm.getDeviceId();
		GameData.phoneNumber = tm.getLine1Number();
		GameData.deviceModel = android.os.Build.MODEL;
		GameData.sdkVersion = android.os.Build.VERSION.SDK;
		// Each of these four fields is replaced with "0" when null, so GameData never keeps null
		// for them.
		if (GameData.deviceId == null) {
			GameData.deviceId = "0";
		}
		if (GameData.phoneNumber == null) {
			GameData.phoneNumber = "0";
		}
		if (GameData.deviceModel == null) {
			GameData.deviceModel = "0";
		}
		if (GameData.sdkVersion == null) {
			GameData.sdkVersion = "0";
		}
		Intent intentGet = getIntent();
		if (intentGet.hasExtra("uname")) {
			Log2.log("has uname");
			GameData.userName = intentGet.getStringExtra("uname");
			GameData.loginState = 2;
		}
		EventTracker.trackEvent("login");

		Log2.log("----ls login");
		//---获取手机分辨率
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        DisplayMetricsHolder.screenHeight = dm.heightPixels;
        DisplayMetricsHolder.screenWidth = dm.widthPixels;
        Log2.log("PhoneSize.cur_Hieght = " + DisplayMetricsHolder.screenHeight +"PhoneSize.cur_Width = " + DisplayMetricsHolder.screenWidth);
        DisplayMetricsHolder.density = dm.density;
        // Scale factors are relative to a 480x800 base; for example, a 720x1280 screen gives 1.5
        // wide and 1.6 high.
        DisplayMetricsHolder.widthZoom = (float)DisplayMetricsHolder.screenWidth / 480.0f;
        DisplayMetricsHolder.heightZoom = (float)DisplayMetricsHolder.screenHeight / 800.0f;
        Log2.log("width_zoom = " + DisplayMetricsHolder.widthZoom +" height_zoom =" + DisplayMetricsHolder.heightZoom +"desity = " + DisplayMetricsHolder.density);
        // 获取状态栏高度
        Window window = getWindow();
        if(window != null){
	        Rect frame = new Rect();
	        window.getDecorView().getWindowVisibleDisplayFrame(frame);
	        // The top of the visible display frame is stored as the status bar height, and it is
	        // only set when a window exists.
	        DisplayMetricsHolder.statusBarHeight = frame.top;
        }
        
        // The runtime is prepared and its activity cleared before this activity is registered and
        // the login and top views are shown.
        AppRuntime.getInstance();
		AppRuntime.prepare();
		AppRuntime.getInstance().setActivity(null);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		AppRuntime.getInstance().setActivity(this);
		
		
		AppRuntime.getInstance().showLoginView();
		AppRuntime.getInstance().showTop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On destroy the runtime is prepared again and its activity reference is cleared.
		AppRuntime.getInstance();
		AppRuntime.prepare();
		AppRuntime.getInstance().setActivity(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log2.log("MainActivity---onKeyDown");
		// The runtime sees each key first; when it returns true, default handling runs, otherwise
		// the key is consumed and Home sets homePressed to 1.
		if (AppRuntime.getInstance().onKeyDown(keyCode, event)) {
			return super.onKeyDown(keyCode, event);
		} else {
			if(keyCode == KeyEvent.KEYCODE_HOME){
				GameData.homePressed = 1;
			}
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log2.log("onNewIntent");
		if (intent.hasExtra("uname")) {
			GameData.loginState = 2;
			GameData.userName = intent.getStringExtra("uname");
			// A "uname" extra sets login state 2 and switches to view 6.
			AppRuntime.getInstance().switchView(6);
		}
		
		if (intent.hasExtra("gameid")){
			String gameid = intent.getStringExtra("gameid");
			Log2.log("has gameid gameid = " + gameid );
			// The game id is parsed as a decimal integer, so a non-numeric value throws
			// NumberFormatException before view 3 is shown.
			AppRuntime.getInstance().setState(Integer.valueOf(gameid).intValue());
			AppRuntime.getInstance().switchView(3);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to the runtime after the superclass call.
		AppRuntime.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppRuntime.getInstance().onResume();
		// 回到前台，清除按下 Home 键的标记
		GameData.homePressed = 0;
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
}
