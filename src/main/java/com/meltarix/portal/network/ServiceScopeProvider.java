/*
 * It has a single method, so it can be implemented as a lambda.
 */
package com.meltarix.portal.network;

/**
 * Provides the OAuth scope that the access token of a service must have.
 */
public interface ServiceScopeProvider {

    String getOAuthScope();
}
