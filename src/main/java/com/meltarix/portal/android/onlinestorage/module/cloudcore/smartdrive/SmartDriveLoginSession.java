/*
 * Holds one account's login state for OkHttpRequestFlow: the access-token provider and a mobile
 * context, the PacExposer and ScopeResolver, fetched from a fixed endpoint. Each successful
 * requestMobileContext stores both and increments a version counter. The lock object is exposed so
 * callers can synchronize on it. Login failures with status 0, and token errors whose message
 * starts with invalid_grant, post a ForceLogoutEvent for the account on the default EventBus.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.mobilecontext.ScopeResolver;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.requestflow.LoginSession;
import com.meltarix.portal.android.lib.requestflow.MobileContextProvider;
import com.meltarix.portal.android.lib.rest.PacExposer;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class SmartDriveLoginSession implements LoginSession {

    /**
     * Reason codes sent in ForceLogoutEvent for a rejected login and a locked account.
     */
    private static final int REASON_INVALID_AUTHENTIFICATION_ERRORCODE = 20;
    private static final int REASON_USER_LOCKED_ERRORCODE = 21;

    /**
     * Counts successful mobile-context loads, starting at 0.
     */
    private final AtomicInteger version = new AtomicInteger(0);

    private final Object lock = new Object();

    private final String mobileContextEndpoint;
    private final MobileContextProvider mobileContextProvider;
    private final String accountName;
    private final AccessTokenProvider accessTokenProvider;
    private PacExposer pacExposer;
    private ScopeResolver scopeResolver;

    public SmartDriveLoginSession(Context context, Account account, String mobileContextEndpoint) {
        this.mobileContextEndpoint = mobileContextEndpoint;
        this.accessTokenProvider = new AccessTokenProvider(AccountManager.get(context), account);
        this.accountName = account.name;

        mobileContextProvider = new MobileContextProvider(context, accessTokenProvider);
    }

    @Override
    public boolean isMobileContextAvailable() {
        // True only after requestMobileContext has stored both parts.
        return pacExposer != null && scopeResolver != null;
    }

    @Override
    public int getVersion() {
        return version.get();
    }

    @Override
    public Object getLock() {
        return lock;
    }

    @Override
    public int requestMobileContext() throws LoginException, RequestException {
        try {
            MobileContextProvider.MobileContextResponse response = mobileContextProvider.requestMobileContext(mobileContextEndpoint);
            pacExposer = response.getMobileContext();
            scopeResolver = response.getScopeResolver();
        } catch (LoginException loginException) {
            // Only status 0 forces a logout, with the exception's own reason code. The exception
            // is rethrown in every case, and the version stays unchanged.
            if (loginException.getStatus() == 0) {
                EventBus.getDefault().post(new ForceLogoutEvent(accountName, loginException.getReason()));
            }
            throw loginException;
        }

        // Returns the new version; the first successful load returns 1.
        return version.incrementAndGet();
    }

    @Override
    public void handleTokenInvalidException(Exception e) {
        final String msg = e.getMessage();
        // Only invalid_grant messages trigger a logout: one containing "Perm.ACCOUNT_LOCKED" sends
        // reason 21, any other sends 20. All other messages are ignored.
        if (msg.startsWith("invalid_grant")) {
            if (msg.contains("Perm.ACCOUNT_LOCKED")) {
                EventBus.getDefault().post(new ForceLogoutEvent(accountName, REASON_USER_LOCKED_ERRORCODE));
            } else {
                EventBus.getDefault().post(new ForceLogoutEvent(accountName, REASON_INVALID_AUTHENTIFICATION_ERRORCODE));
            }
        }
    }

    public PacExposer getPacExposer() {
        return pacExposer;
    }

    public ScopeResolver getScopeResolver() {
        return scopeResolver;
    }

    /**
     * Needs a loaded mobile context, because both getters return null before requestMobileContext
     * succeeds.
     */
    public String getRestFsScope() {
        return getScopeResolver().resolveScope(getPacExposer().getRestFSAtHint());
    }

    public AccessTokenProvider getAccessTokenProvider() {
        return accessTokenProvider;
    }
}
