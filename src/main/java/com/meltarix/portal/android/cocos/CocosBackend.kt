/*
 * Sends one configuration lookup synchronously and hands the callback either the first payload
 * document or a CocosException. executeCocosRequest picks the draft or regular endpoint and runs
 * the call on the calling thread. parseResponse checks the status and body, and serializeResponse
 * reads the JSON into the wrapper type held by cocosType.
 */
package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.meltarix.portal.android.cocos.configurationtypes.ConfigurationType
import com.meltarix.portal.android.cocos.model.CocosRestResponse
import com.meltarix.portal.android.cocos.model.context.CocosContext
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

class CocosBackend<DOCUMENT>(
    private val backendInterface: CocosRestInterface,
    private val configType: ConfigurationType,
    private val bundleId: String,
    private val useDraftCocos: Boolean,
    private val userAgent: String,
    private val xUiAppHeader: String,
    private val callback: CocosCallback<DOCUMENT>,
    private val cocosType: CocosType
) {

    /**
     * Unknown JSON fields are ignored, and unknown enum values take the enum's annotated default
     * instead of failing.
     */
    private val mapper = ObjectMapper().apply {
        disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
    }.registerKotlinModule()

    internal fun executeCocosRequest(cocosContext: CocosContext) {
        try {
            val call = if (useDraftCocos) {
                backendInterface.executeCocosRequestDraft(userAgent, xUiAppHeader, configType.typeValue, bundleId, cocosContext)
            } else {
                backendInterface.executeCocosRequest(userAgent, xUiAppHeader, configType.typeValue, bundleId, cocosContext)
            }
            // execute() blocks until the response arrives, and transport failures throw
            // IOException.
            val response: Response<ResponseBody> = call.execute()
            callback.onSuccess(parseResponse(response))
        } catch (ce: CocosException) {
            callback.onError(ce)
        } catch (e: IOException) {
            callback.onError(CocosException("Request to cocos failed", e))
        }
    }

    private fun parseResponse(response: Response<ResponseBody>): DOCUMENT = when {
        // Only exactly 200 counts as success, so a 201 or 204 falls to the else branch, and a 200
        // with no body throws.
        response.code() == 200 -> response.body()?.string()?.let { serializeResponse(it) }
            ?: throw CocosException("The CoCos request failed, BODY is null")
        else -> throw CocosException("The CoCos request failed, HTTP status: ${response.code()}")
    }

    private fun serializeResponse(value: String): DOCUMENT =
        mapper.readValue<CocosRestResponse<DOCUMENT>>(value, cocosType.javaType).run {

            // The comparison is exact and case-sensitive, so "success" would fail.
            if (mergeStatus != "SUCCESS") {
                throw CocosException("The CoCos request failed, merge status not SUCCESS")
            }

            // Only the first payload entry is used, and an empty list or a null document throws.
            lookupPayload.firstOrNull()?.document ?: throw CocosException("The CoCos request failed, invalid response")
        }
}
