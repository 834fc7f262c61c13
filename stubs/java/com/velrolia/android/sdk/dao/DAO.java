package com.velrolia.android.sdk.dao;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the base of the SDK's data objects.
 */
public abstract class DAO {
}
