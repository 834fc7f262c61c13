/*
 * Holds SDK-wide constants: log tags, version and API numbers, the scheme and host for local ad
 * URLs, targeting limits, preference keys, listener event names, permissions and a location
 * interval. HTTP_LOCK is the one shared mutable piece, a monitor that AdRequestTask uses to
 * serialise its ad requests.
 */
package com.velrolia.android.sdk;

public class Constants {
	
	public static final String LOG_TAG = "AdSDK";
	
	public static final String LOG_TAG_CONSOLE = "AdSDKConsoleLog";
	
	public static final int VERSION_NUMBER 			= 41;
	
	// adserver
	public static final String ADSERVER_HOSTNAME 	= "adserver.example";
	/**
	 * AdRequestTask joins this scheme and ADSERVER_HOSTNAME with a creative id to form the key for
	 * cached ad pages.
	 */
	public static final String ADSERVER_SCHEME 		= "https";
	
	/**
	 * Works out to 12000 characters.
	 */
	public static final int MAX_PROFILE_TARGETING_CHARACTERS = (3 * 4000); 
	public static final int MAX_PROFILE_TARGETING_KEYS = 100;
	public static final int ADSDK_API = 6;
	
	public static final String PREFS				= "adition.sdk.prefs";
	/**
	 * Package-private and static, so every AdRequestTask in the process synchronizes on this same
	 * object.
	 */
	static final Object HTTP_LOCK 					= new Object();
	
	public static final String PREF_ERROR_REPORT_LEVEL = "ADSDK_REPORT_LEVEL";
	
	static final String ERROR_REPORTING_URL 		=  "https://diagnostics.example";		
	
	public static final String EVENT_AD_EXPAND 		= "ad_expand";
	public static final String EVENT_AD_RESIZE 		= "ad_resize";
	public static final String EVENT_AD_CLOSE 		= "ad_close";
	public static final String EVENT_AD_SHOW 		= "ad_show";
	public static final String EVENT_BANNER_RECEIVED = "banner_received";
	
	/// permissions used by the sdk
	static final String[] POSSIBLE_PERMISSIONS = {
	    "android.permission.INTERNET",
	    "android.permission.ACCESS_NETWORK_STATE",
	    "android.permission.CALL_PHONE",
	    "android.permission.CAMERA",
	    "android.permission.ACCESS_COARSE_LOCATION",
		"android.permission.ACCESS_FINE_LOCATION",
		"android.permission.SEND_SMS",
		"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	
	/// location interval in ms.
	static final int LOC_INTERVAL = 1000;
	
}
