/*
 * Persists the Firebase push token in a private SharedPreferences file and reads it back as an
 * empty string when none has been stored; the Context is injected from the application component
 * during construction.
 */
package com.meltarix.portal.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

public class FirebasePushPreferences {
    private static final String FIREBASE_PUSH_PREFS = "FireBasePush";
    private static final String FIREBASE_PUSH_TOKEN_KEY = "FireBasePushToken";

    @Inject
    Context context;

    public FirebasePushPreferences() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public String getPushToken() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FIREBASE_PUSH_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(FIREBASE_PUSH_TOKEN_KEY, "");
    }

    public void storePushToken(String pushToken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FIREBASE_PUSH_PREFS, Context.MODE_PRIVATE);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getPushToken already returns the new token.
        sharedPreferences.edit().putString(FIREBASE_PUSH_TOKEN_KEY, pushToken).apply();
    }
}
