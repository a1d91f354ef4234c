/*
 * Shows a splash screen that fades in, then checks the camera and storage permissions before
 * entering MainActivity. onCreate refreshes the push token into Const, reads the version name,
 * logs any pushType extra and starts a two-second fade. The end of the fade schedules introrun one
 * second later, and introrun runs chkPermistion. Both the direct path and the permission callback
 * end in startAct, which opens MainActivity and finishes this activity.
 */
package com.solvetix.uway2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class IntroAct extends Activity{
	
	private final String TAG = "IntroAct";

	private final int KEY_APP_VER = 0;
	private final int KEY_APP_UPDATE_DAY = 1;
	private String app_Ver = null;
	private Handler mhandler;
	private Runnable introrun = new Runnable() {
		@Override
		public void run() {
			chkPermistion();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intro_act);

		Bundle b = getIntent().getExtras();

		mContext = this;

		FCMIDService fcmService = new FCMIDService();
		// Calling the token handler directly fills Const.pushKey at launch instead of only when
		// Firebase reports a refresh.
		fcmService.onTokenRefresh();

		try {
			PackageInfo i = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			app_Ver = i.versionName;

		} catch(PackageManager.NameNotFoundException e) { }
		// Without extras, getExtras returns null and the resulting exception is caught, so a
		// normal launch just skips the log.
		try {
			getIntent().getExtras().getString("pushType");
			Log.e("", "intro : "+b.getString("pushType"));

		} catch (Exception e) {
			e.getStackTrace();
		}

		LinearLayout container = findViewById(R.id.container);
		Animation ani = new AlphaAnimation(0, 1); // fade in
		ani.setDuration(2000);
		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				mhandler = new Handler();	
				mhandler.postDelayed(introrun, 1000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationStart(Animation animation) { }
			
		});
		container.setAnimation(ani);

	}

    @Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancelling the pending introrun keeps MainActivity from opening after the user has
		// backed out of the splash.
		if(mhandler != null){
			mhandler.removeCallbacks(introrun);
		}
	}
    

	private void chkPermistion(){
		if(android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
			//권한 설정 체크
			if (this.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
				Log.d(TAG, "권한 설정 완료");

				startAct();

			} else {//권한 설정
				Log.d(TAG, "권한 설정 요청");
				ActivityCompat.requestPermissions(IntroAct.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			}

		} else{
			startAct();
		}
	}
	
	//권한 설정시 콜백
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// MainActivity is started whatever the user chose; the grant check here only decides
		// whether to log.
		if (grantResults.length > 1 &&
				grantResults[0]== PackageManager.PERMISSION_GRANTED &&
				grantResults[1]== PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, "Permission: " + permissions[0]
					+ "was " + grantResults[0]);
		}

		startAct();
	}

	private Context mContext;
	private void startAct(){


			Intent intent = new Intent(IntroAct.this, MainActivity.class);
			startActivity(intent);

			// finish removes the splash from the back stack, so Back from MainActivity does not
			// return here.
			finish();
		
	}
	
}
