package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;

/**
 * Stand-in for the StartApp ad SDK, which no registry serves. It shows no ad: it only logs,
 * under the tag StartAppAd, each ad the app asks for.
 */
public class StartAppAd {
	public StartAppAd(Context context) {
	}
	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
		Log.i("StartAppAd", "showSplash");
	}
	public void showAd() {
		Log.i("StartAppAd", "showAd");
	}
	public void loadAd() {
	}
	public void onPause() {
	}
	public void onResume() {
	}
	public void onBackPressed() {
	}
}
