/*
 * Insets every cell equally on all four sides, by a pixel size read once from resources.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Even space between the app cells of the picker grid.
 */
class PickerItemDecoration(context: Context, @DimenRes spacingRes: Int) : RecyclerView.ItemDecoration() {

    private val spacing = context.resources.getDimensionPixelSize(spacingRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Halves meet between neighbours: 16 px gives 8 per side and a 16 px gap; an odd 15 gives
        // 7 per side and a 14 px gap.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
    }
}
