package com.meltarix.portal.network.auth;

/**
 * Application-wide holder that the injection graph hands out for the token based authenticators
 * ({@link LegacyTokenAuthenticator}, {@link UasAuthenticator}); both are created by their callers
 * and get their collaborators injected.
 */
public class TokenAuthenticatorProvider {
}
