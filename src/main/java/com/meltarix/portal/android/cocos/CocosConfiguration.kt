/*
 * Supplies the values that a CoCoS lookup takes: the User-Agent and X-UI-APP headers, the
 * endpoint, the bundle id and the context.
 */
package com.meltarix.portal.android.cocos

import com.meltarix.portal.android.cocos.model.context.CocosContext

/**
 * Where and as whom a CoCoS request is made, and the context that the server picks the
 * configuration by.
 */
interface CocosConfiguration {
    val defaultUserAgent: String
    val xUiAppHeader: String
    val cocosEndpointUrl: String
    val cocosBundleId: String
    val cocosContext: CocosContext
}
