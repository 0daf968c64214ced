/*
 * Checks the row buttons on both pages; most tests run the same steps for each list from pages(),
 * with player() giving the MediaPlayer owned by that list's adapter. They cover play, pause,
 * resume, track switching and a sound's end, looping, favourites and their order after a restart,
 * the hover menu and the disabled list, and how page changes and the activity lifecycle stop,
 * pause and release the players.
 */
package com.dradelia.ringtones99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.daimajia.androidviewhover.BlurLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/**
 * What a row does on both pages, with Ice Cream and Morning Bell made favourites first.
 */
public class RowsTest extends MainActivityRun {
	/**
	 * JUnit runs the base class's launch first; two favourites give the favourites page a row 1,
	 * which several tests need.
	 */
	@Before
	public void twoFavorites() {
		click(RingtonesFragment.list, 0, R.id.buttonListRowFavorites);
		click(RingtonesFragment.list, 1, R.id.buttonListRowFavorites);
	}

	private static ListView[] pages() {
		return new ListView[] {RingtonesFragment.list, FavoritesFragment.list};
	}

	private static MediaPlayer player(ListView list) {
		return list == RingtonesFragment.list ? RingtonesFragment.adapter.getPlayer() : FavoritesFragment.adapter.getPlayer();
	}

	@Test
	public void playPausesResumesSwitchesAndResetsAtTheEnd() {
		for (ListView list : pages()) {
			MediaPlayer player = player(list);
			// Trace with the one-second sounds: row 0 plays, pauses at 300 ms, then the banner
			// image resumes it from there; row 1 then restarts from the beginning and row 0's icon
			// turns back to play.
			click(list, 0, R.id.buttonListRowPlay);
			assertTrue(player.isPlaying());
			assertEquals(R.drawable.button_pause, background(list, 0, R.id.buttonListRowPlay));
			wait(300);
			click(list, 0, R.id.buttonListRowPlay);
			assertFalse(player.isPlaying());
			assertEquals(R.drawable.button_play, background(list, 0, R.id.buttonListRowPlay));
			click(list, 0, R.id.imageListRow);
			assertTrue(player.isPlaying());
			assertTrue(player.getCurrentPosition() >= 300);
			click(list, 1, R.id.buttonListRowPlay);
			assertTrue(player.isPlaying());
			assertTrue(player.getCurrentPosition() < 100);
			assertEquals(R.drawable.button_play, background(list, 0, R.id.buttonListRowPlay));
			assertEquals(R.drawable.button_pause, background(list, 1, R.id.buttonListRowPlay));
			// 1100 ms outlasts the 1000 ms sound, so completion stops playback and resets the
			// icon, and the next tap starts from 0 again.
			wait(1100);
			assertFalse(player.isPlaying());
			assertEquals(R.drawable.button_play, background(list, 1, R.id.buttonListRowPlay));
			click(list, 1, R.id.buttonListRowPlay);
			assertTrue(player.getCurrentPosition() < 100);
		}
	}

	@Test
	public void resumeIsOnlyForTheLastPausedTrack() {
		for (ListView list : pages()) {
			MediaPlayer player = player(list);
			click(list, 0, R.id.buttonListRowPlay);
			wait(300);
			click(list, 0, R.id.buttonListRowPlay);
			click(list, 1, R.id.buttonListRowPlay);
			assertTrue(player.getCurrentPosition() < 100);
			wait(200);
			// Row 0 was paused at 300 ms, but row 1 was paused since, so row 0 must start over
			// rather than resume.
			click(list, 1, R.id.buttonListRowPlay);
			click(list, 0, R.id.buttonListRowPlay);
			assertTrue(player.getCurrentPosition() < 100);
		}
	}

	@Test
	public void repeatTogglesLoopingAndItsIcon() {
		for (ListView list : pages()) {
			// The repeat icon changes before anything plays; the looping flag is then set when
			// playback starts and cleared at once when toggled off.
			click(list, 0, R.id.buttonListRowRepeat);
			assertEquals(R.drawable.repeat_hover, background(list, 0, R.id.buttonListRowRepeat));
			click(list, 0, R.id.buttonListRowPlay);
			assertTrue(player(list).isLooping());
			click(list, 0, R.id.buttonListRowRepeat);
			assertFalse(player(list).isLooping());
			assertEquals(R.drawable.repeat_normal, background(list, 0, R.id.buttonListRowRepeat));
		}
	}

