package com.startapp.android.publish.ads.splash;

/**
 * Stand-in for the StartApp ad SDK's splash settings; the stand-in StartAppAd shows no splash.
 */
public class SplashConfig {
	public enum Theme {
		USER_DEFINED
	}
	public SplashConfig setTheme(Theme theme) {
		return this;
	}
	public SplashConfig setCustomScreen(int layout) {
		return this;
	}
}
