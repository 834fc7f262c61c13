/*
 * Keeps a breadcrumb trail of folder segments in a deque whose head is the current folder and
 * whose tail is the root. Descending pushes a segment at the head and going up pops it. The trail
 * can be written into a Bundle as two parallel string arrays of resources and names, head first,
 * and restore rebuilds it in the same order. Each segment carries its own scroll position, so
 * popping a segment drops that position and exposes the parent's stored one.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class NavigationManager {

    private static final String PREFIX_EXTRA_BREADCRUMB = "AbstractResourceBreadcrumbActivity::crumb";
    /**
     * These keys are how restore finds what storeCrumbIntoBundle wrote, so renaming either one
     * loses the saved trails.
     */
    private static final String EXTRA_BREADCRUMB_RESOURCES = PREFIX_EXTRA_BREADCRUMB + "_resources";
    private static final String EXTRA_BREADCRUMB_NAMES = PREFIX_EXTRA_BREADCRUMB + "_names";


    // Head is the current segment, tail is the root segment.
    private final Deque<BreadcrumbSegment> breadcrumb = new LinkedList<>();

    public NavigationManager(BreadcrumbSegment root) {
        breadcrumb.add(root);
    }

    /**
     * Segments are copied in iteration order, so the first element becomes the current segment. An
     * empty deque gives an empty manager, which isEmpty reports so callers can fall back to a
     * fresh root.
     */
    public NavigationManager(Deque<BreadcrumbSegment> segments) {
        breadcrumb.addAll(segments);
    }

    /**
     * Only resources and names are saved, not scroll positions. If either array is missing, the
     * result is an empty manager rather than null.
     */
    public static NavigationManager restore(@NonNull Bundle savedInstance) {
        Deque<BreadcrumbSegment> segments = new LinkedList<>();
        String[] savedResources = savedInstance.getStringArray(EXTRA_BREADCRUMB_RESOURCES);
        String[] savedNames = savedInstance.getStringArray(EXTRA_BREADCRUMB_NAMES);

        if (savedResources != null && savedNames != null) {
            // Expects both arrays to be the same length, as storeCrumbIntoBundle writes them from
            // one deque; a shorter names array would throw here.
            for (int c = 0; c < savedResources.length; c++) {
                BreadcrumbSegment segment = new BreadcrumbSegment();
                segment.resource = savedResources[c];
                segment.name = savedNames[c];
                segments.add(segment);
            }
        }

        return new NavigationManager(segments);
    }

    /**
     * Walks the trail from the root to the current segment and joins the names, each with a
     * leading "/". For example, root "/", then "Photos", then "Trips" gives "/Photos/Trips". A
     * trail whose names are all skipped gives "".
     */
    public String getBreadcrumbInfo() {
        StringBuilder sb = new StringBuilder();

        if (breadcrumb.size() == 1) {
            // A lone root keeps its own name unchanged, for example "/".
            return breadcrumb.getLast().name;
        } else {
            Iterator<BreadcrumbSegment> descendingIterator = breadcrumb.descendingIterator();
            while (descendingIterator.hasNext()) {
                BreadcrumbSegment segment = descendingIterator.next();
                // Empty names and names that are just "/" after trimming are skipped, so the root
                // never adds a doubled slash.
                if (!StringUtils.isEmpty(segment.name) && !"/".equals(segment.name.trim())) {
                    sb.append("/").append(segment.name);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Fills the arrays head first, so index 0 is the current segment; restore appends in the same
     * order, which keeps the head current.
     */
    public void storeCrumbIntoBundle(@NonNull Bundle outState) {
        String[] names = new String[breadcrumb.size()];
        String[] resources = new String[breadcrumb.size()];

        Iterator<BreadcrumbSegment> iterator = breadcrumb.iterator();
        for (int c = 0; c < resources.length; c++) {
            BreadcrumbSegment segment = iterator.next();
            resources[c] = segment.resource;
            names[c] = segment.name;
        }

        outState.putStringArray(EXTRA_BREADCRUMB_RESOURCES, resources);
        outState.putStringArray(EXTRA_BREADCRUMB_NAMES, names);
    }

    /**
     * True when the head and tail compare equal, which includes the single-segment case. It
     * requires a non-empty trail, because a null root would fail on equals.
     */
    public boolean isRoot() {
        return getRootBreadcrumbSegment().equals(getCurrentBreadcrumbSegment());
    }

    public BreadcrumbSegment getRootBreadcrumbSegment() {
        return breadcrumb.peekLast();
    }

    public BreadcrumbSegment getCurrentBreadcrumbSegment() {
        return breadcrumb.peek();
    }

    public ScrollPosition getCurrentScrollPosition() {
        return getCurrentBreadcrumbSegment().scrollPosition;
    }

    public void setCurrentScrollPosition(ScrollPosition scrollPosition) {
        this.getCurrentBreadcrumbSegment().scrollPosition = scrollPosition;
    }

    /**
     * Never removes the root. It returns false when only one segment remains, so the caller can
     * tell nothing changed.
     */
    public boolean goUp() {
        boolean isGoUp = false;
        if (breadcrumb.size() > 1) {
            breadcrumb.pop();
            isGoUp = true;
        }
        return isGoUp;
    }

    /**
     * The pushed segment becomes the head and so the current segment; the previous current segment
     * keeps its scroll position underneath.
     */
    public void goDown(BreadcrumbSegment breadcrumb) {
        this.breadcrumb.push(breadcrumb);
    }

    /**
     * Keeps only the tail segment. removeLast throws NoSuchElementException on an empty trail.
     */
    public void backToRoot() {
        BreadcrumbSegment root = breadcrumb.removeLast();
        breadcrumb.clear();
        breadcrumb.add(root);
    }

    public boolean isEmpty() {
        return breadcrumb.isEmpty();
    }

}
