/*
 * The activity shows two pager pages, the full ringtone list and the favourites list, and keeps
 * them in step with two action-bar tabs. It also holds the static state that the fragments and the
 * static helpers share: the activity reference, the favourites list, and the folder and file of
 * the last save. onCreate loads the ringtone names into RingtonesFragment.items before
 * ReadFavorites runs, because ReadFavorites loops over that array. saveFile copies a bundled asset
 * into a public sound folder, registers it in MediaStore and sets it as a default sound, or for a
 * contact starts a picker whose result onActivityResult writes into that contact. Dialog buttons
 * come back through the listener callbacks, keyed by request codes 16, 17 and 18.
 */
package com.dradelia.ringtones99;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.dradelia.ringtones99.enums.Enums;
import com.dradelia.ringtones99.permissionutils.PermissionManager;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.ads.splash.SplashConfig.Theme;
import com.startapp.android.publish.adsCommon.StartAppAd;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.ListDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends SherlockFragmentActivity implements ISimpleDialogListener,IListDialogListener {
	ActionBar mActionBar;
	ViewPager mPager;
	FragmentManager fm;
	Tab tab;
	Typeface tf;
	/**
	 * Stays true while onCreate adds the tabs, because adding the first tab can select it and call
	 * onTabSelected before any fragment adapter exists. It is cleared on the last line of
	 * onCreate.
	 */
	boolean isOnCreate = true;
	/**
	 * Static, so it outlives a recreated activity. RingtonesFragment passes this same list to each
	 * new adapter it builds.
	 */
	static ArrayList<String> favorites = new ArrayList<String>();
	StartAppAd startAppAd = new StartAppAd(this);
	OnMenuItemClickListener RateButtonClickListener = new OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			AppRateDialog();
			// Returning false leaves the click unconsumed, so it still reaches the activity's
			// normal options-item handling.
			return false;
		}
	};
	OnMenuItemClickListener MoreButtonClickListener = new OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			MoreButton();
			return false;
		}
	};
	OnMenuItemClickListener SettingsButtonClickListener = new OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			RingtonesPreferencesDialog();
			return false;
		}
	};
	/**
	 * Set in onCreate and used by the static helpers saveFile, RemoveFile, AddFavorites' callers
	 * and onActivityResult, which need resources and a content resolver.
	 */
	static Activity activity;
	/**
	 * onActivityResult switches on these request codes. The contact code is started from
	 * RingtonesFragment.activity, the activity that hosts the fragment, so its result arrives
	 * here.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 1111;
	public static final int RINGTONE_REQUEST = 2222;
	public static final int NOTIFICATION_REQUEST = 3333;
	public static final int ALARM_REQUEST = 4444;
	/**
	 * The last file saveFile built. The contact branch of onActivityResult reads its path, so
	 * saveFile(4, ...) must run before the contact result comes back.
	 */
	static File file;
	/**
	 * Only saveFile sets this. For a secim outside 1 to 4 it keeps the folder from the previous
	 * call, or stays null.
	 */
	static File adres;
	static String[] adresListesi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Runs before setContentView, so any splash ad can show while the rest of the screen is
		// built.
		showSplashAd(Enums.AD_SPLASH_RATE,savedInstanceState);
		activity = this;
		ScreenConstants.screenWidth = getResources().getDisplayMetrics().widthPixels;
		ScreenConstants.screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Must come before ReadFavorites and before the pager creates RingtonesFragment, because
		// both read this array.
		RingtonesFragment.items = getResources().getStringArray(R.array.ringtones);
		ReadFavorites();
		setContentView(R.layout.fragment_tabs_pager);
		mActionBar = getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mPager = (ViewPager) findViewById(R.id.pager); 
		fm = getSupportFragmentManager();
		OnPageChangeListener ViewPagerListener = new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Swiping moves the tab highlight. onTabSelected does the reverse, moving the
				// pager when a tab is tapped.
				mActionBar.setSelectedNavigationItem(position);
			}
		};
		mPager.setOnPageChangeListener(ViewPagerListener);
		ViewPagerAdapter viewpageradapter = new ViewPagerAdapter(fm);
		mPager.setAdapter(viewpageradapter);
		TabListener tabListener = new TabListener() {
			@Override
			public void onTabSelected(Tab tab, FragmentTransaction ft) {
				mPager.setCurrentItem(tab.getPosition());
				if(!isOnCreate){
					// Leaving one page resets the other page's player and play buttons. Only the
					// page being opened keeps its playback state. This runs only after onCreate,
					// when both adapters can be used.
					if(tab.getTag().equals("ringtones")){
						ResetFavoritesFragments();
					}else if(tab.getTag().equals("favorites")){
						ResetRingtonesFragments();
					}
				}
			}
			@Override
			public void onTabUnselected(Tab tab, FragmentTransaction ft) {
			}
			@Override
			public void onTabReselected(Tab tab, FragmentTransaction ft) {
			}
		};
		// The tags must match the strings tested in onTabSelected. The tabs are added in the same
		// order as the pager pages, 0 then 1, so tab and page positions line up.
		tab = mActionBar.newTab().setTag("ringtones").setText(getResources().getString(R.string.ringtones)).setTabListener(tabListener);
		mActionBar.addTab(tab);
		tab = mActionBar.newTab().setTag("favorites").setText(getResources().getString(R.string.favorites)).setTabListener(tabListener);
		mActionBar.addTab(tab);
		tf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
		// getIdentifier returns 0 when the platform has no such id. The ActionBarSherlock title
		// view is used in that case.
		int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
		if (titleId == 0) {        
			titleId = R.id.abs__action_bar_title;
		}
		TextView titleTextView = (TextView) findViewById(titleId);
		titleTextView.setTypeface(tf);
		isOnCreate = false;
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onBackPressed() {
		ExitDialog();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(RingtonesFragment.adapter!=null && RingtonesFragment.adapter.getPlayer()!=null){
			// A playing track keeps its position for the next tap on its row, which shows play.
			if(RingtonesFragment.adapter.getPlayer().isPlaying()){
				RingtonesFragment.adapter.currentPosition = RingtonesFragment.adapter.getPlayer().getCurrentPosition();
				RingtonesFragment.adapter.getListButtonPlay().clear();
				RingtonesFragment.adapter.notifyDataSetChanged();
			}
			// Pausing applies whether or not the track was playing.
			RingtonesFragment.adapter.getPlayer().pause();
		}
		if(FavoritesFragment.adapter!=null && FavoritesFragment.adapter.getPlayer()!=null){
			// A playing track keeps its position for the next tap on its row, which shows play.
			if(FavoritesFragment.adapter.getPlayer().isPlaying()){
				FavoritesFragment.adapter.currentPosition = FavoritesFragment.adapter.getPlayer().getCurrentPosition();
				FavoritesFragment.adapter.getListButtonPlay().clear();
				FavoritesFragment.adapter.notifyDataSetChanged();
			}
			FavoritesFragment.adapter.getPlayer().pause();
		}
		startAppAd.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// As in onPause, an adapter stays null until its fragment's view has been created.
		if(RingtonesFragment.adapter!=null)
			RingtonesFragment.adapter.getPlayer().release();
		if(FavoritesFragment.adapter!=null)
			FavoritesFragment.adapter.getPlayer().release();
	}
	/**
	 * Stops the favourites player and resets it, sets the last clicked and last playing names to
	 * "AAA", and clears the play-button list. FavoritesFragment.adapter must be non-null here.
	 */
	public void ResetFavoritesFragments(){
		FavoritesFragment.adapter.getPlayer().stop();
		FavoritesFragment.adapter.getPlayer().reset();
		FavoritesFragment.adapter.setLastClickName("AAA");
		FavoritesFragment.adapter.setLastPlaying("AAA");
		FavoritesFragment.adapter.getListButtonPlay().clear();
	}
	/**
	 * Mirror of ResetFavoritesFragments for the ringtone list, with the same non-null precondition
	 * on RingtonesFragment.adapter.
	 */
	public void ResetRingtonesFragments(){
		RingtonesFragment.adapter.getPlayer().stop();
		RingtonesFragment.adapter.getPlayer().reset();
		RingtonesFragment.adapter.setLastClickName("AAA");
		RingtonesFragment.adapter.setLastPlaying("AAA");
		RingtonesFragment.adapter.getListButtonPlay().clear();
	}
	/**
	 * FragmentPagerAdapter asks getItem only for a page whose fragment is not already in the
	 * fragment manager. PAGE_COUNT keeps i within 0 and 1, so the null default is never returned.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		final int PAGE_COUNT = 2;
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return PAGE_COUNT;
		}
		@Override
		public Fragment getItem(int i) {
			SherlockFragment fragment = null;
			switch (i) {
			case 0:
				fragment = new RingtonesFragment();
				break;
			case 1:
				fragment = new FavoritesFragment();
				break;
			}
			return fragment;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The three items show as action-bar icons when there is room. Each click goes through its
		// own listener field.
		menu.add("Rate").setOnMenuItemClickListener(RateButtonClickListener).setIcon(R.drawable.star).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add("Settings").setOnMenuItemClickListener(SettingsButtonClickListener).setIcon(R.drawable.settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add("More").setOnMenuItemClickListener(MoreButtonClickListener).setIcon(R.drawable.more).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}
	public void MoreButton(){
		MoreDialog();
	}
	public void InternetErrorDialog(){
		setTheme(R.style.CustomLightTheme);
		SimpleDialogFragment.createBuilder(MainActivity.this,
				getSupportFragmentManager()).setTitle(R.string.error).
				setMessage(R.string.internet_connection_error).
				show();
	}
	/**
	 * The index of the chosen row reaches onListItemSelected, where 0, 1 and 2 mean ringtone,
	 * notification and alarm, in that order.
	 */
	public void RingtonesPreferencesDialog(){
		setTheme(R.style.CustomLightTheme);
			ListDialogFragment
			.createBuilder(MainActivity.this,getSupportFragmentManager())
			.setItems(new String[]{activity.getResources().getString(R.string.select_ringtone),activity.getResources().getString(R.string.select_notification),activity.getResources().getString(R.string.select_alarm)})
			.setTitle(getResources().getString(R.string.select_preferences))
			.setCancelButtonText(R.string.close)
			.show();
	}
	@Override
	public void onListItemSelected(String value,int number){
		// Opens the system ringtone picker with the silent entry hidden. The row index picks the
		// sound type, the title and the request code that onActivityResult later matches.
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		if(number==0){
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_RINGTONE);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(R.string.select_ringtone));
			startActivityForResult(intent, RINGTONE_REQUEST);
		}else if(number==1){
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_NOTIFICATION);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(R.string.select_notification));
			startActivityForResult(intent, NOTIFICATION_REQUEST);
		}else if(number==2){
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_ALARM);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(R.string.select_alarm));
			startActivityForResult(intent, ALARM_REQUEST);
		}
		// For any index, including one outside 0 to 2, an ad is shown and then the next one is
		// loaded.
		startAppAd.showAd();	
		startAppAd.loadAd();
	}
	public void AppRateDialog(){
		setTheme(R.style.CustomLightTheme);
		// The dialog_title string is formatted with the app name as its argument.
		String title = String.format(
				getResources().getString(R.string.dialog_title), 
				getResources().getString(R.string.app_name));
		// Both buttons carry request code 16. Only the positive button acts, in
		// onPositiveButtonClicked, because onNegativeButtonClicked is empty.
		SimpleDialogFragment.createBuilder(MainActivity.this,
				getSupportFragmentManager()).setTitle(title).
				setMessage(R.string.rate_message).
				setPositiveButtonText(R.string.rate).setRequestCode(16).
				setNegativeButtonText(R.string.later).setRequestCode(16).
				show();
	}
	public void MoreDialog(){
		setTheme(R.style.CustomLightTheme);
		String title = String.format(
				getResources().getString(R.string.dialog_more_title));
		SimpleDialogFragment.createBuilder(MainActivity.this,
				getSupportFragmentManager()).setTitle(title).
				setMessage(R.string.more_message).
				setPositiveButtonText(R.string.visit).setRequestCode(18).
				setNegativeButtonText(R.string.no_thanks_more).setRequestCode(18).
				show();
	}
	public void ExitDialog(){
		setTheme(R.style.CustomLightTheme);
		// Code 17 ties this dialog to the exit branch of onPositiveButtonClicked.
		SimpleDialogFragment.createBuilder(MainActivity.this,
				getSupportFragmentManager()).setTitle(R.string.exit).
				setMessage(R.string.exit_message).
				setPositiveButtonText(R.string.yes).setRequestCode(17).
				setNegativeButtonText(R.string.no).setRequestCode(17).
				show();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// 16 rates the app, 17 exits, and 18 opens more apps, but only when a network is connected
		// and otherwise shows an error dialog.
		if(requestCode==16){
			SunLabsLibrary.VoteApplication(this);
		}else if(requestCode==17){
			FavoritesFragment.adapter.getFavorites().clear();
			startAppAd.onBackPressed();
			// Calls super because this class's own onBackPressed would only open the exit dialog
			// again. It runs after the favourites adapter list is cleared and the ad has handled
			// the back press.
			super.onBackPressed();
		}else if(requestCode==18){
			if(SunLabsLibrary.isNetworkConnected(this))
				SunLabsLibrary.MoreGames(activity);
			else
				InternetErrorDialog();
		}
	}
	@Override
	public void onNegativeButtonClicked(int requestCode) {
	}
	@Override
	public void onNeutralButtonClicked(int requestCode) {
	}
	/**
	 * A ringtone counts as a favourite only when its name is stored as a key whose value equals
	 * that same name. A missing key yields "---". For example, items {"A","B"} with stored A="A"
	 * gives [A]. The list follows the order of items, not the order in which favourites were
	 * added.
	 */
	public void ReadFavorites(){
		SharedPreferences read = getSharedPreferences("Favorites", Context.MODE_PRIVATE);
		// The list is static and outlives a recreated activity, so it is filled afresh.
		favorites.clear();
		for(int i=0; i < RingtonesFragment.items.length; i++){
			String value = read.getString(RingtonesFragment.items[i], "---");
			if(value.equals(RingtonesFragment.items[i])){
				favorites.add(value);
			}
		}
	}
	/**
	 * Saves value under key. ReadFavorites counts the entry only if value equals key. The static
	 * favorites list is not changed here, and both adapters must be non-null for the refresh.
	 */
	public static void AddFavorites(Activity activity,String value,String key){
		SharedPreferences preferences = activity.getSharedPreferences("Favorites",
		Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
		FavoritesFragment.adapter.notifyDataSetChanged();
		RingtonesFragment.adapter.notifyDataSetChanged();
	}
	/**
	 * Removes the key. No adapter is refreshed and the static list is left unchanged.
	 */
	public static void RemoveFavorites(Activity activity,String key){
		SharedPreferences preferences = activity.getSharedPreferences("Favorites",
		Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.apply();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CONTACT_CHOOSER_ACTIVITY_CODE:
			if (resultCode == Activity.RESULT_OK) {
				Cursor ccu = null;
				try {

					Uri cu = data.getData();
					// The last path segment of the picked contact's URI is stored below as
					// raw_contact_id.
					String rawContactId = cu.getLastPathSegment();
					String[] PROJECTION = {
							ContactsContract.Contacts._ID,
							ContactsContract.Contacts.DISPLAY_NAME,
							ContactsContract.Contacts.HAS_PHONE_NUMBER };
					ccu = MainActivity.activity
							.getContentResolver().query(cu, PROJECTION, null,
									null, null);

					// A missing row or column throws, and the catch below closes the cursor and shows
					// the message as a toast. The cursor is closed before the contact is updated.
					ccu.moveToFirst();
					String contactId = ccu.getString(ccu
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String name = ccu
							.getString(ccu
									.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					Uri contactUri = Uri.withAppendedPath(
							ContactsContract.Contacts.CONTENT_URI, contactId);

					ccu.close();

					// custom_ringtone gets the absolute path of the static file written by the
					// last saveFile(4, ...).
					ContentValues value = new ContentValues();
					value.put("raw_contact_id",
							rawContactId);
					value.put("custom_ringtone", file.getAbsolutePath());

					// The update targets the contact's row by the _ID read from the cursor.
					MainActivity.activity.getContentResolver().update(contactUri, value, null,
							null);
					Toast.makeText(MainActivity.activity,
							getResources().getString(R.string.set_contact) + " " + name,
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					if (ccu != null) ccu.close();
					Toast.makeText(MainActivity.activity, e.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case RINGTONE_REQUEST:
			if(resultCode == Activity.RESULT_OK) {
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// A null URI is skipped, so the current default ringtone stays. The two cases
				// below do the same for notification and alarm.
				if (uri != null) {
					RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uri);
				}
			}
			break;
		case NOTIFICATION_REQUEST:
			if(resultCode == Activity.RESULT_OK) {
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uri != null) {
					RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, uri);
				}
			}
			break;
		case ALARM_REQUEST:
			if(resultCode == Activity.RESULT_OK) {
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uri != null) {
					RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_ALARM, uri);
				}
			}
		}
	}
	/**
	 * For each of the ringtones, notifications and alarms folders, deletes fileName.mp3 if it
	 * exists and removes the MediaStore rows whose DATA equals that path. The toast is shown
	 * whether or not anything was found.
	 */
	public static void RemoveFile(String fileName,String title){
		// This local variable hides the static adres field, so saveFile's folder is left
		// untouched.
		File adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
		File f = new File(adres, fileName + ".mp3");
		if (f.exists()) {
			f.delete();
		}
		activity.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath()), MediaStore.MediaColumns.DATA + "=?", new String[]{f.getAbsolutePath()});
		adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS);
		f = new File(adres, fileName + ".mp3");
		if (f.exists()) {
			f.delete();
		}
		activity.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath()), MediaStore.MediaColumns.DATA + "=?", new String[]{f.getAbsolutePath()});
		adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS);
		f = new File(adres, fileName + ".mp3");
		if (f.exists()) {
			f.delete();
		}
		f = new File(adres, fileName + ".mp3");
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
		activity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getAbsolutePath()});
		Toast.makeText(activity.getApplicationContext(), title + " " + activity.getResources().getString(R.string.remove_file), Toast.LENGTH_SHORT).show();

	}
	// secim: 1 ringtone, 2 notification, 3 alarm, 4 contact ringtone
	public static void saveFile(int secim,String fileName,String title) {
		if(secim==1){
			adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
		}else if(secim==2){
			adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS);
		}else if(secim==3){
			adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS);
		}else if(secim == 4){
			adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
		}
	    // Kept in the static field so the contact branch of onActivityResult can read the path
	    // later.
	    file = new File(adres, fileName + ".mp3");
	    try {
	        // A file already at that path is reused without being rewritten.
	        if(!file.exists()) {
	            // Both streams are closed on the way out, also when opening, reading or writing fails.
	            try (InputStream is = activity.getResources().getAssets()
	                    .open("ringtones/" + fileName+".mp3");
	                 OutputStream os = new FileOutputStream(file)) {
	                byte[] data = new byte[is.available()];
	                is.read(data);
	                os.write(data);
	            }
	        }
	        // For a contact, no MediaStore row is made and no default is set. The picker result
	        // reaches onActivityResult under CONTACT_CHOOSER_ACTIVITY_CODE.
	        if(secim==4){
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				RingtonesFragment.activity.startActivityForResult(intent,CONTACT_CHOOSER_ACTIVITY_CODE);
	        }else{
		        File f = new File(adres, fileName + ".mp3");
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
				// Deleting any row with this path before the insert leaves one row for the file,
				// carrying the flags set below.
				activity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getAbsolutePath()});
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, title);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				values.put(MediaStore.Audio.Media.ARTIST, "cssounds");
		        if(secim==1){
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		        }else if(secim==2){
					values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		        }else{
					values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, true);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		        }
				// insert returns the new row's content URI, which becomes the default for the
				// chosen type. For secim outside 1 to 3, no default is set and no toast is shown.
				Uri newUri = activity.getContentResolver().insert(uri, values);
				if(secim == 1){		
					RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
					Toast.makeText(activity.getApplicationContext(), title + " " + activity.getResources().getString(R.string.set_ringtone), Toast.LENGTH_SHORT).show();
				}else if(secim == 2){
					RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
					Toast.makeText(activity.getApplicationContext(), title + " " + activity.getResources().getString(R.string.set_notification), Toast.LENGTH_SHORT).show();
				}else if(secim == 3){
					RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
					Toast.makeText(activity.getApplicationContext(), title + " " + activity.getResources().getString(R.string.set_alarm), Toast.LENGTH_SHORT).show();
				}
	        }
	    } catch (Exception e) {
	    	Log.e("Error2", e.toString());
	    	Toast.makeText(activity.getApplicationContext(),activity.getResources().getString(R.string.sd_card_error)+ "2", Toast.LENGTH_SHORT).show();
	    }
	}
	private void showSplashAd(int rate,Bundle SavedInstanceState){
		Random random = new Random();
		// r is drawn from 0 to 99 and the splash shows when r <= rate. So a rate of 30 matches 31
		// of the 100 values, a 31% chance, and a rate of 99 or more always shows it.
		int r = random.nextInt(100);
		if(r<=rate){
			StartAppAd.showSplash(this, SavedInstanceState,
					   new SplashConfig()
					        .setTheme(Theme.USER_DEFINED)
					        .setCustomScreen(R.layout.activity_splash)
					);
		}
	}
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to PermissionManager after the framework's own handling, so requests
        // it started get their answers.
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }
}
