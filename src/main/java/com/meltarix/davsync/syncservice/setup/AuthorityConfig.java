package com.meltarix.davsync.syncservice.setup;

import java.net.URI;

/**
 * The configuration of the sync of an authority for an account.
 */
public interface AuthorityConfig
{
    /**
     * @return The authority, e.g. {@link android.provider.ContactsContract#AUTHORITY}.
     */
    String authority();

    /**
     * @return whether the account can sync the authority at all.
     */
    boolean syncable();

    /**
     * @return whether the account authenticates with OAuth2 tokens; the others take the legacy sync.
     */
    boolean supportsOAuth2();

    /**
     * @return The entry point of the server, where the principal is discovered.
     */
    URI uri();

    /**
     * @return The OAuth2 scope of the access tokens.
     */
    String scope();

    /**
     * @return The runtime permissions that the sync needs.
     */
    Iterable<String> permissions();
}
