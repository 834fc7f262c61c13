package com.meltarix.portal.android.onlinestorage.preferences.feedback

/**
 * The feedback e-mail that the settings prepare for the user's mail app.
 */
data class FeedbackMail(
    @get:JvmName("getToAddress") val receiver: String,
    val subject: String,
    @get:JvmName("getBody") val message: String
)
