/*
 * Builds intents that open a compose screen for a new mail, a reply, a reply-all or a forward, and
 * can also start them. Each public getter checks the NEW_COMPOSE feature toggle. When it is on,
 * the intent targets ComposeActivityCompose and carries only the account or mail id. When it is
 * off, the intent targets MailComposeActivity, and the mail's account uid and pgpType are read
 * from the mail provider so setEncryptedExtra can flag encrypted mail. The start methods only pass
 * the getters' results to startActivity or startActivityForResult.
 */
package com.meltarix.portal.ui.maillist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.text.TextUtils

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.util.Io
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.compose.MailComposeActivity

import javax.inject.Inject

import timber.log.Timber

class MailComposeStarter @Inject constructor(private val featureManager: FeatureManager) {
    companion object {
        /**
         * These two keys are used only by the new compose intents; the old path uses the literal
         * extras "account" and "mail_id".
         */
        private const val MAIL_ID_KEY = "mail_id_key"
        private const val ACCOUNT_ID_KEY = "account_id_key"
        /**
         * Request code for startActivityForResult in startCompose.
         */
        private const val CONTACT_COMPOSE_REQUEST = 1235
    }

    fun startCompose(activity: Activity, accountId: Long) {
        val intent = createComposeIntent(activity, accountId)
        // When no account can be resolved, no intent is built and nothing is started.
        intent?.let {
            activity.startActivityForResult(intent, CONTACT_COMPOSE_REQUEST)
        }
    }

