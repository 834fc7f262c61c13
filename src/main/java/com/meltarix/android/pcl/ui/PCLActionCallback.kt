/*
 * One method without a return value; it only reports that the close happened.
 */
package com.meltarix.android.pcl.ui

/**
 * Told when a message is closed, by its close action or by running one of its actions.
 */
interface PCLActionCallback {
    fun onPCLClosed()
}
