/*
 * Base for PATCH requests that change properties of the resource named by the resource id.
 * Subclasses fill one PropertyUpdateBuilder, which is either created fresh or restored from a
 * Parcel. That same instance is the body source and what is written back to a Parcel, so a queued
 * operation keeps its pending changes.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.PropertyUpdateBuilder;

import java.util.Map;

/**
 * Changes properties of one resource with PATCH {"update": {namespace: {property: value}}}; the
 * answer has one part per changed property.
 */
public abstract class AbstractPatchUpdateResourcePropertyOperation
        extends AbstractChildrenOperation<ResponsePartialInfoCompact> {

    /**
     * The path is just the __RESID__ token with no sub-path after it, unlike the share and upload
     * operations.
     */
    private static final String PATH = "__RESID__";

    /**
     * Final and the only body source: subclasses add changes to this instance through builder().
     */
    private final PropertyUpdateBuilder builder;

    protected AbstractPatchUpdateResourcePropertyOperation(AccountId accountId, String resourceId) {
        super(PATH, Method.PATCH, accountId, resourceId);
        builder = new PropertyUpdateBuilder();
    }

    protected AbstractPatchUpdateResourcePropertyOperation(Parcel in) {
        super(in);
        // Must read in the order writeToParcel writes: parent fields first, then the builder.
        builder = in.readParcelable(PropertyUpdateBuilder.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields so the Parcel constructor finds it in that position.
        dest.writeParcelable(builder, flags);
    }

    @Override
    public PropertyUpdateBuilder builder() {
        return builder;
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // A map, not one object: each changed property gives its own part under a string key.
        return typeFactory.constructMapType(Map.class, String.class, ResponsePartialInfoCompact.class);
    }
}
