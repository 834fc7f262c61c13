/*
 * Sends the user to the login screen supplied by the host API when the online storage account
 * manager reports no accounts.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import timber.log.Timber;

public class LoginHelper {

    private LoginHelper() {
    }

    /**
     * Returns true exactly when the login screen was launched, so callers can stop their own
     * setup.
     */
    public static boolean startLoginActivityIfNoAccountAvailable(Activity activity, Intent intent) {
        boolean isNoAccountAvailable = ComponentProvider.getApplicationComponent()
                .getOnlineStorageAccountManager()
                .getListOfAccounts()
                .isEmpty();

        Timber.w("Found no accounts? %s", isNoAccountAvailable);

        if (isNoAccountAvailable) {
            launchLoginActivity(activity, intent, null);
        }

        return isNoAccountAvailable;
    }

    /**
     * From a launcher start (ACTION_MAIN), the login screen simply replaces this activity, which
     * finishes. Otherwise it is started for result with request code 500 and
     * FLAG_ACTIVITY_CLEAR_TOP, and setFlags discards any flags the login intent carried. The only
     * caller passes a null accountId, so the extra is never set from here.
     */
    private static void launchLoginActivity(@NonNull Activity activity, Intent intent, String accountId) {
        Intent loginIntent = ComponentProvider.getApplicationComponent().getHostApi().getLoginActivityIntent();

        if (intent != null) {
            // let's save its action and pass it to loginIntent
            loginIntent.setAction(intent.getAction());
            // started from the launcher icon
            if (Intent.ACTION_MAIN.equals(intent.getAction())) {
                activity.startActivity(loginIntent);
                activity.finish();
                return;
            }
        }

        if (accountId != null) {
            loginIntent.putExtra("account_id", accountId);
        }

        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(loginIntent, 500);
    }
}
