/*
 * Custom permission name strings, grouped in a nested class so code can refer to them as
 * Manifest.permission constants instead of repeating the literal names.
 */
package com.meltarix.portal.mail;

public final class Manifest {
  public static final class permission {
    /**
     * Each value begins with the application id declared in BuildConfig.
     */
    public static final String BACKGROUND_UPDATE_SERVICE_PERMISSION = "de.melvovel.mobile.android.mail.BACKGROUND_UPDATE_SERVICE_PERMISSION";

    public static final String C2D_MESSAGE = "de.melvovel.mobile.android.mail.permission.C2D_MESSAGE";

    public static final String DISMISS_NOTIFICATION_PERMISSION = "de.melvovel.mobile.android.mail.DISMISS_NOTIFICATION_PERMISSION";

    public static final String FULL_DATA_ACCESS = "de.melvovel.mobile.android.mail.FULL_DATA_ACCESS";

    public static final String PUSH_TOKEN_HANDLER_SERVICE_PERMISSION = "de.melvovel.mobile.android.mail.PUSH_TOKEN_HANDLER_SERVICE_PERMISSION";
  }
}
