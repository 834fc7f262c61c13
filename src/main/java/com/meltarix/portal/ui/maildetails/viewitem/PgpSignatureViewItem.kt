/*
 * Holds two mutable integer values for a signature's title and description.
 */
package com.meltarix.portal.ui.maildetails.viewitem

data class PgpSignatureViewItem(
    var signatureTitle: Int,
    var signatureDescription: Int
)
