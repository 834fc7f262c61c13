package com.meltarix.portal.ui.contactview

/**
 * How a contact badge is to be drawn at its next bind: whether it flips, and whether it ends on its
 * rear (selected) side.
 */
data class ContactBadgeAnimationDetails(val shouldAnimate: Boolean, val isShowingRear: Boolean)
