/*
 * Base for bodies that only build JSON. It reports zero expected parts, and parceling it throws.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;

/**
 * Body of an operation that is only performed at once and never queued, so it is never parceled.
 */
public abstract class NonParcelableBodyBuilder extends AbstractBodyBuilder {

    @Override
    public int getExpectedResultPartsCount() {
        // Zero for every subclass, since such bodies expect no multi-status parts.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Throws instead of writing nothing, so queueing such an operation fails at once instead
        // of restoring an empty body later.
        throw new UnsupportedOperationException("This body builder can not be parceled");
    }
}
