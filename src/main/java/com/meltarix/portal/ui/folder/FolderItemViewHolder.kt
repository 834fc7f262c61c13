package com.meltarix.portal.ui.folder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of one folder row, kept in the row's tag so that a recycled row is not looked up again.
 */
class FolderItemViewHolder(val name: TextView, val icon: ImageView, val unreadCount: TextView, val layFolder: View)
