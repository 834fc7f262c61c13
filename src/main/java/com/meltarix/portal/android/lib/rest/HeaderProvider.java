/*
 * Computes the header values once at construction and exposes them through getters. Each app
 * header has the form "app/version", and the user agent appends the system http.agent property to
 * the main header. One constructor takes the values directly and reuses the main header as the
 * feature-special header; the other reads both app names from string resources and the version
 * from the package manager.
 */
package com.meltarix.portal.android.lib.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meltarix.android.loginlogic.R;
import com.meltarix.portal.android.lib.string.StringUtils;

import timber.log.Timber;

public class HeaderProvider {
	private final String userAgent;
	private final String xuiAppHeader;
	private final String xuiAppHeaderFeatureSpecial;
	private final String versionName;
	
	public HeaderProvider(String xuiApp, String versionName) {
		this.versionName = versionName;
		this.xuiAppHeader = computeXuiAppHeader(xuiApp, versionName);
		this.xuiAppHeaderFeatureSpecial = xuiAppHeader;
		this.userAgent = computeUserAgent(xuiAppHeader);
	}
	
	public HeaderProvider(Context context) {
		versionName = getVersionNameFromPackageManager(context);
		xuiAppHeader = computeXuiAppHeader(context.getString(R.string.xuiapp), versionName);
		xuiAppHeaderFeatureSpecial = computeXuiAppHeader(context.getString(R.string.xuiapp_feature_special), versionName);
		userAgent = computeUserAgent(xuiAppHeader);
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getXuiAppHeader() {
		return xuiAppHeader;
	}
	
	public String getXuiAppHeaderFeatureSpecial() {
		return xuiAppHeaderFeatureSpecial;
	}

	private String getVersionNameFromPackageManager(Context context) {
		// "1.0" is kept only when the package lookup throws; a null versionName from PackageInfo
		// makes computeXuiAppHeader throw.
		String versionName ="1.0";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Timber.e(e, "Package not found");
		}
		return versionName;
	}

	private String computeXuiAppHeader(String xuiApp, String versionName) {
		// Empty or null parts are rejected; for example "app" and "1.0" give "app/1.0".
		if (StringUtils.isEmpty(versionName) || StringUtils.isEmpty(xuiApp)) {
			throw new IllegalArgumentException("Wrong X-UI-APP header: " + xuiApp + "/" + versionName);
		}
		return xuiApp + "/" + versionName;
	}

	private String computeUserAgent(String xuiAppHeader) {
		// If the http.agent property is not set, "app/1.0" becomes "app/1.0 Android".
		return xuiAppHeader + " " + System.getProperty("http.agent", "Android");
	}

	public String getVersionName() {
		return versionName;
	}
}
