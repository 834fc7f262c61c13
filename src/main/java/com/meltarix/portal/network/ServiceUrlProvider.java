/*
 * It has a single method, so it can be supplied as a lambda.
 */
package com.meltarix.portal.network;

/**
 * Provides the base URL of a service, read from the current mobile context on every call.
 */
public interface ServiceUrlProvider {

    String getServiceUrl();
}
