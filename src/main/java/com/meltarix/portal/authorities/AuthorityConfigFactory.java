/*
 * Wraps one brand's JSON object, keyed by authority, and turns an authority's entry into a
 * ParcelableAuthorityConfig. Missing flags default to false and a missing permissions array to
 * none.
 */
package com.meltarix.portal.authorities;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;
import com.meltarix.davsync.syncservice.setup.ParcelableAuthorityConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;

/**
 * The sync configurations of the authorities that the accounts of one brand sync.
 */
public class AuthorityConfigFactory {

    private final JSONObject authorities;

    /**
     * Package private, because instances come from JsonAuthorityConfigFactoryFactory.
     */
    AuthorityConfigFactory(JSONObject authorities) {
        this.authorities = authorities;
    }

    public boolean hasAuthority(String authority) {
        return authorities.has(authority);
    }

    /**
     * An authority without a configuration is not syncable.
     */
    public AuthorityConfig authorityConfig(String authority) {
        JSONObject config = authorities.optJSONObject(authority);
        if (config == null) {
            return new ParcelableAuthorityConfig(authority, false, false, null, null);
        }
        JSONArray permissionsJson = config.optJSONArray("permissions");
        // The array is sized 0 when the JSON array is absent, so the loop is skipped. Entries that
        // are not strings are turned into their text by optString.
        String[] permissions = new String[permissionsJson != null ? permissionsJson.length() : 0];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = permissionsJson.optString(i);
        }
        // Every branch returns a ParcelableAuthorityConfig, and the binder service relies on this
        // when it casts.
        return new ParcelableAuthorityConfig(
                authority,
                config.optBoolean("syncable", false),
                config.optBoolean("supportsOAuth2", false),
                URI.create(config.optString("uri")),
                config.optString("scope", null),
                permissions);
    }
}
