package com.meltarix.portal.android.onlinestorage.shares.list;

/**
 * This enum represents all the possible states of the loading
 */
enum LoadingState {
    /**
     * Network states come first, then the matching database states, each with loading, done and
     * error.
     */
    NETWORK_LOADING,
    NETWORK_DONE,
    NETWORK_ERROR,
    DB_LOADING,
    DB_DONE,
    DB_ERROR
}
