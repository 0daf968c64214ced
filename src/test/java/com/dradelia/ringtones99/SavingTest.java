/*
 * Checks the hover buttons that save a row's sound into a public folder and make it a default or a
 * contact's ringtone, or delete it again. Each tap opens row 0's menu, the request under code 111
 * is answered as granted or denied, and the outcome is read from the written files, the content
 * resolver's recorded inserts and deletes, the system default and the latest toast.
 */
package com.dradelia.ringtones99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The hover's save and delete buttons on both pages, with Ice Cream made a favourite first.
 */
public class SavingTest extends MainActivityRun {
	/**
	 * The one permission asked for by every save and delete except the contact ringtone.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * With row 0 also a favourite, row 0 is the same sound on both pages, so one expected file
	 * name fits both.
	 */
	@Before
	public void oneFavorite() {
		click(RingtonesFragment.list, 0, R.id.buttonListRowFavorites);
	}

	private static ListView[] pages() {
		return new ListView[] {RingtonesFragment.list, FavoritesFragment.list};
	}

	/**
	 * The button with the pause id opens the row's hover menu first.
	 */
	private void tap(ListView list, int hoverButton) {
		click(list, 0, R.id.buttonListRowPause);
		click(list, 0, hoverButton);
	}

	private static File saved(String folder) {
		return new File(Environment.getExternalStoragePublicDirectory(folder), "ice_cream.mp3");
	}

	@Test
	public void withoutTheWriteSettingsGrantTheSettingsScreenOpens() {
		AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
		// Denying the write-settings operation makes the ringtone button open the system's
		// manage-write-settings screen for this package.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
		for (ListView list : pages()) {
			tap(list, R.id.buttonHoverRingtone);
			Intent settings = shadowOf(activity).getNextStartedActivity();
			assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
			assertEquals("package:com.dradelia.ringtones99", settings.getDataString());
		}
	}

	@Test
	public void setsRingtoneNotificationAndAlarmFromBothPages() {
		int[] buttons = {R.id.buttonHoverRingtone, R.id.buttonHoverNotification, R.id.buttonHoverAlarm};
		String[] folders = {Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_ALARMS};
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
		String[] toasts = {"Ice Cream is set as ringtone", "Ice Cream is set as notification sound", "Ice Cream is set as alarm sound"};
		for (ListView list : pages()) {
			for (int i = 0; i < buttons.length; i++) {
				// Removing any earlier copy means a non-empty file proves this tap wrote it.
				saved(folders[i]).delete();
				tap(list, buttons[i]);
				answer(111, STORAGE, PackageManager.PERMISSION_GRANTED);
				assertTrue(saved(folders[i]).length() > 0);
				List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
				// The latest insert registers the saved file with the media store under its path
				// and title.
				ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
				assertEquals(saved(folders[i]).getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
				assertEquals("Ice Cream", row.getAsString(MediaStore.MediaColumns.TITLE));
				Uri sound = RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]);
				// The new default is an item under the media content URI for the file's path, that
				// is that URI plus a slash and an id.
				assertTrue(sound.toString().startsWith(MediaStore.Audio.Media.getContentUriForPath(saved(folders[i]).getPath()) + "/"));
				assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void aDenialOrAMissingCardSavesNothingAndSaysWhy() {
		tap(RingtonesFragment.list, R.id.buttonHoverRingtone);
		// A denied request ends with a toast and no file.
		answer(111, STORAGE, PackageManager.PERMISSION_DENIED);
		assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
		// With storage removed, even a granted request must stop before writing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(RingtonesFragment.list, R.id.buttonHoverRingtone);
		answer(111, STORAGE, PackageManager.PERMISSION_GRANTED);
		assertEquals("SD card not found", ShadowToast.getTextOfLatestToast());
		assertFalse(saved(Environment.DIRECTORY_RINGTONES).exists());
	}

	/** The host's contacts: contact 7 is Alice; any other contact is missing. */
	public static class Contacts extends ContentProvider {
		static ContentValues updated;
		@Override
		public boolean onCreate() {
			return true;
		}
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The cursor takes the caller's projection; the row's three values must match its
			// column count, or MatrixCursor rejects the row.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.getLastPathSegment().equals("7")) {
				cursor.addRow(new Object[] {7, "Alice", 1});
			}
			return cursor;
		}
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			// Keeps the written values so the test can read the custom ringtone column.
			updated = values;
			return 1;
		}
		@Override
		public String getType(Uri uri) {
			return null;
		}
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}
		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void theContactRingtoneGoesToThePickedContact() {
		// Registers the fake under the contacts authority, so the app's contact queries and
		// updates reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS};
		for (ListView list : pages()) {
			tap(list, R.id.buttonHoverContactRingtone);
			answer(111, permissions, PackageManager.PERMISSION_GRANTED);
			// After both grants the app starts a contact picker for a result.
			ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
			assertEquals(ContactsContract.Contacts.CONTENT_TYPE, picker.intent.getType());
			// Cleared each round so the second page's update is checked on its own.
			Contacts.updated = null;
			shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
					new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
			// The contact's custom ringtone is the path of the copy in the Ringtones folder.
			assertEquals(saved(Environment.DIRECTORY_RINGTONES).getAbsolutePath(), Contacts.updated.getAsString("custom_ringtone"));
			assertEquals("Ringtone set for Alice", ShadowToast.getTextOfLatestToast());
		}
		// A new pick intent with the same action and type is answered for contact 8, whose empty
		// cursor makes the read fail; the toast shows the cursor's own message.
		shadowOf(activity).receiveResult(new Intent(Intent.ACTION_PICK).setType(ContactsContract.Contacts.CONTENT_TYPE), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
		assertEquals("After last row.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteRemovesTheSavedFileFromTheThreeFolders() throws Exception {
		for (ListView list : pages()) {
			String[] folders = {Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_ALARMS};
			for (String folder : folders) {
				// Each folder gets an empty file so the delete has something to remove in all
				// three.
				saved(folder).getParentFile().mkdirs();
				assertTrue(saved(folder).createNewFile());
			}
			tap(list, R.id.buttonHoverDelete);
			answer(111, STORAGE, PackageManager.PERMISSION_GRANTED);
			for (String folder : folders) {
				assertFalse(saved(folder).exists());
			}
			List<ShadowContentResolver.DeleteStatement> deletes = shadowOf(activity.getContentResolver()).getDeleteStatements();
			for (int i = 0; i < folders.length; i++) {
				// Only the last three deletes belong to this tap, e.g. with six recorded, entries
				// 3, 4 and 5, each matched by path in folder order.
				ShadowContentResolver.DeleteStatement delete = deletes.get(deletes.size() - folders.length + i);
				assertEquals(MediaStore.MediaColumns.DATA + "=?", delete.getWhere());
				assertEquals(saved(folders[i]).getAbsolutePath(), delete.getSelectionArgs()[0]);
			}
			assertEquals("Ice Cream is deleted", ShadowToast.getTextOfLatestToast());
		}
	}
}
