/*
 * Supplies the ID that builders assign and managers check or delete by.
 */
package com.meltarix.android.pcl.local

interface LocalPclIdProvider {
    val localPclId: String
}
