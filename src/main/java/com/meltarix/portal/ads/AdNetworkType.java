/*
 * Lists the ad networks a placement can name; there is only one.
 */
package com.meltarix.portal.ads;

/**
 * The ad networks that can fill a placement.
 */
public enum AdNetworkType {
    ADITION
}
