/*
 * Checks what MainActivity does at start and through its options menu and back key. Menu entries
 * are found by title anywhere in the decor view and invoked directly, and each outcome is read
 * from the newest dialog, started intent, log tag or system setting.
 */
package com.dradelia.ringtones99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.internal.view.menu.MenuItemImpl;
import com.dradelia.ringtones99.enums.Enums;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class MainActivityTest extends MainActivityRun {
	@Test
	public void startShowsBothTabsTheTitleFontAndBothPages() {
		// Stores a favourite before relaunching, so the start must load it from the preferences
		// into the favourites page.
		RuntimeEnvironment.getApplication().getSharedPreferences("Favorites", 0).edit()
				.putString("Soft Chime", "Soft Chime").commit();
		// The rate is a shared static, so it is put back in the finally block even if the launch
		// throws.
		Enums.AD_SPLASH_RATE = 100;
		// Clears the log so only this launch's splash request is counted.
		ShadowLog.clear();
		try {
			launch();
		} finally {
			Enums.AD_SPLASH_RATE = 50;
		}
		assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
		assertEquals("Ringtones", actionBar.getTabAt(0).getText());
		assertEquals("Favorites", actionBar.getTabAt(1).getText());
		assertEquals(2, activity.mPager.getAdapter().getCount());
		// The action bar title has a framework id, so it is looked up by name in the android
		// package.
		TextView title = (TextView) activity.findViewById(activity.getResources().getIdentifier("action_bar_title", "id", "android"));
		ShadowLegacyTypeface font = Shadow.extract(title.getTypeface());
		assertEquals("fonts/RobotoCondensed-Light.ttf", font.getFontDescription().getFamilyName());

		String[] items = activity.getResources().getStringArray(R.array.ringtones);
		assertEquals(items.length, RingtonesFragment.list.getAdapter().getCount());
		View first = row(RingtonesFragment.list, 0);
		assertEquals(items[0], ((TextView) first.findViewById(R.id.textListRow)).getText().toString());
		ImageView banner = first.findViewById(R.id.imageListRow);
		assertNotNull(banner.getDrawable());
		// The banner height is derived from the screen width in the ratio 200 to 500; a
		// 480-pixel-wide screen gives 192.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 200 / 500, banner.getHeight());
		assertEquals(Arrays.asList("Soft Chime"), FavoritesFragment.adapter.getFavorites());
		assertEquals(1, FavoritesFragment.list.getAdapter().getCount());
	}

	@Test
	public void theSplashIsNotAskedForBelowItsRate() {
		// A rate of -1 must lead to no entry under the splash log tag.
		Enums.AD_SPLASH_RATE = -1;
		ShadowLog.clear();
		try {
			launch();
		} finally {
			Enums.AD_SPLASH_RATE = 50;
		}
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
	}

	/**
	 * Searches the view tree depth first; an ActionMenuView's menu also holds items that show no
	 * view of their own, so its menu is searched before its children. Returns null when no title
	 * matches.
	 */
	private MenuItem menuItem(View view, String title) {
		if (view instanceof ActionMenuView) {
			for (int i = 0; i < ((ActionMenuView) view).getMenu().size(); i++) {
				MenuItem item = ((ActionMenuView) view).getMenu().getItem(i);
				if (item.getTitle().equals(title)) {
					return item;
				}
			}
		}
		// The instanceof check in the condition ends the loop at once for a leaf view.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			MenuItem item = menuItem(((ViewGroup) view).getChildAt(i), title);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Invoking the item runs the same selection path as a tap; a missing title would fail here
	 * with a null item.
	 */
	private AlertDialog choose(String title) {
		((MenuItemImpl) menuItem(activity.getWindow().getDecorView(), title)).invoke();
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void rateOpensTheStoreDetailsAndLaterOnlyCloses() {
		AlertDialog dialog = choose("Rate");
		assertEquals("Rate Ringtones", shadowOf(dialog).getTitle().toString());
		// The negative button only closes the dialog and starts nothing.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		press(choose("Rate"), DialogInterface.BUTTON_POSITIVE);
		// The positive button opens a view intent on the app's own store details page.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dradelia.ringtones99", store.getDataString());
	}

	@Test
	public void settingsMakesThePickedSoundTheDefaultOfItsType() {
		// Settings list item i maps to types[i]: 0 ringtone, 1 notification, 2 alarm.
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
		for (int i = 0; i < types.length; i++) {
			ShadowLog.clear();
			shadowOf(choose("Settings")).clickOnItem(i);
			idle();
			Intent picker = shadowOf(activity).getNextStartedActivity();
			assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
			assertEquals(types[i], picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
			// Opening the picker also requests one splash.
			assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
			// Each type gets a different picked sound, so a write to the wrong type would be
			// caught.
			Uri sound = Uri.parse("content://media/external/audio/media/" + (i + 1));
			shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
					new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
			assertEquals(sound, RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]));
		}
	}

	@Test
	public void aCancelledOrEmptyPickChangesNothing() {
		shadowOf(choose("Settings")).clickOnItem(0);
		idle();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		Uri sound = Uri.parse("content://media/external/audio/media/1");
		// Neither a cancelled result carrying a sound nor an OK result without one may set the
		// default.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void moreVisitsTheDeveloperPageOnlineAndShowsTheErrorOffline() {
		press(choose("More"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://play.google.com/store/apps/developer?id=Dradelia",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// With no active network the same button must start nothing and show an Error dialog
		// instead.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		press(choose("More"), DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Error", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void backAsksBeforeClosing() {
		// Back shows a confirm dialog: the negative button keeps the activity, the positive one
		// finishes it.
		activity.onBackPressed();
		idle();
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		idle();
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
