/*
 * Splits text, such as a recipient field, into RFC 822 address tokens by handing it to the
 * platform Rfc822Tokenizer.
 */
package com.meltarix.portal.android.mail.compose.wrapper

import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer
import javax.inject.Inject

class Rfc822TokenizerWrapper @Inject constructor() {

    fun tokenize(text: CharSequence): Array<Rfc822Token> = Rfc822Tokenizer.tokenize(text)
}
