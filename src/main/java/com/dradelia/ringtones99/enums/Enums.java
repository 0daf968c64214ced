package com.dradelia.ringtones99.enums;

public class Enums {
	/**
	 * Rates are percents out of 100, one for each action.
	 */
	public static int AD_SAVE_RATE = 30; // Show Advertisement percent in save action
	public static int AD_SHARE_RATE = 30; // Show Advertisement percent in share action
	public static int AD_DELETE_RATE = 30; // Show Advertisement percent in delete action
	public static int AD_SPLASH_RATE = 50; // Show Advertisement percent in splash action
	public static int AD_PAINT_RATE = 40; // Show Advertisement percent when draw picture
    
    /**
     * Request codes must stay distinct so each permission result can be matched to its request.
     */
    public static int REQUEST_ID_WRITE_PERMISSIONS  = 1; //  Permission request code for write permissions
    public static int REQUEST_ID_SETTINGS_PERMISSIONS  = 2; //  Permission request code for settings permissions
   
}
