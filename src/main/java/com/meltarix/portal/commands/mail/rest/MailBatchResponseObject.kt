package com.meltarix.portal.commands.mail.rest

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Representation of a response in a batch response
 */
data class MailBatchResponseObject(
    @param:JsonProperty("status") val status: Int,
    @param:JsonProperty("detail") val detail: String?
)
