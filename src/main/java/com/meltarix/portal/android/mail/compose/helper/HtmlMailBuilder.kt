package com.meltarix.portal.android.mail.compose.helper

import androidx.annotation.CheckResult

import com.meltarix.portal.android.mail.compose.data.QuotedMail

/**
 * Builds the HTML body of a mail from plain text, optionally with links and a quoted mail.
 */
class HtmlMailBuilder(private val webUrlPattern: WebUrlPattern) {

    private var text: String = ""
    private var linkify: Boolean = false
    private var quotedMail: QuotedMail? = null

    @CheckResult
    fun build(): String {
        // Encoding must come first, so markup typed by the user shows as text and the link tags
        // added next stay real.
        var encodedText = htmlEncode(text)
        if (linkify) {
            encodedText = linkify(encodedText)
        }
        // Line breaks become br tags because HTML collapses plain newlines.
        encodedText = encodedText.replace("\n", "<br>\n")
            .replace("&apos;", "&#39;") // Use the numeric entity for the apostrophe.
        // With quoted content, the user's text sits in a div placed before the quote and the
        // quote's own HTML is returned.
        quotedMail?.content?.let { quotedMailContent ->
            quotedMailContent.insertionLocation = InsertableHtmlContent.InsertionLocation.BEFORE_QUOTE
            quotedMailContent.userContent = "<div class=\"mail_android_message\" style=\"line-height: 1; padding: 0.5em\">$encodedText</div>"
            return quotedMailContent.toString()
        }
        return "<html><body>$encodedText</body></html>"
    }

    @CheckResult
    fun setText(text: String): HtmlMailBuilder {
        this.text = text
        return this
    }

    @CheckResult
    fun setQuotedMail(quotedMail: QuotedMail?): HtmlMailBuilder {
        this.quotedMail = quotedMail
        return this
    }

    @CheckResult
    @Suppress("MagicNumber")
    private fun htmlEncode(text: String): String {
        val sb = StringBuilder()
        var c: Char
        // For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        for (i in 0 until text.length) {
            c = text[i]
            when (c) {
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '&' -> sb.append("&amp;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&#39;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    @CheckResult
    fun shouldLinkify(linkify: Boolean): HtmlMailBuilder {
        this.linkify = linkify
        return this
    }

    @CheckResult
    private fun linkify(htmlEncodedString: String): String {
        // Matches run on text that is already encoded, so an ampersand in a URL shows up as &amp;
        // in the link.
        val m = webUrlPattern.getWebUrlMatcher().matcher(htmlEncodedString)
        val sb = StringBuffer()
        while (m.find()) {
            when {
                // Do not link the domain part of an e-mail address
                m.start() != 0 && htmlEncodedString[m.start() - 1] == '@' -> m.appendReplacement(sb, "$0")

                // Link websites which explicitly declare their protocol e.g. HTTPS, SIP, NNTP, MAILTO etc.
                m.group().indexOf(':') > 0 -> m.appendReplacement(sb, "<a href=\"$0\">$0</a>")

                // Link pure domains, such as www or mail.example without any protocol. Pre-fix them with http://
                else -> m.appendReplacement(sb, "<a href=\"http://$0\">$0</a>")
            }
        }
        m.appendTail(sb)

        return sb.toString()
    }
}
