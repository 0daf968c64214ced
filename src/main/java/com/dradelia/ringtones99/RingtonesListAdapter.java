/*
 * Binds each ringtone name in a string array to a list row that previews the matching MP3 from the
 * app assets through one shared MediaPlayer, shows a banner image, marks favorites, and opens a
 * blurred hover menu for saving or removing the sound. getView derives the asset file names from
 * the display name, creates every click listener again on each bind, and sets each row's icons and
 * hover from adapter fields: the playing-position list, the hover-position list with the last
 * clicked name, the repeat flag and the favorites list. Click handlers change that state and call
 * notifyDataSetChanged, so the list rebinds and every visible row follows it. Save and remove
 * actions first pass permission checks, then hand the work to static methods on MainActivity.
 */
package com.dradelia.ringtones99;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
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

/**
 * Row state lives in adapter fields rather than in the rows, because ListView recycles row views;
 * each field below feeds what getView draws for a position.
 */
public class RingtonesListAdapter extends BaseAdapter {
    /**
     * Display names, one per row; position indexes straight into this array, and the banner and
     * MP3 asset names are derived from each entry.
     */
    String[] items;
    private Activity activity;
    /**
     * One repeat flag for the whole list, not one per row: it sets every row's repeat icon and
     * decides in PlayMp3, ResumeMp3 and the completion listener whether the track repeats.
     */
    boolean isLooping = false;
    /**
     * Reassigned on every getView call to the holder of the row being bound; listeners read row
     * views from it only while they are being set up, never later when clicked.
     */
    ViewHolder holder;
    /**
     * Playback offset in milliseconds, as MediaPlayer.getCurrentPosition reports it, saved by
     * PauseMp3 and applied by ResumeMp3.
     */
    int currentPosition;
    /**
     * Asset file name of the last started track. The starting value never equals a real file name,
     * since those all end in .mp3, so the first tap on any row plays from the beginning.
     */
    String lastPlaying = "AAA";
    /**
     * Display name of the row whose settings button was tapped last; a row shows its hover only
     * when its position is in ListButtonSettings and this name contains its own.
     */
    String lastClickName = "AAA";
    /**
     * Shown after each successful save and then loaded again right away.
     */
    StartAppAd startAppAd;
    /**
     * The single player for all rows, so starting any track resets whatever was playing before.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Positions drawn with the pause icon; the click handlers here keep at most one entry by
     * clearing the list before adding.
     */
    private ArrayList<Integer> ListButtonPlay = new ArrayList<>();
    /**
     * Positions whose hover menu should be open; the settings button keeps it to one entry and the
     * hover close button empties it.
     */
    private ArrayList<Integer> ListButtonSettings = new ArrayList<>();
    /**
     * The constructor replaces this empty list with the caller's list, so adds and removals here
     * change that same list object.
     */
    private ArrayList<String> ListFavorites = new ArrayList<>();

    /**
     * Keeps the caller's array and favorites list by reference, sets the player to 90 percent
     * volume on both channels and creates the ad object for the activity.
     */
    public RingtonesListAdapter(Activity activity, String[] _items, ArrayList<String> arrayList) {
        this.items = _items;
        this.activity = activity;
        this.ListFavorites = arrayList;
        this.player.setVolume(0.9F, 0.9F);
        this.startAppAd = new StartAppAd(activity);
    }

    /**
     * A value equal to a row's .mp3 name makes the next tap on that row, while nothing plays,
     * resume from currentPosition instead of starting over.
     */
    public void setLastPlaying(String value) {
       lastPlaying = value;
    }
    /**
     * Changes the name the hover check in getView matches against.
     */
    public void setLastClickName(String value) {
        lastClickName = value;
    }
    /**
     * Returns the shared player itself, so stopping or releasing it from outside affects every
     * row.
     */
    public MediaPlayer getPlayer(){
        return player;
    }
    /**
     * Returns the live list, not a copy; changes made through it show at the next rebind.
     */
    public ArrayList<Integer> getListButtonPlay() {
        return ListButtonPlay;
    }
    /**
     * Live list as well; adding a position here opens that row's hover at the next rebind only if
     * lastClickName also matches.
     */
    public ArrayList<Integer> getListButtonSettings() {
        return ListButtonSettings;
    }

