/*
 * Holds an account id, defaulting to zero, with the name text, remove icon and layout views of one
 * account row.
 */
package com.meltarix.portal.ui.account

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

class AccountListViewHolder @JvmOverloads constructor(
        var accountId: Long = 0,
        var accountName: TextView,
        var imgRemoveAccount : ImageView,
        var accountLayout : RelativeLayout)
