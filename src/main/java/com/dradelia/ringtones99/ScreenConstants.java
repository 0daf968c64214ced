package com.dradelia.ringtones99;

public class ScreenConstants {
	public final static int imageWidth = 500;
	public final static int imageHeight = 200;
	/**
	 * MainActivity.onCreate sets these from the display, while the image sizes are fixed.
	 */
	public static int screenWidth;
	public static int screenHeight;
}
