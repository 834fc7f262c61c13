/*
 * Holds a list split into pages, stored as a map from page id to page, whose total size follows
 * the sizes of the pages it holds. Whole pages are swapped with setPage from io threads while
 * snapshot copies them for the UI, and storage is only read or written inside blocks synchronized
 * on the instance. A position is resolved by walking pages in id order and summing their lengths,
 * so a replaced page of a different length shifts all later positions. A page counts as loaded
 * when it is empty or its first item fails the placeholder predicate.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import com.meltarix.portal.android.onlinestorage.utils.Predicate
import java.util.AbstractList
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import javax.annotation.concurrent.ThreadSafe

@ThreadSafe
class PagedList<T>(initialSize: Int,
                   pageSize: Int,
                   private val isPlaceholderPredicate: Predicate<T>) : AbstractList<T>() {
    private val storage: HashMap<Int, List<T>>
    /**
     * Fixed at construction; clear empties storage but leaves this count unchanged.
     */
    val numberOfPages: Int
    /**
     * Always the sum of the page lengths, kept in step by setPage and reset by clear.
     */
    private var currentSize: Int = 0

    init {
        // For 45 items in pages of 20 this gives ceil(2.25) = 3 pages, with a last page of 45 - 2
        // * 20 = 5; 40 items give 2 full pages, and 0 items give none.
        this.numberOfPages = Math.ceil(initialSize.toDouble() / pageSize.toDouble()).toInt()
        storage = HashMap(numberOfPages)
        currentSize = initialSize
        for (i in 0 until numberOfPages) {
            val currentPageSize: Int =
            if (i < numberOfPages - 1) {
                pageSize
            } else {
                initialSize - (numberOfPages - 1) * pageSize
            }
            // Pages start filled with nulls until setPage replaces them.
            storage[i] = ArrayList(Collections.nCopies<T>(currentPageSize, null))
        }
    }

    /**
     * With page lengths 20, 20 and 5, index 42 lands in page 2 at offset 2; after clear no page
     * remains, so every index throws.
     */
    override operator fun get(index: Int): T {
        synchronized(this) {
            var rangeStartIndex = 0
            for (pageIndex in 0 until storage.size) {
                val currentPage = storage[pageIndex]!!
                val rangeEndIndex = rangeStartIndex + currentPage.size
                if (rangeEndIndex > index) {
                    return currentPage[index - rangeStartIndex]
                }
                rangeStartIndex += currentPage.size
            }
            throw IndexOutOfBoundsException(
                    "List does not contain element of index: $index. List size is: $currentSize")
        }
    }

    /**
     * Uses the same walk as get but returns the page id, so with lengths 20, 20 and 5, index 45
     * throws.
     */
    fun getPageId(index: Int): Int {
        synchronized(this) {
            var rangeStartIndex = 0
            for (pageIndex in 0 until storage.size) {
                val currentPage = storage[pageIndex]!!
                val rangeEndIndex = rangeStartIndex + currentPage.size
                if (rangeEndIndex > index) {
                    return pageIndex
                }
                rangeStartIndex += currentPage.size
            }
            throw IndexOutOfBoundsException(
                    "List does not contain page of index: $index. List has this many pages: " + storage.size)
        }
    }

    @Synchronized
    fun setPage(pageId: Int, page: List<T>) {
        if (pageId >= storage.size) {
            throw IndexOutOfBoundsException("pageId " + pageId + " is bigger than maximum "
                    + storage.size)
        }
        val o = storage[pageId]!!
        // Replacing a 20-item placeholder page with 18 real items lowers the size by 2.
        currentSize -= o.size - page.size
        storage[pageId] = page
    }

    fun snapshot(): MutableList<T> {
        synchronized(this) {
            val snapshot = ArrayList<T>(currentSize)
            for (currentPageId in 0 until storage.size) {
                // Thread.interrupted also clears the flag, so a disposed load stops copying at the
                // next page boundary.
                if (Thread.interrupted()) {
                    throw InterruptedException("thread was interrupted")
                }
                val currentList = storage[currentPageId]
                snapshot.addAll(currentList!!)
            }
            return snapshot
        }
    }

    @Synchronized
    override fun clear() {
        storage.clear()
        currentSize = 0
    }

    @Synchronized
    fun isPageSet(pageId: Int): Boolean {
        if (pageId >= storage.size) {
            throw IndexOutOfBoundsException("pageId " + pageId + " is bigger than maximum "
                    + storage.size)
        }
        val o = storage[pageId]!!
        // Only the first item is tested, so a page counts as set as soon as its leading entry is
        // not a placeholder.
        return o.isEmpty() || !isPlaceholderPredicate.test(storage[pageId]!![0])
    }

    /**
     * AbstractList does not implement removal, so this throws UnsupportedOperationException.
     */
    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }

    /**
     * Reads the running count instead of walking storage, and does not lock the instance.
     */
    override val size: Int
        get() = currentSize

}
