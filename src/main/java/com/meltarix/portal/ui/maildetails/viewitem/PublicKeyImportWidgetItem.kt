/*
 * Display state for the sender public key import widget.
 */
package com.meltarix.portal.ui.maildetails.viewitem

data class PublicKeyImportWidgetItem (
    val showKeyWidget: Boolean,
    val isKeyLoading: Boolean,
    val keySender: String
)
