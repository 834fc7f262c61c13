/*
 * Builds Intents for the compose screen (continuing a draft, sharing a public key) and for
 * HostActivity when opened from a notification or widget. Account and mail data come from the
 * application component's providers. Extras are passed as plain string keys, so the receiving
 * activities must read the same keys.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.compose.MailComposeActivity;

public class IntentBuilder {

    private IntentBuilder() {
    }

    /**
     * Returns null when no mail row exists for the id, so callers must check before starting it.
     */
    public static Intent continueDraft(Context context, long mailId) {
        final String[] projection = {"account_uid"};
        Intent i = null;
        Cursor cursor = null;
        try {
            cursor = ComponentProvider.getApplicationComponent().getMailProviderClient()
                    .getMailExtended(mailId, projection);
            if (cursor != null && cursor.moveToFirst()) {
                i = new Intent(context, MailComposeActivity.class);
                i.setAction("draft");
                // The account uid comes from the mail row itself, so the draft reopens under its
                // owning account.
                i.putExtra("account", cursor.getString(cursor.getColumnIndex("account_uid")));
                i.putExtra("mail_id", mailId);
            }
        } finally {
            // Closed in finally so the cursor is released even if building the Intent throws.
            Io.closeQuietly(cursor);
        }
        return i;
    }

    public static Intent sharePublicKey(Context context, Account account) {
        Intent i = new Intent(context, MailComposeActivity.class);
        i.setAction("share_publickey");
        // A null account falls back to the first configured account, so at least one account must
        // exist.
        if (account == null) {
            account = ComponentProvider.getApplicationComponent().getPreferences().getAccounts()[0];
        }
        i.putExtra("account", account.getUuid());
        return i;
    }

    public static Intent createIntentOpenFromIntentOrWidget(final Context context, Account requestedAccount, String requestedFolder, long messageId) {
        // This overload always marks the Intent as coming from a notification.
        return createIntentOpenFromIntentOrWidget(context, requestedAccount, requestedFolder, messageId, true);
    }

    public static Intent createIntentOpenFromIntentOrWidget(final Context context, Account requestedAccount, String requestedFolder,
            long messageId, boolean isFromNotificationIntent) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, null, context, HostActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes activities above an existing HostActivity and
        // delivers this Intent to it instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.putExtra("FROM_NOTIFICATION", isFromNotificationIntent);

        // account, folder and message are only added when given
        if (requestedAccount != null) {
            intent.putExtra("ACCOUNT_UUID", requestedAccount.getUuid());
        }
        if (requestedFolder != null) {
            intent.putExtra("FOLDER", requestedFolder);
        }
        // Ids of zero or below are left out.
        if (messageId > 0) {
            intent.putExtra("MESSAGE_ID", messageId);
        }
        return intent;
    }

}
