/*
 * Sending states, drawn by the compose screen's progress observer.
 */
package com.meltarix.portal.android.mail.compose.data

enum class SendingProgressState {
    NO_PROGRESS,
    SHOW_PROGRESS,
    HIDE_PROGRESS_SUCCESS,
    HIDE_PROGRESS_ERROR
}
