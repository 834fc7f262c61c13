/*
 * Callback through which SharingPickerAdapter reports the tapped picker item.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

interface OnPickerItemClickListener {
    fun onPicketItemClicked(pickerItem: PickerItem)
}
