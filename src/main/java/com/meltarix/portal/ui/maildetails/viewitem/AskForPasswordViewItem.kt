/*
 * Holds whether the password prompt shows an error, as a mutable flag.
 */
package com.meltarix.portal.ui.maildetails.viewitem

data class AskForPasswordViewItem(
    var showError: Boolean
)
