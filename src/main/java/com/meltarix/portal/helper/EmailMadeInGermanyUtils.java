/*
 * Decides whether an account should see the EmailMadeInGermanyDialog, and shows or dismisses that
 * dialog through a FragmentManager. An account qualifies when it is non-null and isEue, isWEBDE or
 * isGMXNet is true. isFirstTimeRun then reads a flag from private shared preferences, which
 * defaults to true when unset, and shows the dialog only while the flag is true. This class only
 * reads the flag and never writes it.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ui.dialog.EmailMadeInGermanyDialog;

public class EmailMadeInGermanyUtils {

    private EmailMadeInGermanyUtils() {

    }

    public static boolean isSupportingEmailMadeInGermany(Account account) {
        return account != null && (account.isEue() || account.isWEBDE() || account.isGMXNet());
    }

    public static void isFirstTimeRun(Context context, Account account, FragmentManager fragmentManager) {
        if (isSupportingEmailMadeInGermany(account)) {
            SharedPreferences localSP = context.getSharedPreferences("com.meltarix.portal.k9ui.chips", Context.MODE_PRIVATE);
            if (localSP.getBoolean("chipsFirstTimeRun", true)) {
                startEmailMadeInGermanyDialog(fragmentManager);
            }
        }
    }

    /**
     * Looks the dialog up by tag first, so repeated calls do not add a second copy while one is
     * already attached.
     */
    private static void startEmailMadeInGermanyDialog(FragmentManager fragmentManager) {
        EmailMadeInGermanyDialog emailMadeInGermanyDialog = (EmailMadeInGermanyDialog) fragmentManager
                .findFragmentByTag("EmailMadeInGermanyDialog");
        if (emailMadeInGermanyDialog == null) {
            emailMadeInGermanyDialog = EmailMadeInGermanyDialog.newInstance();
            emailMadeInGermanyDialog.show(fragmentManager, "EmailMadeInGermanyDialog");
        }
    }

    public static void hideEmailMadeInGermanyDialog(FragmentManager fragmentManager) {
        final EmailMadeInGermanyDialog emailMadeInGermanyDialog = (EmailMadeInGermanyDialog) fragmentManager
                .findFragmentByTag("EmailMadeInGermanyDialog");
        // Dismisses only a dialog that exists and is not hidden. With no dialog attached, the
        // method does nothing.
        if (emailMadeInGermanyDialog != null && !emailMadeInGermanyDialog.isHidden()) {
            emailMadeInGermanyDialog.dismiss();
        }
    }
}
