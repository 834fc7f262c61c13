/*
 * Claims an intent for the mail module when its action is ACTION_VIEW or "open_mail_account"; any
 * other action, or none, is declined.
 */
package com.meltarix.portal.modules;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;

import javax.inject.Inject;

/**
 * Check if incoming intent is for this Module.
 */
public class MailIntentResolver implements IntentResolver {

    @Inject
    public MailIntentResolver(){
    }

    @Override
    public boolean canHandleIntent(@NonNull Intent intent) {
        return Intent.ACTION_VIEW.equals(intent.getAction())
                || "open_mail_account".equals(intent.getAction());
    }
}
