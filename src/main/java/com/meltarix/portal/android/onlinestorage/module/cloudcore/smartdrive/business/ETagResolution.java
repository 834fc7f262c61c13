/*
 * Because the ordinal is what travels in a parcel, the order of these two constants must not
 * change.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * Where a list operation takes the ETag it sends as If-None-Match. Parceled by ordinal.
 */
public enum ETagResolution {
    NONE,
    ETAG_FROM_DB_AS_FALLBACK
}