    public int getCount() {
        return this.items.length;
    }

    public String getItem(int position) {
        return this.items[position];
    }

    /**
     * Every row reports id 0, so rows cannot be told apart by id; all logic in this adapter goes
     * by position.
     */
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Builds or reuses the row, then rebinds banner, icons, hover and every listener for this
     * position. Listeners are made new on each call so they capture this position and these file
     * names, which matters because a recycled row may have shown another item before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // A new row gets a holder and a separately inflated hover view; the blur animations are
        // configured only here, once per row view, and the holder is stored as the tag for reuse.
        if(row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.list_row, null);

                holder = new ViewHolder();
                // The hover menu is its own view tree, inflated without a parent; BlurLayout
                // receives it through setHoverView.
                holder.hover = LayoutInflater.from(activity).inflate(R.layout.hover_sample, null);
                holder.buttonPlay = row.findViewById(R.id.buttonListRowPlay);
                holder.buttonSettings = row.findViewById(R.id.buttonListRowPause);
                holder.buttonFavorites = row.findViewById(R.id.buttonListRowFavorites);
                holder.buttonRepeat = row.findViewById(R.id.buttonListRowRepeat);
                holder.image = row.findViewById(R.id.imageListRow);
                holder.text = row.findViewById(R.id.textListRow);
                holder.blurLayout = row.findViewById(R.id.blurLayoutListRow);
                SunLabsLibrary.scaleImage(activity, holder.image);

