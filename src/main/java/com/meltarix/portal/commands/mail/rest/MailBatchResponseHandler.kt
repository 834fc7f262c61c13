package com.meltarix.portal.commands.mail.rest

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import okhttp3.ResponseBody

/**
 * This class is responsible for converting a batch request response into an aggregated result.
 * This is a heterogeneous data structure which is a Map with keys Integers (status codes) and values Strings (mail uuids)
 */
class MailBatchResponseHandler {

    /**
     * Keys of the parsed JSON object are mail ids; each is prefixed with "../../Mail/" and grouped
     * by status, e.g. {"a":{status:200},"b":{status:404}} gives
     * {200:["../../Mail/a"],404:["../../Mail/b"]}.
     */
    @Throws(IOException::class)
    fun handleResponseBody(body: ResponseBody): Map<Int, List<String>> {
        val objectMapper = ObjectMapper()
        val parsedObjects = objectMapper.readValue<Map<String, MailBatchResponseObject>>(
            body.byteStream(),
            object : TypeReference<Map<String, MailBatchResponseObject>>() {}
        )
        return parsedObjects.map {
            Pair(it.value.status, "../../Mail/" + it.key)
        }.groupBy({ it.first }, { it.second })
    }
}
