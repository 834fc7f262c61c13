/*
 * Builds a new REST client and CocosBackend from the configuration on every request, then runs the
 * lookup synchronously, so the callback fires before executeCocosRequest returns.
 */
package com.meltarix.portal.android.cocos

import com.meltarix.portal.android.cocos.configurationtypes.AppConfigurationType
import com.meltarix.portal.android.cocos.configurationtypes.ConfigurationType
import com.meltarix.portal.android.cocos.deserialization.JacksonConverterFactory
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import java.util.Locale

class DefaultCocosRequestExecutor<DOCUMENT> @JvmOverloads constructor(
    private val cocosConfiguration: CocosConfiguration,
    private val cocosType: CocosType,
    private val useDraftCocos: Boolean = false,
    private val configType: ConfigurationType = AppConfigurationType()
) : CocosRequestExecutor<DOCUMENT> {

    override fun executeCocosRequest(callback: CocosCallback<DOCUMENT>) {
        val cocosExecutor = CocosBackend(
            createCocosRestInterface(),
            configType,
            cocosConfiguration.cocosBundleId,
            useDraftCocos,
            generateCocosUserAgent(),
            cocosConfiguration.xUiAppHeader,
            callback,
            cocosType
        )

        cocosExecutor.executeCocosRequest(cocosConfiguration.cocosContext)
    }

    private fun createCocosRestInterface(): CocosRestInterface =
        Retrofit.Builder()
            .baseUrl(appendSlashIfNecessary(cocosConfiguration.cocosEndpointUrl))
            .addConverterFactory(JacksonConverterFactory.create())
            .client(OkHttpClient.Builder().protocols(listOf(Protocol.HTTP_1_1)).build())
            .build()
            .create(CocosRestInterface::class.java)

    private fun appendSlashIfNecessary(endPointUrl: String): String {
        return if (!endPointUrl.endsWith("/")) {
            "$endPointUrl/"
        } else {
            endPointUrl
        }
    }

    /**
     * Locale.US keeps the output independent of the device locale. Agent "UA", header "X" and
     * version 7 give "UA [APPNME/X;APPVS/7;APPTNME/andall]".
     */
    private fun generateCocosUserAgent(): String = String.format(
        Locale.US,
        "%s [APPNME/%s;APPVS/%s;APPTNME/andall]",
        cocosConfiguration.defaultUserAgent,
        cocosConfiguration.xUiAppHeader,
        cocosConfiguration.cocosContext.client.app.versionCode
    )
}