                // Menu buttons flip in one after another, 100 ms apart: ringtone starts at 0 ms
                // and close at 500 ms, each animation lasting 500 ms.
                holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverRingtone, Techniques.FlipInX, 500, 0);
                holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverNotification, Techniques.FlipInX, 500, 100);
                holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverAlarm, Techniques.FlipInX, 500, 200);
                holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverContactRingtone, Techniques.FlipInX, 500, 300);
                holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverDelete, Techniques.FlipInX, 500, 400);
                holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverClose, Techniques.FlipInX, 500, 500);
                // When the hover finishes closing, the list is enabled again; the settings button
                // disables it when the menu opens, so the two must stay paired.
                holder.blurLayout.addDisappearListener(new BlurLayout.DisappearListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {
                        RingtonesFragment.list.setEnabled(true);
                    }
                });
                // On closing the order reverses in 75 ms steps: close flips out first at 0 ms and
                // ringtone last at 375 ms.
                holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverRingtone, Techniques.FlipOutX, 500, 375);
                holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverNotification, Techniques.FlipOutX, 500, 300);
                holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverAlarm, Techniques.FlipOutX, 500, 225);
                holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverContactRingtone, Techniques.FlipOutX, 500, 150);
                holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverDelete, Techniques.FlipOutX, 500, 75);
                holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverClose, Techniques.FlipOutX, 500, 0);
                holder.blurLayout.enableZoomBackground(true);
                holder.blurLayout.setBlurDuration(1);
                holder.blurLayout.setHoverView(holder.hover);


                // The tag is what the else branch reads back when ListView passes this row in as
                // convertView.
                row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }

        String itemName = getItem(position).replace(" ", "_").replace("I","i").toLowerCase();
        final String mResourceBannerName = itemName + "_banner.jpg";
        // The base name without extension and the raw display name go to MainActivity.saveFile and
        // RemoveFile, while the .mp3 name is what PlayMp3 and ResumeMp3 open under ringtones/.
        final String resourceMp3Name = itemName;
        final String tResourceMp3Name = getItem(position);
        final String mResourceMp3Name = itemName + ".mp3";
        // If the banner asset is missing, the exception is swallowed and the image keeps the
        // drawable it had, which on a recycled row is the previous item's banner.
        try {
            InputStream inputstream = activity.getAssets().open("banners/"+mResourceBannerName);
            Drawable d = Drawable.createFromStream(inputstream, null);
            inputstream.close();
            holder.image.setImageDrawable(d);
        } catch (IOException e) {
        }

        // Emptying the hover list and rebinding sends every row into the dismissHover branch
        // below.
        holder.hover.findViewById(R.id.buttonHoverClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListButtonSettings.clear();
                notifyDataSetChanged();
            }
        });

        // Passes 1 as the first argument to MainActivity.saveFile; the notification, alarm and
        // contact buttons below follow the same flow with 2, 3 and 4.
        holder.hover.findViewById(R.id.buttonHoverRingtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Tada)
                        .duration(550)
                        .playOn(v);
                // From Android M on, changing system sound settings needs the write-settings
                // grant, which is not a runtime dialog: without it the user is sent to the system
                // screen with request code 200 and nothing is saved on this tap, so the button has
                // to be tapped again afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(activity.getApplicationContext())) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 200);
                    } else {
                        // With write-settings already granted, storage permission is asked under
                        // key 111; the save runs only when it is granted and sdCardControl passes,
                        // and the ad follows the save call.
                        PermissionManager.Builder()
                                .key(111)
                                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
                                .askAgain(false)
                                .callback(new SmartCallback() {
                                    @Override
                                    public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                        if (allPermissionsGranted) {
                                            if (SunLabsLibrary.sdCardControl()) {
                                                MainActivity.saveFile(1, resourceMp3Name, tResourceMp3Name);
                                                startAppAd.showAd();
                                                startAppAd.loadAd();
                                            } else {
                                                Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).ask(activity);
                    }
                } else {
                    // Before M, WRITE_SETTINGS is asked through the permission manager under key
                    // 114, and the storage request is nested in its callback so the two dialogs
                    // come one after the other. If WRITE_SETTINGS is refused, the outer callback
                    // does nothing and no message appears.
                    PermissionManager.Builder().key(114)
                            .permission(PermissionEnum.WRITE_SETTINGS)
                            .askAgain(false)
                            .callback(new SmartCallback() {
                                @Override
                                public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                    if (allPermissionsGranted) {
                                        PermissionManager.Builder()
                                                .key(111)
                                                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
                                                .askAgain(false)
                                                .callback(new SmartCallback() {
                                                    @Override
                                                    public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                                        if (allPermissionsGranted) {
                                                            if (SunLabsLibrary.sdCardControl()) {
                                                                MainActivity.saveFile(1, resourceMp3Name, tResourceMp3Name);
                                                                startAppAd.showAd();
                                                                startAppAd.loadAd();
                                                            } else {
                                                                Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }).ask(activity);
                                    }
                                }
                            }).ask(activity);
                }
            }
        });

        // Same flow as the ringtone button, with 2 passed to saveFile and a Swing animation
        // instead of Tada.
        holder.hover.findViewById(R.id.buttonHoverNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Swing)
                        .duration(550)
                        .playOn(v);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(activity.getApplicationContext())) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 200);
                    } else {
                        PermissionManager.Builder()
                                .key(111)
                                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
                                .askAgain(false)
                                .callback(new SmartCallback() {
                                    @Override
                                    public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                        if (allPermissionsGranted) {
                                            if (SunLabsLibrary.sdCardControl()) {
                                                MainActivity.saveFile(2, resourceMp3Name, tResourceMp3Name);
                                                startAppAd.showAd();
                                                startAppAd.loadAd();
                                            } else {
                                                Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).ask(activity);
                    }
                } else {
                    PermissionManager.Builder().key(114)
                            .permission(PermissionEnum.WRITE_SETTINGS)
                            .askAgain(false)
                            .callback(new SmartCallback() {
                                @Override
                                public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                    if (allPermissionsGranted) {
                                        PermissionManager.Builder()
                                                .key(111)
                                                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
                                                .askAgain(false)
                                                .callback(new SmartCallback() {
                                                    @Override
                                                    public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                                        if (allPermissionsGranted) {
                                                            if (SunLabsLibrary.sdCardControl()) {
                                                                MainActivity.saveFile(2, resourceMp3Name, tResourceMp3Name);
                                                                startAppAd.showAd();
                                                                startAppAd.loadAd();
                                                            } else {
                                                                Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }).ask(activity);
                                    }
                                }
                            }).ask(activity);
                }
            }
        });

        // Contact ringtone also asks for WRITE_CONTACTS in the same request as storage, on both
        // branches, and passes 4 to saveFile.
        holder.hover.findViewById(R.id.buttonHoverContactRingtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Tada)
                        .duration(550)
                        .playOn(v);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(activity.getApplicationContext())) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 200);
                    } else {
                        PermissionManager.Builder()
                                .key(111)
                                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE, PermissionEnum.WRITE_CONTACTS)
                                .askAgain(false)
                                .callback(new SmartCallback() {
                                    @Override
                                    public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                        if (allPermissionsGranted) {
                                            if (SunLabsLibrary.sdCardControl()) {
                                                MainActivity.saveFile(4, resourceMp3Name, tResourceMp3Name);
                                                startAppAd.showAd();
                                                startAppAd.loadAd();
                                            } else {
                                                Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).ask(activity);
                    }
                } else {
                    PermissionManager.Builder().key(114)
                            .permission(PermissionEnum.WRITE_SETTINGS)
                            .askAgain(false)
                            .callback(new SmartCallback() {
                                @Override
                                public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                    if (allPermissionsGranted) {
                                        PermissionManager.Builder()
                                                .key(111)
                                                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE, PermissionEnum.WRITE_CONTACTS)
                                                .askAgain(false)
                                                .callback(new SmartCallback() {
                                                    @Override
                                                    public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                                        if (allPermissionsGranted) {
                                                            if (SunLabsLibrary.sdCardControl()) {
                                                                MainActivity.saveFile(4, resourceMp3Name, tResourceMp3Name);
                                                                startAppAd.showAd();
                                                                startAppAd.loadAd();
                                                            } else {
                                                                Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }).ask(activity);
                                    }
                                }
                            }).ask(activity);
                }
            }
        });

        // Alarm passes 3 to saveFile; its missing-storage message has "1" appended to the text,
        // unlike the other buttons.
        holder.hover.findViewById(R.id.buttonHoverAlarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Swing)
                        .duration(550)
                        .playOn(v);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(activity.getApplicationContext())) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 200);
                    } else {
                        PermissionManager.Builder()
                                .key(111)
                                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
                                .askAgain(false)
                                .callback(new SmartCallback() {
                                    @Override
                                    public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                        if (allPermissionsGranted) {
                                            if (SunLabsLibrary.sdCardControl()) {
                                                MainActivity.saveFile(3, resourceMp3Name, tResourceMp3Name);
                                                startAppAd.showAd();
                                                startAppAd.loadAd();
                                            } else {
                                                Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found) + "1", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).ask(activity);
                    }
                } else {
                    PermissionManager.Builder().key(114)
                            .permission(PermissionEnum.WRITE_SETTINGS)
                            .askAgain(false)
                            .callback(new SmartCallback() {
                                @Override
                                public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                    if (allPermissionsGranted) {
                                        PermissionManager.Builder()
                                                .key(111)
                                                .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
                                                .askAgain(false)
                                                .callback(new SmartCallback() {
                                                    @Override
                                                    public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                                        if (allPermissionsGranted) {
                                                            if (SunLabsLibrary.sdCardControl()) {
                                                                MainActivity.saveFile(3, resourceMp3Name, tResourceMp3Name);
                                                                startAppAd.showAd();
                                                                startAppAd.loadAd();
                                                            } else {
                                                                Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found) + "1", Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }).ask(activity);
                                    }
                                }
                            }).ask(activity);
                }
            }
        });

        // Removing needs only storage permission, with no write-settings check on any Android
        // version, and shows no ad afterwards.
        holder.hover.findViewById(R.id.buttonHoverDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Tada)
                        .duration(550)
                        .playOn(v);
                PermissionManager.Builder()
                        .key(111)
                        .permission(PermissionEnum.WRITE_EXTERNAL_STORAGE)
                        .askAgain(false)
                        .callback(new SmartCallback() {
                            @Override
                            public void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                                if (allPermissionsGranted) {
                                    if (SunLabsLibrary.sdCardControl()) {
                                        MainActivity.RemoveFile(resourceMp3Name, tResourceMp3Name);
                                    } else {
                                        Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).ask(activity);
            }
        });

        // Favorite state is looked up by display name, not position, so the icon stays right if
        // the array order changes.
        if(ListFavorites.contains(items[position]))
            holder.buttonFavorites.setBackgroundResource(R.drawable.button_remove_favorites);
        else
        holder.buttonFavorites.setBackgroundResource(R.drawable.button_add_favorites);

        // The hover opens only for a listed position whose name is contained in lastClickName, a
        // substring test. A listed position that fails the name test gets neither call and keeps
        // its current hover state; every unlisted row is dismissed.
        if(ListButtonSettings.contains(position)) {
            if (lastClickName.contains(items[position])) {
                holder.blurLayout.showHover();
            }
        }else
            holder.blurLayout.dismissHover();
        // An empty listener makes the hover clickable, so taps on its background stop at the hover
        // instead of reaching the row beneath.
        holder.hover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The list stays disabled until the hover's disappear listener enables it again. Only one
        // position is kept, so opening another row's menu closes the previous one at the rebind.
        holder.buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RingtonesFragment.list.setEnabled(false);
                ListButtonSettings.clear();
                ListButtonSettings.add(position);
                lastClickName = items[position];
                Log.i("LastClickName",lastClickName);
                notifyDataSetChanged();
            }
        });

        // Icons come from ListButtonPlay, not from player.isPlaying, so they change only when a
        // handler edits that list and rebinds.
        if(!ListButtonPlay.contains(position))
            holder.buttonPlay.setBackgroundResource(R.drawable.button_play);
        else
            holder.buttonPlay.setBackgroundResource(R.drawable.button_pause);

        // Every row shows the same repeat icon because isLooping is shared.
        if(isLooping)
            holder.buttonRepeat.setBackgroundResource(R.drawable.repeat_hover);
        else
            holder.buttonRepeat.setBackgroundResource(R.drawable.repeat_normal);

        // Tapping the banner does exactly what the play button below does.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("BlurLayout","Click");
                // A tap on the playing track stops it and saves its offset, and the next tap
                // resumes there; a tap on another row stops the current track and starts the new
                // one from 0. Example: row A plays, a tap at 12000 ms stores 12000 and stops; the
                // next tap on A finds nothing playing and lastPlaying equal, so ResumeMp3 seeks to
                // 12000.
                if(player.isPlaying()) {
                    PauseMp3();
                    StopMp3();
                    if (!lastPlaying.equals(mResourceMp3Name))
                        PlayMp3(mResourceMp3Name);

                    lastPlaying = mResourceMp3Name;
                }else {
                    if(lastPlaying.equals(mResourceMp3Name))
                        ResumeMp3(mResourceMp3Name);
                    else
                        PlayMp3(mResourceMp3Name);

                    lastPlaying = mResourceMp3Name;
                }

                // Toggles the pause icon: a new position replaces any earlier one, a listed one is
                // removed. indexOf is needed because remove with an int argument removes by index;
                // with the list [5], tapping row 5 gives index 0 and remove(0), while remove(5)
                // would throw.
                if(!ListButtonPlay.contains(position)) {
                    ListButtonPlay.clear();
                    ListButtonPlay.add(position);
                    notifyDataSetChanged();
                }else {
                    notifyDataSetChanged();
                    int po = ListButtonPlay.indexOf(position);
                    ListButtonPlay.remove(po);
                }
            }
        });

        // Duplicates the banner tap handler above step for step, so both paths keep the same play
        // and icon state.
        holder.buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(player.isPlaying()) {
                    PauseMp3();
                    StopMp3();
                    if (!lastPlaying.equals(mResourceMp3Name))
                        PlayMp3(mResourceMp3Name);

                        lastPlaying = mResourceMp3Name;
                }else {
                    if(lastPlaying.equals(mResourceMp3Name))
                        ResumeMp3(mResourceMp3Name);
                    else
                        PlayMp3(mResourceMp3Name);

                        lastPlaying = mResourceMp3Name;
                    }

                if(!ListButtonPlay.contains(position)) {
                    ListButtonPlay.clear();
                    ListButtonPlay.add(position);
                    notifyDataSetChanged();
                    }else {
                    notifyDataSetChanged();
                        int po = ListButtonPlay.indexOf(position);
                        ListButtonPlay.remove(po);
                    }
            }
        });

        holder.buttonFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is tested by display name, the same key the icon check in getView
                // uses.
                if(ListFavorites.contains(items[position])) {
                    MainActivity.RemoveFavorites(activity, items[position]);
                    int po = ListFavorites.indexOf(items[position]);
                    // Removal is by index, as in ListButtonPlay. Both fragment adapters are
                    // refreshed so the favorites page drops the item and this page swaps the icon.
                    // Adding refreshes both through AddFavorites.
                    ListFavorites.remove(po);
                    FavoritesFragment.adapter.notifyDataSetChanged();
                    RingtonesFragment.adapter.notifyDataSetChanged();
                }else{
                    // The name goes into the shared list before AddFavorites runs, so any rebind
                    // that call triggers already draws this row with the remove icon. The display
                    // name is passed for both of AddFavorites' name arguments.
                    ListFavorites.add(items[position]);
                    MainActivity.AddFavorites(activity, items[position], items[position]);
                }
            }
        });

        // Turning repeat off also clears looping on the running player at once; turning it on only
        // sets the flag, which the next PlayMp3 or ResumeMp3 applies, and until then the
        // completion listener replays the track.
        holder.buttonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLooping) {
                    isLooping = false;
                    player.setLooping(false);
                }
                else
                    isLooping = true;
                notifyDataSetChanged();
            }
        });

        // Each bind installs a new completion listener on the shared player, replacing the
        // previous one; that is harmless because the listener reads only adapter fields, never the
        // row it was created in. MediaPlayer does not report completion while looping, so the
        // repeat branch runs only for a track started before repeat was turned on.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(isLooping)
                    PlayMp3(lastPlaying);
                else{
                    StopMp3();
                    // A finished track starts from the beginning at the next tap.
                    lastPlaying = "AAA";
                    ListButtonPlay.clear();
                    notifyDataSetChanged();
                }
            }
        });

        holder.text.setText(getItem(position));

        return row;
    }

    /**
     * reset returns the player to the idle state, the only state that accepts setDataSource,
     * whatever it was doing before. The descriptor gives the offset and length of the track inside
     * the app package, since an asset is not a standalone file. Any failure, such as a missing
     * asset, is printed and the player is left unstarted.
     */
    private void PlayMp3(String mp3Name) {
        try {
            player.reset();
            AssetFileDescriptor descriptor = activity.getAssets().openFd("ringtones/" + mp3Name);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            player.prepare();
            if (isLooping)
                player.setLooping(true);
            else
                player.setLooping(false);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The offset is read after pausing and before StopMp3 resets the player, which clears its
     * position.
     */
    private void PauseMp3() {
        player.pause();
        currentPosition = player.getCurrentPosition();
    }

    /**
     * Same steps as PlayMp3 plus a seek; the seek follows start, so playback begins at 0 and then
     * jumps to the saved offset. The offset is whatever PauseMp3 stored last, even if that was for
     * another track.
     */
    private void ResumeMp3(String mp3Name) {
        try {
            player.reset();
            AssetFileDescriptor descriptor = activity.getAssets().openFd("ringtones/" + mp3Name);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            player.prepare();
            if (isLooping)
                player.setLooping(true);
            else
                player.setLooping(false);
            player.start();
            player.seekTo(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the player idle; PlayMp3 and ResumeMp3 reset again anyway, so calling either right
     * after is valid.
     */
    private void StopMp3() {
        player.stop();
        player.reset();
    }

    /**
     * Holds a row's views, found once per inflated row so rebinding skips findViewById; hover is
     * the separate menu tree, whose buttons are still looked up on each bind.
     */
    private class ViewHolder {
        private ImageView image;
        private TextView text;
        private BlurLayout blurLayout;
        private Button buttonPlay;
        private Button buttonSettings;
        private Button buttonRepeat;
        private Button buttonFavorites;
        private View hover;
    }
}
