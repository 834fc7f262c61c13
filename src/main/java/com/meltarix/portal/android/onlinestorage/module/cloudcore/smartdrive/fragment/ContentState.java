/*
 * Five plain constants with no data, and a LoaderResult carries exactly one of them.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

/**
 * What a resource list shows: the stored rows while they load, a refresh from the server, the
 * content, an empty folder or a failure.
 */
public enum ContentState {
    LOADING_FROM_DB,
    REFRESH_FROM_SERVER,
    HAS_CONTENT,
    EMPTY,
    FAILURE
}
