/*
 * A single method taking any TimelineItem, so it can be passed as a lambda.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection;

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem;

/**
 * Tells the adapter whether a timeline item is selected.
 */
public interface TimelineSelectionChecker {

    boolean isSelected(TimelineItem item);
}
