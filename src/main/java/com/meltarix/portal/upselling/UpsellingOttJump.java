/*
 * A one-method callback through which a screen receives an account together with an OTTJump value
 * to act on.
 */
package com.meltarix.portal.upselling;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.ott.OTTJump;

/**
 * A screen that can take the user, logged in by a one-time token, to an upselling page.
 */
public interface UpsellingOttJump {

    void ottJump(Account account, OTTJump ottJump);
}
