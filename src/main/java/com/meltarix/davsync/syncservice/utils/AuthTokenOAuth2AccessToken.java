/*
 * Fetches an account's OAuth2 access token from AccountManager for a given scope and keeps it in a
 * field. accessToken() fills that field on first use, and invalidateToken() both tells
 * AccountManager to discard the token and clears the field, so the next call fetches again.
 */
package com.meltarix.davsync.syncservice.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import java.io.IOException;

import org.dmfs.oauth2.client.OAuth2Scope;

/**
 * An OAuth2 access token of an account, as the {@link AccountManager} hands it out for the scope. It is asked for once
 * and kept until it is invalidated, e.g. after the server refused it.
 */
public final class AuthTokenOAuth2AccessToken
{
    private final AccountManager accountManager;
    private final Account account;
    private final OAuth2Scope scope;
    private String token;


    public AuthTokenOAuth2AccessToken(AccountManager accountManager, Account account, OAuth2Scope scope)
    {
        this.accountManager = accountManager;
        this.account = account;
        this.scope = scope;
    }


    public String accessToken() throws IOException
    {
        if (token == null)
        {
            try
            {
                // Blocks until the authenticator answers, so it must not run on the main thread;
                // with notifyAuthFailure true, a needed user action is posted as a notification
                // and null comes back.
                token = accountManager.blockingGetAuthToken(account, scope.toString(), true);
            }
            catch (OperationCanceledException | AuthenticatorException e)
            {
                // Both failures are rethrown as IOException, the only checked exception this
                // method declares.
                throw new IOException(String.format("Can't get an access token for %s", account.name), e);
            }
            if (token == null)
            {
                throw new IOException(String.format("No access token for %s", account.name));
            }
        }
        return token;
    }


    /**
     * Drops the token, so that the {@link AccountManager} hands out a new one.
     */
    public void invalidateToken()
    {
        if (token != null)
        {
            accountManager.invalidateAuthToken(account.type, token);
            token = null;
        }
    }
}
