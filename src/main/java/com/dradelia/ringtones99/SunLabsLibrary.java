/*
 * Static helpers that an Activity calls with itself as the argument. They set up the window and
 * run a timed splash hand-off to another screen. They open share, rating and store-link intents
 * and check network and external storage state. They also resize views either against the device
 * screen or against the dimensions kept in ScreenConstants. Each helper stands alone and keeps no
 * state between calls.
 */
package com.dradelia.ringtones99;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daimajia.androidviewhover.BlurLayout;

public class SunLabsLibrary {
	
	static Dialog dialog = null;
    /* Set App Full Screen*/
    public static void SetFullScreen(Activity activity)
    {
    	// Android only accepts a window feature request before the activity sets its content view,
    	// so call this early in onCreate.
    	activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    // Splash Screen
	public static void SplashScreen(final Activity activity,final int time,final Intent intent)
    {
		// Waiting on a separate thread keeps the UI thread responsive while the splash is shown.
		Thread splashScreen = new Thread()
		{
			public void run()
			{
				try
				{
					sleep(time);
					// This is reached only when the sleep of time milliseconds finishes without
					// interruption.
					activity.startActivity(intent);
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				finally
				{
					// The splash activity is finished in either case, so an interrupted wait
					// closes it without ever starting the next screen.
					activity.finish();
				}
			}			
		};
		splashScreen.start();
    }
	
	// Share Application app message
	public static void ShareApplication(Activity activity,String message)
	{
		// The store-details prefix plus this app's package name forms a link to its own listing.
		String dialog_text = activity.getResources().getString(R.string.play_store_link_details) + activity.getPackageName();
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, message);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, dialog_text);
		// A chooser is used so the user picks which app sends the text.
		activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
	}
	
	// VoteApplication - Rate application on googleplay
	public static void VoteApplication(Activity activity) {
		Uri uri = Uri.parse(activity.getResources().getString(R.string.play_store_link_details) + activity.getPackageName());
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(i);
	}
	
	// More Games on googleplay
	public static void MoreGames(Activity activity) {
		Uri uri = Uri.parse(activity.getResources().getString(R.string.play_store_link_developer)+ activity.getResources().getString(R.string.play_store_developer_name));
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(i);
	}
	
	// Close Application
	public static void KillApplication()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	// Control for Internet Connectivty
	public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        
        // Only a null active network counts as offline; any non-null NetworkInfo returns true
        // without further checks.
        if (ni == null)
        {
        	return false;  	
        }
        else
        {
        	return true;
        }
    }
	
	/* Scale a view by percent of the screen size, max = 100 
	1 = width
	2 = height
	others = width and height */
	public static void ObjectScale(Activity activity,Object view,int width,int height,int type)
	{
		Display dsp = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screen_width = dsp.getWidth();
		int screen_height = dsp.getHeight();
		
		ViewGroup.LayoutParams layoutParams = ((View) view).getLayoutParams();
		// The screen size is divided by 100 before multiplying, so the integer result truncates.
		// With a width of 1080 and width 50, the result is 10 * 50 = 500, not 540. Type 1 and type
		// 2 both produce a square.
		if(type == 1)
		{
			layoutParams.width = (screen_width / 100) * width;
			layoutParams.height = (screen_width / 100) * width;
		}
		else if(type == 2)
		{
			layoutParams.width = (screen_height / 100) * height;
			layoutParams.height = (screen_height / 100) * height;
		}
		else
		{
			layoutParams.width = (screen_width / 100) * width;
			layoutParams.height = (screen_height / 100) * height;
		}
		((View) view).setLayoutParams(layoutParams);
	}
	
	// ([DYNAMIC - FIXED] RATIO) ENLARGE THE LAYOUT
	public static void scaleLayout(Activity activity,BlurLayout blurLayout,float width)
	{
		ViewGroup.LayoutParams layoutParams = blurLayout.getLayoutParams();
		// Because width is a float, this is float division, so the height keeps the image's aspect
		// ratio. With width 540, imageWidth 1080 and imageHeight 720, the ratio is 0.5 and the
		// height is 360.
		float oran=width / ScreenConstants.imageWidth;
		layoutParams.width = (int)width;
		layoutParams.height = (int)(oran * ScreenConstants.imageHeight);
		blurLayout.setLayoutParams(layoutParams);
	}
	
	// ([DYNAMIC-FIXED] RATIO) ENLARGE THE IMAGE
	public static void scaleImage(Activity activity,ImageView imageBackground)
	{
		ViewGroup.LayoutParams layoutParams = imageBackground.getLayoutParams();
		// The cast forces float division. Only the height changes, and the width is left as the
		// layout set it.
		float oran=(float) ScreenConstants.screenWidth / ScreenConstants.imageWidth;
		layoutParams.height = (int)(oran * ScreenConstants.imageHeight);
		imageBackground.setLayoutParams(layoutParams);
	}
	
	// Settings - SD card is mounted control
	// true - card is use , false - card is not use 
	public static boolean sdCardControl() {
		// Only MEDIA_MOUNTED yields true; the read-only state and every other state leave this
		// false.
		boolean yazilabilirMi = false;
		String durum = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(durum)) {
			yazilabilirMi = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(durum)) {
			yazilabilirMi = false;
		}
		return yazilabilirMi;
	}

}
