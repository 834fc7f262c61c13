/*
 * Passes large lists between screens through static, per-type slots guarded by the class lock. The
 * sending screen puts a list, and the receiving one reads it and removes it.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Holds lists that are too large for an intent while one screen hands them to the next; the intent
 * carries only the slot's {@link DataType}.
 */
public final class DataHelper {

    public enum DataType {
        SELECTABLE_ITEM,
        URI
    }

    /**
     * Two EnumMaps, one per kind of list. The same DataType can fill a slot in each. The lists
     * live as long as the process unless removed.
     */
    private static final Map<DataType, List<Resource>> RESOURCES = new EnumMap<>(DataType.class);
    private static final Map<DataType, List<Uri>> URI_LISTS = new EnumMap<>(DataType.class);

    private DataHelper() {
    }

    /**
     * Replaces any list already in the slot. The reference is stored as given, not copied.
     */
    public static synchronized void putResources(DataType dataType, List<Resource> resources) {
        RESOURCES.put(dataType, resources);
    }

    /**
     * Leaves the list in its slot, so removeResources must be called once it is no longer needed.
     */
    public static synchronized List<Resource> getResources(DataType dataType) {
        return RESOURCES.get(dataType);
    }

    public static synchronized void removeResources(DataType dataType) {
        RESOURCES.remove(dataType);
    }

    /**
     * Replaces a list still waiting in the slot.
     */
    public static synchronized void putUriList(DataType dataType, List<Uri> uris) {
        URI_LISTS.put(dataType, uris);
    }

    /**
     * Takes the list out of its slot; null when none was stored.
     */
    public static synchronized List<Uri> removeUriList(DataType dataType) {
        return URI_LISTS.remove(dataType);
    }
}
