/*
 * Wires a PCLDownloader from a CocosPCLConfiguration: a request executor and backend for fetching,
 * the shared database from PclDatabaseProvider, and the validation target for checking. The
 * configuration is adapted to CocosConfiguration by a private class whose getters delegate on
 * every read, so a value that changes in the host configuration reaches later requests.
 */
package com.meltarix.android.pcl.controller

import android.content.Context
import com.meltarix.android.pcl.backend.cocos.CocosPCLBackend
import com.meltarix.android.pcl.model.Response
import com.meltarix.android.pcl.persistance.PclDatabaseProvider
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor
import com.meltarix.portal.android.cocos.TypeConstructor
import com.meltarix.portal.android.cocos.model.context.CocosContext

/**
 * Builds a [PCLDownloader] that fetches the message set, a map of message entries, from CoCoS and
 * stores it in the configuration's database.
 */
class PCLDownloaderFactory {

    fun createCocosInstance(configuration: CocosPCLConfiguration, context: Context): PCLDownloader {
        // The executor is typed to Map<String, Response>, and the type built here names the same
        // map: a HashMap from String keys to Response values.
        val requestExecutor = DefaultCocosRequestExecutor<Map<String, Response>>(
            CocosPCLRequestConfiguration(configuration),
            TypeConstructor.constructMapType(HashMap::class.java, String::class.java, Response::class.java)
        )
        return PCLDownloader(
            CocosPCLBackend(requestExecutor),
            PclDatabaseProvider.getInstance().getPclDatabase(context, configuration.pclDatabaseName),
            configuration.pclValidationTarget
        )
    }

    /**
     * The request values of the PCL configuration, read anew on every request.
     */
    private class CocosPCLRequestConfiguration(private val configuration: CocosPCLConfiguration) : CocosConfiguration {
        override val defaultUserAgent: String get() = configuration.defaultUserAgent
        override val xUiAppHeader: String get() = configuration.xUiAppHeader
        override val cocosEndpointUrl: String get() = configuration.cocosEndpointUrl
        override val cocosBundleId: String get() = configuration.cocosBundleId
        override val cocosContext: CocosContext get() = configuration.cocosContext
    }
}
