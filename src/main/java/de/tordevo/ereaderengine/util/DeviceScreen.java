/*
 * Maps a screen layout size bucket, the screen width and the API level to a numeric value, and
 * sets the application's page index from that value as a side effect. The other methods read
 * device identity from build properties.
 */
package de.tordevo.ereaderengine.util;

import android.content.res.Configuration;
import android.os.Build;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.ScreenInfo;

public class DeviceScreen {
	public static int resolveLayoutSize(int size, ScreenInfo screen) {
		int retVal;
		
		DebugLog.logSpiegelAlt("screen.getDensity(): " + screen.getDensity());

		switch (size) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			DebugLog.logSpiegelAlt("screen layout size SMALL");
			retVal = 5;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			DebugLog.logSpiegelAlt("screen layout size NORMAL");
			// Normal screens narrower than 480 get the small value regardless of API level.
			if(screen.getWidth() < 480){
				retVal = 5;
			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				DebugLog.logSpiegelAlt("phone ICS");
				retVal = 11;
			}else {
				DebugLog.logSpiegelAlt("phone regular");
				retVal = 10;
			}			
			
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			DebugLog.logSpiegelAlt("screen layout size LARGE");
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				retVal = 14;
			} else {
				retVal = 13;
			}
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			DebugLog.logSpiegelAlt("screen layout size XLARGE");
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				retVal = 20;
			} else {
				// Before Honeycomb, a 600 by 1024 screen whose device name contains the given
				// substring gets 13 instead of 15.
				if (screen.getWidth() == 600 && screen.getHeight() == 1024 && DeviceScreen.getDevice().indexOf("PlayBook")>-1){
	        		retVal = 13;
				}else{
	        		retVal = 15;
				}
			}
			
			break;
		default:
			DebugLog.logSpiegelAlt("screen layout size DEFAULT");
			if (screen.getWidth() <480){
	        	retVal = 5;
	        }
			else
	        	retVal = 10;
		}
		
		// Values fall into three page indices: 5, 10 and 11 give 0, while 13 and 14 give 1.
		// Anything else, such as 15 or 20, gives 2. For example, LARGE on Honeycomb or later
		// returns 14, which gives index 1.
		if(retVal == 11 
				|| retVal == 10
				|| retVal == 5 
		){
			ReaderApplication.setPageIndex(0);
		}else if(retVal == 13 
				|| retVal == 14
		){
			ReaderApplication.setPageIndex(1);
		}else{
			ReaderApplication.setPageIndex(2);
		}
			
		return retVal;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDevice() {
		return Build.DEVICE;
	}

	public static String getDeviceId() {
		// Joins the manufacturer and device names with an underscore.
		return getManufacturer()+ "_" + getDevice();
	}
}
