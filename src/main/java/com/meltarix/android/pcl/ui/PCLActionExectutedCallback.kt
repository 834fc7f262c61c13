/*
 * Called without arguments, so the listener learns that some action ran but not which one.
 */
package com.meltarix.android.pcl.ui

/**
 * Told after an action of a message other than close was run.
 */
interface PCLActionExectutedCallback {
    fun onPclActionExecuted()
}
