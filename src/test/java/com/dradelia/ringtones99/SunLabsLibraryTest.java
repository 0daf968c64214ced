/*
 * Checks the SunLabsLibrary static helpers under Robolectric, with the activity inherited from
 * MainActivityRun as context. Each test calls a helper and reads its effect back through shadows:
 * the next started intent, window flags, layout params, connectivity and storage state, or the
 * record of killed processes.
 */
package com.dradelia.ringtones99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daimajia.androidviewhover.BlurLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class SunLabsLibraryTest extends MainActivityRun {
	@Test
	public void shareOffersTheStoreLinkThroughAChooser() {
		SunLabsLibrary.ShareApplication(activity, "Listen to this");
		// The helper starts only the chooser, so the SEND intent is read from the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Listen to this", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=com.dradelia.ringtones99", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theSplashStartsTheIntentAfterTheDelayThenFinishes() throws InterruptedException {
		Intent next = new Intent(activity, MainActivity.class);
		SunLabsLibrary.SplashScreen(activity, 100, next);
		assertFalse(activity.isFinishing());
		// The splash acts only after its delay, as the check above shows, so this polls every 50
		// ms, at most 100 times (about 5 seconds), and stops once the activity is finishing.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(activity.isFinishing());
		assertEquals(next, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void fullScreenDropsTheTitleAndSetsTheFlag() {
		// A bare Activity with no content view is used, since the no-title feature can only be
		// requested before any content is added.
		Activity plain = Robolectric.buildActivity(Activity.class).create().get();
		SunLabsLibrary.SetFullScreen(plain);
		assertTrue(plain.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((plain.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void scalingFollowsTheScreenAndTheBannerRatio() {
		View view = new View(activity);
		// Params are set first because every result is read back through getLayoutParams().
		view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		SunLabsLibrary.ObjectScale(activity, view, 50, 10, 1);
		// Mode 1 sizes both sides from the width, and the division by 100 comes first, so a
		// 480-pixel width gives 4 × 50 = 200, not 240. Mode 2 uses the height for both sides, and
		// mode 3 uses the width for width and the height for height.
		assertEquals(width / 100 * 50, view.getLayoutParams().width);
		assertEquals(width / 100 * 50, view.getLayoutParams().height);
		SunLabsLibrary.ObjectScale(activity, view, 50, 10, 2);
		assertEquals(height / 100 * 10, view.getLayoutParams().width);
		assertEquals(height / 100 * 10, view.getLayoutParams().height);
		SunLabsLibrary.ObjectScale(activity, view, 50, 10, 3);
		assertEquals(width / 100 * 50, view.getLayoutParams().width);
		assertEquals(height / 100 * 10, view.getLayoutParams().height);

		BlurLayout layout = new BlurLayout(activity);
		layout.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		SunLabsLibrary.scaleLayout(activity, layout, 1000);
		assertEquals(1000, layout.getLayoutParams().width);
		assertEquals(400, layout.getLayoutParams().height);
		ImageView image = new ImageView(activity);
		image.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		// The static width is set by hand before scaleImage runs; 288 is 720 × 0.4, the same
		// height-to-width ratio as 400 for 1000 above.
		ScreenConstants.screenWidth = 720;
		SunLabsLibrary.scaleImage(activity, image);
		assertEquals(288, image.getLayoutParams().height);
	}

	@Test
	public void networkAndCardChecks() {
		assertTrue(SunLabsLibrary.isNetworkConnected(activity));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(SunLabsLibrary.isNetworkConnected(activity));
		assertTrue(SunLabsLibrary.sdCardControl());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(SunLabsLibrary.sdCardControl());
	}

	@Test
	public void killEndsThisProcess() {
		SunLabsLibrary.KillApplication();
		// ShadowProcess only records the pid it was asked to kill, so the test JVM keeps running.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
