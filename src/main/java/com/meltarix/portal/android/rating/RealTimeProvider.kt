/*
 * Supplies the real time in epoch milliseconds from System.currentTimeMillis.
 */
package com.meltarix.portal.android.rating

/**
 * The system's wall clock.
 */
class RealTimeProvider : TimeProvider {

    override fun getCurrentTime(): Long = System.currentTimeMillis()
}