	@Test
	public void theHeartAddsAndRemovesFavoritesOnBothPages() {
		ListView ringtones = RingtonesFragment.list;
		// Adding row 2 appends it after the two favourites, stores it in the preferences keyed by
		// its name, and grows the favourites page.
		click(ringtones, 2, R.id.buttonListRowFavorites);
		assertEquals(Arrays.asList("Ice Cream", "Morning Bell", "Soft Chime"), MainActivity.favorites);
		assertEquals("Soft Chime", RuntimeEnvironment.getApplication().getSharedPreferences("Favorites", 0).getString("Soft Chime", null));
		assertEquals(3, FavoritesFragment.list.getCount());
		assertEquals(R.drawable.button_remove_favorites, background(ringtones, 2, R.id.buttonListRowFavorites));
		click(ringtones, 2, R.id.buttonListRowFavorites);
		assertEquals(R.drawable.button_add_favorites, background(ringtones, 2, R.id.buttonListRowFavorites));
		// Removing from the favourites page, where Ice Cream is row 0, also resets its heart on
		// the ringtones page and drops its preference.
		click(FavoritesFragment.list, 0, R.id.buttonListRowFavorites);
		assertEquals(Arrays.asList("Morning Bell"), MainActivity.favorites);
		assertEquals(1, FavoritesFragment.list.getCount());
		assertEquals(R.drawable.button_add_favorites, background(ringtones, 0, R.id.buttonListRowFavorites));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Favorites", 0).contains("Ice Cream"));
	}

	@Test
	public void favoritesAreReadBackInTheItemsOrder() {
		// Trace: from Ice Cream and Morning Bell, row 0 is removed, row 3 added, row 0 added
		// again, giving Morning Bell, Digital Beep, Ice Cream in click order.
		click(RingtonesFragment.list, 0, R.id.buttonListRowFavorites);
		click(RingtonesFragment.list, 3, R.id.buttonListRowFavorites);
		click(RingtonesFragment.list, 0, R.id.buttonListRowFavorites);
		// With the static list empty, the launch must rebuild it from the preferences, which gives
		// the items' order instead.
		MainActivity.favorites.clear();
		launch();
		assertEquals(Arrays.asList("Ice Cream", "Morning Bell", "Digital Beep"), MainActivity.favorites);
		// Recreation keeps the list populated, and the assertion shows loading again does not
		// duplicate entries.
		controller.recreate();
		idle();
		assertEquals(Arrays.asList("Ice Cream", "Morning Bell", "Digital Beep"), MainActivity.favorites);
	}

	private static BlurLayout blurLayout(ListView list, int position) {
		return (BlurLayout) row(list, position).findViewById(R.id.blurLayoutListRow);
	}

	@Test
	public void theRowMenuOpensDisablesTheListAndCloses() {
		for (ListView list : pages()) {
			// The button with the pause id opens the row's hover menu and disables the list.
			click(list, 0, R.id.buttonListRowPause);
			assertFalse(list.isEnabled());
			assertTrue(blurLayout(list, 0).getHeight() > 0);
			for (int id : new int[] {R.id.buttonHoverRingtone, R.id.buttonHoverNotification, R.id.buttonHoverAlarm,
					R.id.buttonHoverContactRingtone, R.id.buttonHoverDelete, R.id.buttonHoverClose}) {
				assertNotNull(row(list, 0).findViewById(id));
			}
			// One second lets the show animation finish.
			wait(1000);
			assertEquals(BlurLayout.HOVER_STATUS.APPEARED, blurLayout(list, 0).getHoverStatus());
			// Opening another row's menu closes the first one.
			click(list, 1, R.id.buttonListRowPause);
			wait(1000);
			assertEquals(BlurLayout.HOVER_STATUS.DISAPPEARED, blurLayout(list, 0).getHoverStatus());
			assertEquals(BlurLayout.HOVER_STATUS.APPEARED, blurLayout(list, 1).getHoverStatus());
			click(list, 1, R.id.buttonHoverClose);
			wait(1000);
			assertEquals(BlurLayout.HOVER_STATUS.DISAPPEARED, blurLayout(list, 1).getHoverStatus());
			assertTrue(list.isEnabled());
		}
	}

