/*
 * Immutable bundle handed from loader to list: the constructor takes the four values and the
 * getters return them unchanged.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

import android.database.Cursor;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.List;

/**
 * What a ResourceLoader delivers: the resources of a container, the cursor they were read from,
 * the state to show and the container's display mode.
 */
public class LoaderResult {

    private final List<Resource> resources;
    private final ContentState contentState;
    /**
     * The cursor is held as given, and this class neither reads nor closes it, so whoever receives
     * the result decides how long it stays open.
     */
    private final Cursor cursor;
    /**
     * An int whose meaning is set outside this class.
     */
    private final int displayMode;

    public LoaderResult(List<Resource> resources, ContentState contentState, Cursor cursor, int displayMode) {
        this.resources = resources;
        this.contentState = contentState;
        this.cursor = cursor;
        this.displayMode = displayMode;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public ContentState getContentState() {
        return contentState;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public int getDisplayMode() {
        return displayMode;
    }
}
