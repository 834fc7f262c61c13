/*
 * A single read-only property, so an implementer may compute the JSON text anew on each read.
 */
package com.meltarix.android.pcl.local

/**
 * Supplies the display filter, as JSON, of a local message.
 */
interface LocalPclDisplayFilterProvider {
    val displayFilterJson: String
}