	/**
	 * Sends a single-pointer event in the list's coordinates straight to its dispatch, then
	 * returns it to the pool.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void drag(ListView list) {
		// Drag: a down at y 300, ten moves up to y 100 in steps of 20, then an up, far enough to
		// scroll an enabled list.
		touch(list, MotionEvent.ACTION_DOWN, 10, 300);
		for (int y = 280; y >= 100; y -= 20) {
			touch(list, MotionEvent.ACTION_MOVE, 10, y);
		}
		touch(list, MotionEvent.ACTION_UP, 10, 100);
		idle();
	}

	@Test
	public void aDisabledListDoesNotScrollButTheHoverTakesTaps() {
		ListView list = RingtonesFragment.list;
		click(list, 0, R.id.buttonListRowPause);
		wait(1000);
		// The first row's top shows whether the list scrolled.
		int top = list.getChildAt(0).getTop();
		drag(list);
		assertEquals(top, list.getChildAt(0).getTop());
		View close = row(list, 0).findViewById(R.id.buttonHoverClose);
		int[] button = new int[2];
		int[] origin = new int[2];
		close.getLocationInWindow(button);
		list.getLocationInWindow(origin);
		// Taps the close button 5 px inside its corner, converting window positions to list
		// coordinates, so the taps go through the list's own dispatch.
		touch(list, MotionEvent.ACTION_DOWN, button[0] - origin[0] + 5, button[1] - origin[1] + 5);
		touch(list, MotionEvent.ACTION_UP, button[0] - origin[0] + 5, button[1] - origin[1] + 5);
		idle();
		wait(1000);
		assertEquals(BlurLayout.HOVER_STATUS.DISAPPEARED, blurLayout(list, 0).getHoverStatus());
		assertTrue(list.isEnabled());
		drag(list);
		assertNotEquals(top, list.getChildAt(0).getTop());
	}

	@Test
	public void choosingATabOrSwipingShowsThePageAndStopsTheOneLeft() {
		click(RingtonesFragment.list, 0, R.id.buttonListRowPlay);
		// Selecting the favourites tab moves the pager and leaves the ringtones player idle.
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		assertEquals(1, activity.mPager.getCurrentItem());
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(RingtonesFragment.adapter.getPlayer()).getState());
		click(FavoritesFragment.list, 0, R.id.buttonListRowPlay);
		// Swiping back selects tab 0 and idles the favourites player in turn.
		activity.mPager.setCurrentItem(0);
		idle();
		assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(FavoritesFragment.adapter.getPlayer()).getState());
	}

	@Test
	public void leavingPausesBothPlayersAndClosingReleasesThem() {
		click(RingtonesFragment.list, 0, R.id.buttonListRowPlay);
		click(FavoritesFragment.list, 1, R.id.buttonListRowPlay);
		wait(300);
		// Pausing the activity pauses both players and resets the play icon; after resuming, the
		// same row continues from at least 300 ms.
		controller.pause();
		idle();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(RingtonesFragment.adapter.getPlayer()).getState());
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(FavoritesFragment.adapter.getPlayer()).getState());
		assertEquals(R.drawable.button_play, background(RingtonesFragment.list, 0, R.id.buttonListRowPlay));
		controller.resume();
		click(RingtonesFragment.list, 0, R.id.buttonListRowPlay);
		assertTrue(RingtonesFragment.adapter.getPlayer().getCurrentPosition() >= 300);
		assertEquals(R.drawable.button_pause, background(RingtonesFragment.list, 0, R.id.buttonListRowPlay));
		// Destroying the activity releases both players into the end state.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(RingtonesFragment.adapter.getPlayer()).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(FavoritesFragment.adapter.getPlayer()).getState());
		// With the statics nulled, a fresh activity that is only created and destroyed must not
		// fail.
		RingtonesFragment.adapter = null;
		FavoritesFragment.adapter = null;
		Robolectric.buildActivity(MainActivity.class).create().destroy();
	}
}
