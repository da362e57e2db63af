/*
 * Stores app settings (an index, a random flag, a mode, a GPS flag and a first-run marker) in the
 * private preferences file bnb.setting. Each method reopens that file by name, and every setter
 * commits synchronously before returning.
 */
package bnb.common;

import android.app.Activity;
import android.content.SharedPreferences;

public class Preference {
	public static int getIndex(Activity c)
	{
		SharedPreferences pfs = c.getSharedPreferences("bnb.setting", Activity.MODE_PRIVATE);
		// Returns 0 when no index has been stored yet.
		return pfs.getInt("index", 0);
	}
	
	public static void setIndex(Activity c, int index)
	{
		SharedPreferences pfs = c.getSharedPreferences("bnb.setting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pfs.edit();
		editor.putInt("index",index);
		editor.commit();
	}
	
	public static boolean getRandom(Activity c)
	{
		SharedPreferences pfs = c.getSharedPreferences("bnb.setting", Activity.MODE_PRIVATE);
		// Returns false until setRandom has stored a value.
		return pfs.getBoolean("random", false);
	}
	
	public static void setRandom(Activity c, boolean random)
	{
		SharedPreferences pfs = c.getSharedPreferences("bnb.setting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pfs.edit();
		editor.putBoolean("random", random);
		editor.commit();
	}
	/**
	 * Reading the flag also clears it, so only the first call ever returns true; a second call in
	 * the same launch already returns false.
	 */
	public static boolean isFirstRun(Activity c)
	{
		SharedPreferences pfs = c.getSharedPreferences("bnb.setting", Activity.MODE_PRIVATE);
		boolean firs_run = pfs.getBoolean("first_run", true);
		if(firs_run)
		{
			SharedPreferences.Editor editor = pfs.edit();
			editor.putBoolean("first_run", false);
			editor.commit();
		}
		return firs_run;

	
	}
	
	public static int getMode(Activity c)
	{
		SharedPreferences pfs = c.getSharedPreferences("bnb.setting", Activity.MODE_PRIVATE);
		// Returns 1, not 0, when no mode has been stored.
		return pfs.getInt("mode", 1);
	}
	
	public static void setMode(Activity c, int mode)
	{
		SharedPreferences pfs = c.getSharedPreferences("bnb.setting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pfs.edit();
		editor.putInt("mode", mode);
		editor.commit();
	}
	
	public static boolean getGPS(Activity c)
	{
		SharedPreferences pfs = c.getSharedPreferences("bnb.setting", Activity.MODE_PRIVATE);
		// The key is the upper-case "GPS", and must match the one setGPS writes.
		return pfs.getBoolean("GPS", false);
	}
	
	public static void setGPS(Activity c, boolean gps) 
	{
		SharedPreferences pfs = c.getSharedPreferences("bnb.setting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pfs.edit();
		editor.putBoolean("GPS", gps);
		editor.commit();
	}
}
