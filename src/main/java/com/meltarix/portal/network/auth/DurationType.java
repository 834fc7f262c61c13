/*
 * Holds only PERMANENT, so callers can name no other lifetime.
 */
package com.meltarix.portal.network.auth;

/**
 * Lifetime of a mobile login token requested by {@link LegacyTokenAuthenticator}.
 */
public enum DurationType {
    PERMANENT
}
