/*
 * Decides from the current scroll state whether to load more mails.
 */
package com.meltarix.portal.ui.maillist.view

import javax.inject.Inject

class EndlessScrollDecider @Inject constructor() {

    @SuppressWarnings("MagicNumber")
    fun shouldLoadMoreMails(dy: Int, lastVisibleItemPosition: Int, itemCount: Int): Boolean {
        // For example, with 30 items the positions 26 to 29 qualify, but only while dy is
        // positive.
        return itemCount >= 25 &&
                lastVisibleItemPosition > itemCount - 5 &&
                dy > 0
    }
}
