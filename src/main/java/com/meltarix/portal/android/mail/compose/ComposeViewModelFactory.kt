/*
 * Builds the compose screen's view model from its injected collaborators and adds the IO scheduler
 * for background work.
 */
package com.meltarix.portal.android.mail.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.mail.compose.helper.AddressParser
import com.meltarix.portal.android.mail.compose.wrapper.ResourceWrapper
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ComposeViewModelFactory @Inject constructor(
    private val composeIdentityService: ComposeIdentityLoader,
    private val mailSender: MailSender,
    private val addressParser: AddressParser,
    private val emailAddressValidator: EmailAddressValidator,
    private val quoteMailLoader: QuoteMailLoader,
    private val mailDao: MailDao,
    private val resourceWrapper: ResourceWrapper,
    private val contactLoader: ContactLoader
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored and a ComposeViewModelCompose is always returned. Because of erasure,
     * the cast to T is not checked here, so a mismatched type fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each call creates a fresh instance, and the ViewModelProvider that calls this factory
        // decides when to reuse it.
        return ComposeViewModelCompose(
            composeIdentityService,
            Schedulers.io(),
            addressParser,
            emailAddressValidator,
            mailSender,
            quoteMailLoader,
            mailDao,
            resourceWrapper,
            contactLoader
        ) as T
    }
}
