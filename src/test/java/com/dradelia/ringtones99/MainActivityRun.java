/*
 * Base class for the activity tests: every test gets a freshly launched MainActivity, and
 * subclasses drive its static list views through row, click, wait and answer, each of which
 * settles the paused main looper before returning so assertions see finished work.
 */
package com.dradelia.ringtones99;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts MainActivity under Robolectric as the start does, with the host's part only: storage
 * mounted and media info for the player.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainActivityRun {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startApp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every data source reports a 1000 ms length with no preparation delay, so a sound stops
		// about a second after it starts.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		launch();
	}

	/** Also drops the hover animations still running, whose next frame Robolectric's reset drops. */
	@After
	public void clearStatics() {
		// Statics outlive a test while the preferences do not, so favourites left here would leak
		// into the next test's launch.
		MainActivity.favorites.clear();
		ValueAnimator.clearAllAnimations();
	}

	void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/**
	 * Runs every task already due, without moving the clock.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the clock forward, which runs delayed work such as animation frames and playback
	 * completion.
	 */
	static void wait(int milliseconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	static View row(ListView list, int position) {
		// Only visible rows have child views, so an off-screen position is scrolled to first; the
		// child index counts from the first visible row, e.g. position 5 with row 3 on top is
		// child 2.
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			idle();
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void click(ListView list, int position, int id) {
		row(list, position).findViewById(id).performClick();
		idle();
	}

	/** Answers the app's pending permission request as the system does, through its activity result. */
	protected void answer(int requestCode, String[] permissions, int result) {
		assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
		// The permission request arrives as a started activity; every permission gets the same
		// result, so mixed answers are not modelled here.
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(permissions, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
		int[] results = new int[permissions.length];
		Arrays.fill(results, result);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
		idle();
	}

	static int background(ListView list, int position, int id) {
		// Returns the drawable resource the button's background was created from.
		return shadowOf(row(list, position).findViewById(id).getBackground()).getCreatedFromResId();
	}
}
