/*
 * Four fixed subclasses each pair one Smart Inbox consent's server name with a PermissionStatus.
 * providePermissionTypeFromNameAndStatus reads a server name and status back into the matching
 * subclass. toPermission writes one out as a Permission with the status's value, so for these four
 * names each of the two reverses the other.
 */
package com.meltarix.portal.permissions.api.model

/**
 * One Smart Inbox consent of the permission center with its state; name is the server's name of
 * the consent.
 */
sealed class PermissionType(val name: String, val state: PermissionStatus) {

    class SmartInbox(state: PermissionStatus) : PermissionType(SMART_INBOX, state)

    class PackageTracking(state: PermissionStatus) : PermissionType(PACKAGE_TRACKING, state)

    class QualityOptimization(state: PermissionStatus) : PermissionType(QUALITY_OPTIMIZATION, state)

    class SmartAds(state: PermissionStatus) : PermissionType(SMART_ADS, state)

    fun getNameFromPermissionType(): String = name

    /**
     * For example, SmartAds(VALID) becomes Permission("SI_INTEREST_BASED_ADS", "VALID").
     */
    fun toPermission(): Permission = Permission(name, state.value)

    companion object {
        // These constants are private, so outside code reaches the names only through
        // getSmartInboxPermissionList or an instance's name.
        private const val SMART_INBOX = "SI_SMART_INBOX"
        private const val PACKAGE_TRACKING = "SI_TRACK_AND_TRACE"
        private const val QUALITY_OPTIMIZATION = "SI_MANUAL"
        private const val SMART_ADS = "SI_INTEREST_BASED_ADS"

        /**
         * The names asked for when the Smart Inbox consents are loaded.
         */
        @JvmStatic
        fun getSmartInboxPermissionList(): List<String> =
            listOf(SMART_INBOX, PACKAGE_TRACKING, QUALITY_OPTIMIZATION, SMART_ADS)

        /**
         * Throws IllegalArgumentException for a name that is not a Smart Inbox consent.
         */
        @JvmStatic
        fun providePermissionTypeFromNameAndStatus(name: String, status: String?): PermissionType {
            // A null or unknown status becomes UNKNOWN instead of failing; only an unknown name
            // can throw.
            val state = PermissionStatus.fromValue(status)
            return when (name) {
                SMART_INBOX -> SmartInbox(state)
                PACKAGE_TRACKING -> PackageTracking(state)
                QUALITY_OPTIMIZATION -> QualityOptimization(state)
                SMART_ADS -> SmartAds(state)
                else -> throw IllegalArgumentException("Unknown permission $name")
            }
        }
    }
}
