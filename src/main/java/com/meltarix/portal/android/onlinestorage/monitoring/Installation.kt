package com.meltarix.portal.android.onlinestorage.monitoring

import com.meltarix.portal.android.onlinestorage.config.ConfigHandler

import javax.inject.Inject

class Installation @Inject constructor(val configHandler: ConfigHandler) {

    /**
     * Returns the installation ID saved in the configuration, generating and saving a new one if none exists yet.
     */
    fun getId(): String {
        // Reuses the stored ID so it stays stable across launches; only a missing value triggers
        // generation.
        var installationId = configHandler.installationId
        if (installationId == null) {
            installationId = generateInstallationId()
            // Saved right away so later calls return the same ID instead of creating another.
            configHandler.installationId = installationId
        }
        return installationId
    }

    /**
     * Random number below 10^16, zero-padded to 16 digits.
     */
    private fun generateInstallationId(): String {
        // Math.random is below 1, so the value stays under 10^16 and always fits 16 digits.
        val x = (Math.random() * 1e16).toLong()
        // Pads with leading zeros, e.g. 42 becomes "0000000000000042".
        return String.format("%016d", x)
    }
}
