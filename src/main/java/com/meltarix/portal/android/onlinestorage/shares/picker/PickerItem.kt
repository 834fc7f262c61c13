package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.ComponentName
import android.graphics.drawable.Drawable

/**
 * An app that can receive the share link: the activity to start, its label and its icon.
 */
data class PickerItem(
    val componentName: ComponentName,
    val title: CharSequence,
    val iconDrawable: Drawable
)
