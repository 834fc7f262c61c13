package com.meltarix.portal.android.onlinestorage.monitoring

import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation

import javax.inject.Inject

/**
 * Configuration for remote logging.
 * @param packageInformation [PackageInformation]
 * @param headerProvider [HeaderProvider]
 * @property appVersionCode Application's versionCode integer
 * @property useAgent User-Agent header value
 * @property xUiAppHeader app header value from [HeaderProvider]
 */
class RemoteLoggerConfig @Inject constructor(packageInformation: PackageInformation, headerProvider: HeaderProvider) {

    /**
     * Fails with a NullPointerException during injection if the provider has no app header.
     */
    val xUiAppHeader: String = headerProvider.xuiAppHeader!!
    /**
     * Likewise throws during construction if the provider returns no User-Agent.
     */
    val useAgent: String = headerProvider.userAgent!!
    /**
     * Read once at construction, so later changes to the package information are not seen.
     */
    val appVersionCode: Int = packageInformation.versionCode
}
