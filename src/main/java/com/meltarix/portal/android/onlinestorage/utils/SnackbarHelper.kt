/*
 * Builds and shows Material snackbars on a given view. The first overload chooses an indefinite or
 * a long duration and may add a button that starts an intent. The other two always show for a long
 * time with an OK button that runs a lambda or a click listener.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Shows messages at the bottom of a screen, optionally with a button that opens an intent or runs
 * an action.
 */
class SnackbarHelper(private val context: Context) {

    @JvmOverloads
    fun displaySnackbar(root: View, @StringRes title: Int, persistent: Boolean = false, intent: Intent? = null,
                        @StringRes buttonTitleId: Int = 0) {
        val snackbar = Snackbar.make(root, title, if (persistent) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
        // A button needs both an intent and a non-zero title; if either is missing, the snackbar
        // shows text only.
        if (intent != null && buttonTitleId != 0) {
            // NEW_TASK is added because the stored context need not be an activity.
            snackbar.setAction(buttonTitleId) { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }
        snackbar.show()
    }

    fun displaySnackbar(root: View, @StringRes title: Int, action: () -> Unit) {
        Snackbar.make(root, title, Snackbar.LENGTH_LONG).setAction(android.R.string.ok) { action() }.show()
    }

    fun displaySnackbar(root: View, @StringRes messageId: Int, onClickListener: View.OnClickListener) {
        Snackbar.make(root, messageId, Snackbar.LENGTH_LONG).setAction(android.R.string.ok, onClickListener).show()
    }
}
