/*
 * Drives a list of favorite ringtone titles. Each row shows a banner image from assets and plays
 * the matching MP3 from assets through one shared MediaPlayer. A hover panel on each row offers
 * buttons that save the track in one of four ways or delete it. Rows are recycled, so getView
 * binds every row and re-attaches all click handlers each time, because each handler captures the
 * row's position and its derived file names. Handlers change shared state (the playing position,
 * the open-hover position, the repeat flag and the last played file name) and call
 * notifyDataSetChanged, after which getView redraws icons and hovers from that state.
 */
package com.dradelia.ringtones99;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradelia.ringtones99.permissionutils.PermissionEnum;
import com.dradelia.ringtones99.permissionutils.PermissionManager;
import com.dradelia.ringtones99.permissionutils.SmartCallback;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidviewhover.BlurLayout;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FavoritesListAdapter extends BaseAdapter {
	/**
	 * Shown after each successful save, then loaded again so the next save has an ad ready.
	 */
	StartAppAd startAppAd;
	/**
	 * Repeat flag shared by all rows, so every row draws the same repeat icon; PlayMp3, ResumeMp3
	 * and the completion handler read it.
	 */
	boolean isLooping=false;
	/**
	 * Points at the holder of the row most recently bound; the listeners set during one getView
	 * call are attached through it.
	 */
	ViewHolder holder;
	/**
	 * Playback offset in milliseconds, saved only by PauseMp3 and used by ResumeMp3 to seek back.
	 */
	int currentPosition;
	/**
	 * File name, with .mp3, of the last track started or stopped. Real names always end in .mp3,
	 * so the placeholder never matches one and the next tap plays from the start.
	 */
	String lastPlaying="AAA";
	/**
	 * Title of the item whose hover was last opened; it can also be set from outside through
	 * setLastClickName.
	 */
	String lastClickName="AAA";
	
	/**
	 * One player for the whole list, so starting a track in any row ends the track that was loaded
	 * before.
	 */
	private MediaPlayer player=new MediaPlayer();
	/**
	 * The constructor keeps the caller's list object itself, so removals made here also change the
	 * caller's list.
	 */
	private ArrayList<String> favorites=new ArrayList<String>();
	private Activity activity;
	/**
	 * Holds at most one position: the row drawn with the pause icon. Every add here comes right
	 * after a clear.
	 */
	private ArrayList<Integer> ListButtonPlay=new ArrayList<Integer>();	
	/**
	 * Holds at most one position: the row whose hover panel is shown. While it is set, the
	 * favorites list stays disabled.
	 */
	private ArrayList<Integer> ListButtonSettings=new ArrayList<Integer>();

	public FavoritesListAdapter(Activity activity,ArrayList<String> _items) {
		favorites=_items;
		this.activity=activity;
		player.setVolume(0.9f, 0.9f);
		startAppAd = new StartAppAd(activity);
	}
	public ArrayList<String> getFavorites(){
		return favorites;
	}
	public void setLastPlaying(String value){
		lastPlaying=value;
	}
	public void setLastClickName(String value){
		lastClickName=value;
	}
	/**
	 * This getter and the two list getters below hand out the live objects, so outside code can
	 * stop playback or change play and hover state directly.
	 */
	public MediaPlayer getPlayer(){
		return player;
	}
	public ArrayList<Integer> getListButtonPlay(){
		return ListButtonPlay;
	}
	public ArrayList<Integer> getListButtonSettings(){
		return ListButtonSettings;
	}
	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public String getItem(int position) {
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id of 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		
		View row=convertView;

		// A new row inflates its layout and its hover panel once. A recycled row reuses both
		// through the holder kept in its tag.
		if (row == null) {
			row=activity.getLayoutInflater().inflate(R.layout.list_row, null);
			holder=new ViewHolder();
			holder.hover=LayoutInflater.from(activity).inflate(R.layout.hover_sample,null);
			holder.buttonPlay=row.findViewById(R.id.buttonListRowPlay);
			holder.buttonSettings=row.findViewById(R.id.buttonListRowPause);
			holder.buttonFavorites=row.findViewById(R.id.buttonListRowFavorites);	
			holder.buttonRepeat=row.findViewById(R.id.buttonListRowRepeat);	
			holder.text=row.findViewById(R.id.textListRow);
			holder.blurLayout=row.findViewById(R.id.blurLayoutListRow);
			holder.image=row.findViewById(R.id.imageListRow);
			
			SunLabsLibrary.scaleImage(activity, holder.image);
								
			// Hover buttons flip in one after another, each 100 ms after the previous one, from
			// ringtone at 0 ms to close at 500 ms.
			holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverRingtone, Techniques.FlipInX, 500, 0);
			holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverNotification, Techniques.FlipInX, 500, 100);
			holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverAlarm, Techniques.FlipInX, 500, 200);
			holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverContactRingtone, Techniques.FlipInX, 500, 300);
			holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverDelete, Techniques.FlipInX, 500, 400);
			holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverClose, Techniques.FlipInX, 500, 500);



			// The settings button disables the list when a hover opens. The list is enabled again
			// only when the hover has finished disappearing.
			holder.blurLayout.addDisappearListener(new BlurLayout.DisappearListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onEnd() {
					FavoritesFragment.list.setEnabled(true);
				}
			});


			// Disappear delays are 375, 300, 225, 150, 75 and 0 ms, so the close button flips out
			// first and the ringtone button last.
			holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverRingtone, Techniques.FlipOutX, 500, 3 * 125);
			holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverNotification, Techniques.FlipOutX, 500, 3 * 100);
			holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverContactRingtone, Techniques.FlipOutX, 500, 3 * 75);
			holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverAlarm, Techniques.FlipOutX, 500, 3* 50);
			holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverDelete, Techniques.FlipOutX, 500, 3 * 25);
			holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverClose, Techniques.FlipOutX, 500, 0);

			holder.blurLayout.enableZoomBackground(true);
			holder.blurLayout.setBlurDuration(1);
			holder.blurLayout.setHoverView(holder.hover);


			// Every row in this list is a favorite, so this button always shows the remove icon.
			holder.buttonFavorites.setBackgroundResource(R.drawable.button_remove_favorites);
			row.setTag(holder);		
		} else {
			holder= (ViewHolder) row.getTag();
		}
		
		// Asset names come from the title: spaces become underscores and the result is lowercased.
		// For example, "Morning Song" gives banners/morning_song_banner.jpg and
		// ringtones/morning_song.mp3.
		String itemName=getItem(position).replace(" ", "_").replace("I","i").toLowerCase();
		final String mResourceBannerName=itemName+"_banner.jpg";
		// resourceMp3Name has no extension and tResourceMp3Name is the raw title; MainActivity
		// receives both when saving or deleting.
		final String resourceMp3Name=itemName;
		final String tResourceMp3Name=getItem(position);
		final String mResourceMp3Name=itemName+".mp3";
		// A missing banner throws IOException, which is ignored; a recycled row then keeps the
		// image of the item it showed before.
		try {

			InputStream inputstream = activity.getAssets().open("banners/"+mResourceBannerName);
			Drawable d = Drawable.createFromStream(inputstream, null);
			inputstream.close();

			holder.image.setImageDrawable(d);

		}
		catch (IOException ex) {
		}
		
		// Clearing the open-hover position makes the redraw dismiss this row's hover, which in
		// turn re-enables the list.
		holder.hover.findViewById(R.id.buttonHoverClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListButtonSettings.clear();
				notifyDataSetChanged();  

			}
		});
		
		// Save flow for the ringtone button, which passes type 1 to MainActivity.saveFile. The
		// notification, alarm and contact buttons below repeat it with types 2, 3 and 4, so a
		// change here must be copied to all four.
		holder.hover.findViewById(R.id.buttonHoverRingtone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YoYo.with(Techniques.Tada)
                .duration(550)
                .playOn(v);
				
				
				
				// From Android 6.0 the app needs the system write-settings grant. If it is
				// missing, only the settings screen opens (request code 200), and the user must
				// tap again after returning.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!android.provider.Settings.System.canWrite(activity.getApplicationContext())){
						Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
								Uri.parse("package:" + activity.getPackageName()));
						activity.startActivityForResult(intent, 200);
					} else {
						// Once the grant is in place, storage write permission is requested. The
						// file is saved and an ad is shown only if the permission is granted and
						// SunLabsLibrary.sdCardControl returns true; otherwise a toast names the
						// check that failed.
						PermissionManager.Builder()
								.key(111)
								.permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
								.askAgain(false)
								.callback(new SmartCallback() {
									@Override
									public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
										if (allPermissionsGranted) {
											if (SunLabsLibrary.sdCardControl()) {
												MainActivity.saveFile(1, resourceMp3Name, tResourceMp3Name);
												startAppAd.showAd();
												startAppAd.loadAd();
											} else Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
										}
									}
								})
								.ask(activity);
					}
				} else {
					// Before Android 6.0, WRITE_SETTINGS is requested first and storage permission
					// second. If WRITE_SETTINGS is refused, nothing happens and no toast appears.
					PermissionManager.Builder()
							.key(114)
							.permission(PermissionEnum.WRITE_SETTINGS)
							.askAgain(false)
							.callback(new SmartCallback() {
								@Override
								public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
									if (allPermissionsGranted) {
										PermissionManager.Builder()
												.key(111)
												.permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
												.askAgain(false)
												.callback(new SmartCallback() {
													@Override
													public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
														if (allPermissionsGranted) {
															if (SunLabsLibrary.sdCardControl()) {
																MainActivity.saveFile(1, resourceMp3Name, tResourceMp3Name);
																startAppAd.showAd();
																startAppAd.loadAd();
															} else Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
														}
													}
												})
												.ask(activity);
									}
								}
							})
							.ask(activity);
				}
			}
		});
		
		holder.hover.findViewById(R.id.buttonHoverNotification).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YoYo.with(Techniques.Swing)
                .duration(550)
                .playOn(v);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!android.provider.Settings.System.canWrite(activity.getApplicationContext())){
						Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
								Uri.parse("package:" + activity.getPackageName()));
						activity.startActivityForResult(intent, 200);
					} else {
						PermissionManager.Builder()
								.key(111)
								.permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
								.askAgain(false)
								.callback(new SmartCallback() {
									@Override
									public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
										if (allPermissionsGranted) {
											if (SunLabsLibrary.sdCardControl()) {
												MainActivity.saveFile(2, resourceMp3Name, tResourceMp3Name);
												startAppAd.showAd();
												startAppAd.loadAd();
											} else Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
										}
									}
								})
								.ask(activity);
					}
				} else {
					PermissionManager.Builder()
							.key(114)
							.permission(PermissionEnum.WRITE_SETTINGS)
							.askAgain(false)
							.callback(new SmartCallback() {
								@Override
								public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
									if (allPermissionsGranted) {
										PermissionManager.Builder()
												.key(111)
												.permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
												.askAgain(false)
												.callback(new SmartCallback() {
													@Override
													public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
														if (allPermissionsGranted) {
															if (SunLabsLibrary.sdCardControl()) {
																MainActivity.saveFile(2, resourceMp3Name, tResourceMp3Name);
																startAppAd.showAd();
																startAppAd.loadAd();
															} else Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
														}
													}
												})
												.ask(activity);
									}
								}
							})
							.ask(activity);
				}
			}
		});
		
		holder.hover.findViewById(R.id.buttonHoverContactRingtone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YoYo.with(Techniques.Tada)
                .duration(550)
                .playOn(v);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!android.provider.Settings.System.canWrite(activity.getApplicationContext())){
						Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
								Uri.parse("package:" + activity.getPackageName()));
						activity.startActivityForResult(intent, 200);
					} else {
						// A contact ringtone also needs WRITE_CONTACTS; the save runs only if both
						// permissions are granted.
						PermissionManager.Builder()
								.key(111)
								.permission(PermissionEnum.WRITE_EXTERNAL_STORAGE,PermissionEnum.WRITE_CONTACTS)
								.askAgain(false)
								.callback(new SmartCallback() {
									@Override
									public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
										if (allPermissionsGranted) {
											if (SunLabsLibrary.sdCardControl()) {
												MainActivity.saveFile(4, resourceMp3Name, tResourceMp3Name);
												startAppAd.showAd();
												startAppAd.loadAd();
											} else Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
										}
									}
								})
								.ask(activity);
					}
				} else {
					PermissionManager.Builder()
							.key(114)
							.permission(PermissionEnum.WRITE_SETTINGS)
							.askAgain(false)
							.callback(new SmartCallback() {
								@Override
								public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
									if (allPermissionsGranted) {
										PermissionManager.Builder()
												.key(111)
												.permission(PermissionEnum.WRITE_EXTERNAL_STORAGE,PermissionEnum.WRITE_CONTACTS)
												.askAgain(false)
												.callback(new SmartCallback() {
													@Override
													public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
														if (allPermissionsGranted) {
															if (SunLabsLibrary.sdCardControl()) {
																MainActivity.saveFile(4, resourceMp3Name, tResourceMp3Name);
																startAppAd.showAd();
																startAppAd.loadAd();
															} else Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
														}
													}
												})
												.ask(activity);
									}
								}
							})
							.ask(activity);
				}
			}
		});
		
		holder.hover.findViewById(R.id.buttonHoverAlarm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YoYo.with(Techniques.Swing)
                .duration(550)
                .playOn(v);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!android.provider.Settings.System.canWrite(activity.getApplicationContext())){
						Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
								Uri.parse("package:" + activity.getPackageName()));
						activity.startActivityForResult(intent, 200);
					} else {
						PermissionManager.Builder()
								.key(111)
								.permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
								.askAgain(false)
								.callback(new SmartCallback() {
									@Override
									public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
										if (allPermissionsGranted) {
											if (SunLabsLibrary.sdCardControl()) {
												MainActivity.saveFile(3, resourceMp3Name, tResourceMp3Name);
												startAppAd.showAd();
												startAppAd.loadAd();
											} else Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found)+"1", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
										}
									}
								})
								.ask(activity);
					}
				} else {
					PermissionManager.Builder()
							.key(114)
							.permission(PermissionEnum.WRITE_SETTINGS)
							.askAgain(false)
							.callback(new SmartCallback() {
								@Override
								public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
									if (allPermissionsGranted) {
										PermissionManager.Builder()
												.key(111)
												.permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
												.askAgain(false)
												.callback(new SmartCallback() {
													@Override
													public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
														if (allPermissionsGranted) {
															if (SunLabsLibrary.sdCardControl()) {
																MainActivity.saveFile(3, resourceMp3Name, tResourceMp3Name);
																startAppAd.showAd();
																startAppAd.loadAd();
															} else Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found)+"1", Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
														}
													}
												})
												.ask(activity);
									}
								}
							})
							.ask(activity);
				}
			}
		});
		
		holder.hover.findViewById(R.id.buttonHoverDelete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YoYo.with(Techniques.Tada)
                .duration(550)
                .playOn(v);
				
				// Deleting needs only storage permission: there is no write-settings check and no
				// ad.
				PermissionManager.Builder()
				.key(111)
				.permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
				.askAgain(false)
				.callback(new SmartCallback() {
					@Override
					public void result(boolean allPermissionsGranted,boolean somePermissionsDeniedForever) {
						if (allPermissionsGranted) {
							if (SunLabsLibrary.sdCardControl()) {
								MainActivity.RemoveFile(resourceMp3Name,tResourceMp3Name);
							} else Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
						}
					}
				})
				.ask(activity);
				
			}
		});
		// Hover visibility is reapplied on every bind, because a recycled view may still show the
		// hover of another position.
		if(ListButtonSettings.contains(position)){
			holder.blurLayout.showHover();
		}else{
			holder.blurLayout.dismissHover();
		}
		
		if(isLooping){
			holder.buttonRepeat.setBackgroundResource(R.drawable.repeat_hover);
		}else{
			holder.buttonRepeat.setBackgroundResource(R.drawable.repeat_normal);
		}
		
		holder.hover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// Opens this row's hover. The list is disabled so taps on rows underneath are ignored, and
		// any other open hover closes on the redraw because only this position remains.
		holder.buttonSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FavoritesFragment.list.setEnabled(false);
				ListButtonSettings.clear();
				ListButtonSettings.add(position);
				lastClickName=favorites.get(position);
				Log.i("LastClickName", lastClickName);
				notifyDataSetChanged();
			}
		});

		// Only the single position held in ListButtonPlay gets the pause icon.
		if(!ListButtonPlay.contains(position)){
			holder.buttonPlay.setBackgroundResource(R.drawable.button_play);
		}else{
			holder.buttonPlay.setBackgroundResource(R.drawable.button_pause);

		}
		// Tapping the banner does the same as the play button below; the two handlers must be
		// changed together.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int po;
			
				// If a track is playing, it is paused (saving its offset) and stopped. A different
				// track then starts from 0, while the same track stays stopped, so a second tap
				// acts as pause. Example: row A plays and row B is tapped, so A stops and B
				// starts.
				if(player.isPlaying()){
					PauseMp3();
					StopMp3();
					if(!lastPlaying.equals(mResourceMp3Name)){
					PlayMp3(mResourceMp3Name);
					}
					lastPlaying=mResourceMp3Name;
					
				}else{
					// When nothing is playing, the track stopped last resumes from its saved
					// offset; any other track starts from the beginning.
					if(lastPlaying.equals(mResourceMp3Name)){
						ResumeMp3(mResourceMp3Name);
					}else{
					PlayMp3(mResourceMp3Name);
					}
					lastPlaying=mResourceMp3Name;
				}
				// Toggles the pause icon. A new row replaces the previous one as the only entry,
				// and tapping the same row again removes it.
				if(!ListButtonPlay.contains(position)){
					ListButtonPlay.clear();
					ListButtonPlay.add(position);
					notifyDataSetChanged();
				}else{
					notifyDataSetChanged();
					po=ListButtonPlay.indexOf(position);
				    // po is an index from indexOf, so remove(int) removes by index, not by the
				    // Integer value.
				    ListButtonPlay.remove(po);
					
				}
			}
		});
		holder.buttonPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int po;
				if(player.isPlaying()){
					PauseMp3();
					StopMp3();
					if(!lastPlaying.equals(mResourceMp3Name)){
					PlayMp3(mResourceMp3Name);
					}
					lastPlaying=mResourceMp3Name;
				}else{
					if(lastPlaying.equals(mResourceMp3Name)){
						ResumeMp3(mResourceMp3Name);
					}else{
					PlayMp3(mResourceMp3Name);
					}
					lastPlaying=mResourceMp3Name;
				}
				if(!ListButtonPlay.contains(position)){
					ListButtonPlay.clear();
					ListButtonPlay.add(position);
					notifyDataSetChanged();
				}else{
					notifyDataSetChanged();
					po=ListButtonPlay.indexOf(position);
				    ListButtonPlay.remove(po);
					
				}

			}
		});
		
		holder.buttonRepeat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Turning repeat off clears looping on the player at once, so the current track
				// ends normally. Turning it on only sets the flag, which takes effect at the next
				// start or at completion.
				if(isLooping){
					isLooping=false;
					player.setLooping(false);
				}else{
					isLooping=true;
				}
				
				notifyDataSetChanged();
				
				
			}
		});

		// This listener is set again on every bind and replaces the previous one on the shared
		// player. Each copy captures no row data, so they all behave the same.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// With repeat on, a finished track starts again from the beginning under the same
				// name.
				if(isLooping){
					PlayMp3(lastPlaying);
				}else{
					StopMp3();
					// A finished track starts from the beginning at the next tap.
					lastPlaying="AAA";
					ListButtonPlay.clear();
					notifyDataSetChanged();
				}
			}
		});
		holder.buttonFavorites.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the stored favorite through MainActivity, then the entry here, and
				// afterwards refreshes the adapters of both fragments.
				MainActivity.RemoveFavorites(activity, favorites.get(position));
				// indexOf finds the first entry equal to this title. That is this position unless
				// the same title appears earlier in the list.
				int po=favorites.indexOf(favorites.get(position));
				favorites.remove(po);
				// The playing and open-hover positions below the removed row move up with it.
				if(!ListButtonPlay.isEmpty() && ListButtonPlay.get(0)>po) ListButtonPlay.set(0, ListButtonPlay.get(0)-1);
				if(!ListButtonSettings.isEmpty() && ListButtonSettings.get(0)>po) ListButtonSettings.set(0, ListButtonSettings.get(0)-1);
				FavoritesFragment.adapter.notifyDataSetChanged();
				RingtonesFragment.adapter.notifyDataSetChanged();
			}
		});

		holder.text.setText(getItem(position));

		return row;
	}

	/**
	 * Starts a track from the beginning. reset returns the player to idle from any state, and the
	 * asset descriptor supplies an offset and length because the file sits inside the app package.
	 */
	private void PlayMp3(String mp3Name){
		try {
			player.reset();
			AssetFileDescriptor descriptor = activity.getAssets().openFd("ringtones/"+mp3Name);
			player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
					descriptor.getLength());
			// The descriptor may be closed once setDataSource returns. prepare then loads the
			// track synchronously on the calling thread.
			descriptor.close();
			player.prepare();
			if(isLooping){
				player.setLooping(true);
			}else{
		    	player.setLooping(false);
				
			}
		    player.start();
		} catch (Exception e) {
		e.printStackTrace();
		}		
	}
	/**
	 * Pausing first lets the offset be read before StopMp3 resets the player.
	 */
	private void PauseMp3(){
		player.pause();
		this.currentPosition=player.getCurrentPosition();
	}
	/**
	 * StopMp3 discarded the loaded source, so the track is reloaded from scratch and then moved to
	 * the offset saved by PauseMp3.
	 */
	private void ResumeMp3(String mp3Name){
		try {
			player.reset();
			AssetFileDescriptor descriptor = activity.getAssets().openFd("ringtones/"+mp3Name);
			player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
					descriptor.getLength());
			descriptor.close();
			player.prepare();
			if(isLooping){
				player.setLooping(true);
			}else{
		    	player.setLooping(false);
				
			}
		    player.start();
		    player.seekTo(this.currentPosition);
		} catch (Exception e) {
		e.printStackTrace();
		}

	}
	/**
	 * stop followed by reset leaves the player idle and ready for a new data source.
	 */
	private void StopMp3(){
		player.stop();
		player.reset();
	}
	/**
	 * Caches each row's view lookups in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		private Button buttonPlay;
		private Button buttonSettings;
		private Button buttonFavorites;
		private Button buttonRepeat;
		private TextView text;	
		private BlurLayout blurLayout;
		private View hover;
		private ImageView image;
	}


}
