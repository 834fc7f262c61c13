package com.meltarix.portal.mail;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.melvovel.mobile.android.mail";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "webde";
  public static final int VERSION_CODE = 404200;
  public static final String VERSION_NAME = "6.5.5";
  public static final boolean IS_IMAP_TEST = false;
  public static final String MFA_REDIRECT_URI_HOST = "authorization_code_grant";
  public static final String MESSENGER_VERSION = "2.1.10";
  public static final String MFA_REDIRECT_URI_SCHEME = "de.melvovel.androidmail.redirect";
  public static final String APK_SOURCE = "store";
  public static final String ONLINESTORAGE_VERSION = "4.13.4";
  public static final String TEST_USERS = "";
}
