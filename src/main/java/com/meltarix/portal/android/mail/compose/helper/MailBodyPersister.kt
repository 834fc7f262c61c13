/*
 * Stores an HTML body as a file in a compose folder of the app's private files directory and
 * returns a file URI pointing at it.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Writes the body of a mail being sent or saved to a file; the mail row keeps its URI.
 */
class MailBodyPersister(private val context: Context, private val timeProvider: TimeProvider) {

    fun persist(html: String): Uri {
        val directory = File(context.filesDir, "compose").apply { mkdirs() }
        // The name is millis_hash.html, e.g. 5000_42.html; hashCode can be negative, which puts a
        // minus sign in the name.
        val file = File(directory, "${timeProvider.getCurrentTimeMillis()}_${html.hashCode()}.html")
        file.writeText(html)
        return Uri.fromFile(file)
    }
}