    /**
     * Returns null only on the old path. The new path always returns an intent and passes
     * accountId through unchanged, including -100.
     */
    fun createComposeIntent(context: Context, accountId: Long): Intent? {
        return if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
            startNewCompose(context, accountId)
        } else {
            startOldCompose(context, accountId)
        }
    }

    private fun startNewCompose(context: Context, accountId: Long): Intent {
        return Intent(context, ComposeActivityCompose::class.java).apply {
            // Opens compose as a separate document task instead of inside the caller's task.
            flags = Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            putExtra(ACCOUNT_ID_KEY, accountId)
        }
    }

    private fun startOldCompose(context: Context, accountId: Long): Intent?{
        // -100 means no specific account was given, so the default account is used
        var uuid: String? = if (accountId == -100L) {
            val applicationComponent = ComponentProvider.getApplicationComponent()
            val preferences = applicationComponent.preferences
            val account: Account? = preferences.defaultAccount
            account?.uuid
        } else {
            // Either branch can yield no uuid; for example, the default branch gives null when
            // there is no default account.
            ConversionHelper.getInstance().getAccountUid(accountId)
        }

        // isEmpty treats both null and "" as missing, so the empty case from either branch ends
        // here with a logged error.
        if (TextUtils.isEmpty(uuid)) {
            Timber.e("Can't open Compose New Mail for a non existent account.")
            return null
        }
        return Intent(context, MailComposeActivity::class.java).apply {
            putExtra("account", uuid)
        }
    }

    fun startReplyMessage(activity: Activity, mailId: Long) {
        activity.startActivity(getReplyMessageIntent(activity, mailId))
    }

    /**
     * Unlike createComposeIntent, this never returns null. A mail that cannot be found still gives
     * an intent.
     */
    fun getReplyMessageIntent(context: Context, mailId: Long): Intent {
        return if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
            createNewReplyMessageIntent(context, mailId)
        } else {
            createOldReplyMessageIntent(context, mailId)
        }
    }

    private fun createNewReplyMessageIntent(context: Context, mailId: Long): Intent {
        return Intent(context, ComposeActivityCompose::class.java).apply {
            putExtra(MAIL_ID_KEY, mailId)
            action = "reply"
        }
    }

    /**
     * If the mail row is missing, returns an intent that has only its target class, with no
     * action, account or mail id.
     */
    private fun createOldReplyMessageIntent(context: Context, mailId: Long): Intent {
        val intent = Intent(context, MailComposeActivity::class.java)
        var cursor: Cursor? = null
        try {
            val applicationComponent = ComponentProvider.getApplicationComponent()
            val mailExtendedQuery = arrayOf("account_uid", "pgpType")
            cursor = applicationComponent.mailProviderClient.getMailExtended(mailId, mailExtendedQuery)

            // moveToFirst must succeed before any column read. A null cursor or an empty result
            // takes the early return.
            if (cursor == null || !cursor.moveToFirst()) {
                return intent
            }

            intent.action = "reply"
            intent.putExtra("account", cursor.getString(cursor.getColumnIndex("account_uid")))
            intent.putExtra("mail_id", mailId)
            // Must run inside the try, because it reads the same cursor row, and the finally block
            // closes that cursor.
            setEncryptedExtra(intent, cursor)
        } finally {
            // The finally block also runs on the early return above, so the cursor is released on
            // every path.
            Io.closeQuietly(cursor)
        }
        return intent
    }

    fun startReplyAllMessage(activity: Activity, mailId: Long) {
        activity.startActivity(getReplyAllMessageIntent(activity, mailId))
    }

    fun getReplyAllMessageIntent(context: Context, mailId: Long): Intent {
        return if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
            createNewReplyAllIntent(context, mailId)
        } else {
            createOldReplyAllIntent(context, mailId)
        }
    }

    private fun createNewReplyAllIntent(context: Context, mailId: Long): Intent {
        return Intent(context, ComposeActivityCompose::class.java).apply {
            putExtra(MAIL_ID_KEY, mailId)
            action = "reply_all"
        }
    }

    /**
     * Same lookup and fallback as createOldReplyMessageIntent; only the action differs.
     */
    private fun createOldReplyAllIntent(context: Context, mailId: Long): Intent {
        val intent = Intent(context, MailComposeActivity::class.java)
        var cursor: Cursor? = null
        try {
            val applicationComponent = ComponentProvider.getApplicationComponent()
            val mailExtendedQuery = arrayOf("account_uid", "pgpType")
            cursor = applicationComponent.mailProviderClient.getMailExtended(mailId, mailExtendedQuery)

            if (cursor == null || !cursor.moveToFirst()) {
                return intent
            }

            intent.action = "reply_all"
            intent.putExtra("account", cursor.getString(cursor.getColumnIndex("account_uid")))
            intent.putExtra("mail_id", mailId)
            setEncryptedExtra(intent, cursor)
        } finally {
            Io.closeQuietly(cursor)
        }
        return intent
    }

    fun startForwardMessage(activity: Activity, mailId: Long) {
        activity.startActivity(getForwardMessageIntent(activity, mailId))
    }

    /**
     * The parameter is named activity, but any Context works because it is only used to build the
     * intent.
     */
    fun getForwardMessageIntent(activity: Context, mailId: Long): Intent {
        return if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)){
            createNewForwardMessageIntent(activity, mailId)
        } else {
            createOldForwardMessageIntent(activity, mailId)
        }
    }

    private fun createNewForwardMessageIntent(context: Context, mailId: Long): Intent {
        return Intent(context, ComposeActivityCompose::class.java).apply {
            putExtra(MAIL_ID_KEY, mailId)
            action = "forward"
        }
    }

    /**
     * Same lookup and fallback as createOldReplyMessageIntent, with the action "forward".
     */
    private fun createOldForwardMessageIntent(context: Context, mailId: Long): Intent {
        val intent = Intent(context, MailComposeActivity::class.java)
        var cursor: Cursor? = null
        try {
            val applicationComponent = ComponentProvider.getApplicationComponent()
            val mailExtendedQuery = arrayOf("account_uid", "pgpType")
            cursor = applicationComponent.mailProviderClient.getMailExtended(mailId, mailExtendedQuery)

            if (cursor == null || !cursor.moveToFirst()) {
                return intent
            }
            intent.action = "forward"
            intent.putExtra("account", cursor.getString(cursor.getColumnIndex("account_uid")))
            intent.putExtra("mail_id", mailId)
            setEncryptedExtra(intent, cursor)
        } finally {
            Io.closeQuietly(cursor)
        }
        return intent
    }

    /**
     * Converts the mail's account uid to a numeric id, asks the account provider whether PGP is
     * enabled for that account, and reads the mail's pgpType from the current cursor row.
     */
    protected fun setEncryptedExtra(intent: Intent, mailCursor: Cursor) {
        val accountId = ConversionHelper.getInstance().getAccountId(mailCursor.getString(mailCursor.getColumnIndex("account_uid")))
        val applicationComponent = ComponentProvider.getApplicationComponent()
        val accountPGPEnabled = applicationComponent.accountProviderClient.isAccountPGPEnabled(accountId)
        val pgpType = mailCursor.getString(mailCursor.getColumnIndex("pgpType"))

        // Both conditions must hold. With PGP enabled and pgpType "pgp/mime", is_encrypted is set
        // to true. With PGP disabled, or with a null pgpType, the extra is left absent rather than
        // set to false. contains also matches longer values that include either marker.
        if (accountPGPEnabled && pgpType != null && (pgpType.contains("pgp/inline") || pgpType.contains("pgp/mime"))) {
            intent.putExtra("is_encrypted", true)
        }
    }
}
