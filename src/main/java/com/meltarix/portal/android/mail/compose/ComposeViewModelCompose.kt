/*
 * Holds the state of a mail being composed and carries out the screen's actions on it. The view
 * observes the LiveData fields, and most actions change the one ComposeMailRepresentation held in
 * composeMailRepresentation in place. Loading identities, the quoted mail and contacts, and
 * sending, run as Rx subscriptions on the injected background scheduler and post their results
 * with postValue. All of these subscriptions go into one CompositeDisposable, which onCleared
 * disposes. For reply, reply all and forward, loadMailMetadata reads the quoted mail and the
 * identities together and fills in subject, recipients, account and sender; sendMail sends only
 * after the recipients pass validation.
 */
package com.meltarix.portal.android.mail.compose

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.data.Address
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.data.SendingProgressState
import com.meltarix.portal.android.mail.compose.helper.AddressParser
import com.meltarix.portal.android.mail.compose.helper.Event
import com.meltarix.portal.android.mail.compose.wrapper.ResourceWrapper
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import timber.log.Timber

@Suppress("LongParameterList")
class ComposeViewModelCompose(
    private val composeIdentityService: ComposeIdentityLoader,
    private val backgroundLoadingScheduler: Scheduler,
    private val addressParser: AddressParser,
    private val emailAddressValidator: EmailAddressValidator,
    private val mailSender: MailSender,
    private val quoteMailLoader: QuoteMailLoader,
    private val mailDao: MailDao,
    private val resourceWrapper: ResourceWrapper,
    private val contactLoader: ContactLoader
) : ViewModel() {

    /**
     * Starts with an empty representation, so the many value!! reads never see null. Because the
     * object is changed in place, observers hear of a change only when a value is set or posted
     * again.
     */
    val composeMailRepresentation: MutableLiveData<ComposeMailRepresentation> =
            MutableLiveData<ComposeMailRepresentation>().apply { value = ComposeMailRepresentation() }
    /**
     * Starts as false, which the !! in toggleBccVisible depends on.
     */
    val isExtendedToVisible: MutableLiveData<Boolean> =
            MutableLiveData<Boolean>().apply { value = false }
    val identitiesLiveData: MutableLiveData<List<ComposeIdentity>> = MutableLiveData()
    val progressLiveData: MutableLiveData<SendingProgressState> =
            MutableLiveData<SendingProgressState>().apply { value = SendingProgressState.NO_PROGRESS }
    /**
     * Written with setValue by isRecipientsValid, so validation has to run on the main thread.
     */
    val recipientsValidationLiveData = MutableLiveData<RecipientsValidation>()
    val quoteMailLiveData: MutableLiveData<QuotedMail> = MutableLiveData()
    val contactSelectionError: MutableLiveData<Event<Any>> = MutableLiveData()
    val contactSelectionListResult: MutableLiveData<Event<Pair<Int, List<Address>>>> = MutableLiveData()
    /**
     * After a successful send this holds the id returned by the sender, except for IMAP accounts,
     * where it goes back to this initial -444L.
     */
    var mailId: Long = -444L
    private val compositeDisposable = CompositeDisposable()

    /**
     * Any menu id other than the high and low items gives NORMAL. The field is changed in place
     * without notifying observers.
     */
    fun setPriority(menuPriorityIdRes: Int) {
        with(composeMailRepresentation.value!!) {
            priorityCompose = when (menuPriorityIdRes) {
                R.id.menu_priority_high -> ComposeMailPriority.HIGH
                R.id.menu_priority_low -> ComposeMailPriority.LOW
                else -> ComposeMailPriority.NORMAL
            }
        }
    }

    fun toggleBccVisible() {
        isExtendedToVisible.value = isExtendedToVisible.value!!.not()
    }

    /**
     * Unlike the other setters, this one uses a safe call and does nothing if the representation
     * is null. The account id is copied so the mail goes out under the chosen identity's account.
     */
    fun setSenderIdentity(composeIdentity: ComposeIdentity) {
        with(composeMailRepresentation.value) {
            this?.apply {
                fromIdentity = composeIdentity
                accountId = composeIdentity.accountId
            }
        }
    }

    fun toggleRequestReadReceipt() {
        composeMailRepresentation.value!!.sendDispositionConfirmation =
                composeMailRepresentation.value!!.sendDispositionConfirmation.not()
    }

    /**
     * The subscriber runs off the main thread, hence postValue. Errors are only logged.
     */
    fun loadIdentities() {
        compositeDisposable.add(
            composeIdentityService.getIdentities(null)
                .subscribeOn(backgroundLoadingScheduler)
                .subscribe({
                    identitiesLiveData.postValue(it)
                }, { Timber.e(it) }))
    }

    /**
     * Does nothing unless quotedMailId is positive. The identities are posted before the action
     * fills the representation, so both come from the same load.
     */
    fun loadMailMetadata(action: String) {
        composeMailRepresentation.value!!.apply {
            if (quotedMailId > 0) {
                compositeDisposable.add(
                    createCombinedObservableOfMailEntityAndIdentities(quotedMailId)
                        .subscribeOn(backgroundLoadingScheduler)
                        .subscribe({
                            it.first?.let { mailEntity ->
                                this@ComposeViewModelCompose.identitiesLiveData.postValue(it.second)
                                loadMailToQuote(mailEntity, it.second, action)
                            }
                        }, { Timber.e(it) }))
            }
        }
    }

    /**
     * zip pairs the mail with the identity list. fromCallable runs the DAO read only on
     * subscription, so it happens on the scheduler chosen by the caller's subscribeOn. A throwing
     * read ends in the caller's error handler.
     */
    private fun createCombinedObservableOfMailEntityAndIdentities(mailId: Long): Observable<Pair<MailEntity, List<ComposeIdentity>>> {
        val quotedMailObservable = Observable.fromCallable { mailDao.getMail(mailId) }
        val identitiesObservable = composeIdentityService.getIdentities(null).toObservable()
        return Observable.zip(quotedMailObservable, identitiesObservable,
                BiFunction<MailEntity, List<ComposeIdentity>, Pair<MailEntity, List<ComposeIdentity>>> { mailEntity, identities ->
                    Pair(mailEntity, identities)
                })
    }

    /**
     * Any other action string leaves the representation untouched.
     */
    private fun loadMailToQuote(mailEntity: MailEntity, identities: List<ComposeIdentity>, action: String) {
        when (action) {
            "reply" -> handleActionReply(mailEntity, identities)
            "reply_all" -> handleActionReplyAll(mailEntity, identities)
            "forward" -> handleActionForward(mailEntity, identities)
        }
    }

    private fun handleActionReplyAll(mailEntity: MailEntity, identities: List<ComposeIdentity>) {
        // Only identities of the mail's own account are excluded, so the user does not reply to
        // themselves; addresses are compared without their names, lowercase in Locale.US to avoid
        // locale-specific case rules.
        val lowercaseIdentityAddresses = identities.filter {
            mailEntity.accountId == it.accountId
        }.map {
            lowercaseAddressOf(it.identity)
        }
        with(composeMailRepresentation.value!!) {
            subject = resourceWrapper.getString(R.string.compose_reply_prefix) + mailEntity.subject
            // Falls back to -333 when the mail has no account id.
            accountId = mailEntity.accountId ?: -333
            toAddresses = getReplyToAllAddress(mailEntity)
                .filter { lowercaseAddressOf(it) !in lowercaseIdentityAddresses }
                .joinToString(", ")
            // A mail without a Cc header gives no Cc addresses.
            carbonCopyAddresses = parseToCorrectRecipientString(mailEntity.cc.orEmpty())
                .filter { lowercaseAddressOf(it) !in lowercaseIdentityAddresses }
                .joinToString(", ")
            fromIdentity = getCorrectIdentity(mailEntity, identities)
            // Posted from the background subscriber; the same mutated object is posted back.
            composeMailRepresentation.postValue(this)
        }
    }

    /**
     * Replies to Reply-To, or to From when Reply-To is null or blank. Only To is filled and Cc is
     * left as it was.
     */
    private fun handleActionReply(mailEntity: MailEntity, identities: List<ComposeIdentity>) {
        with(composeMailRepresentation.value!!) {
            subject = resourceWrapper.getString(R.string.compose_reply_prefix) + mailEntity.subject
            toAddresses = getReplyToAddress(mailEntity).joinToString(", ")
            accountId = mailEntity.accountId ?: -333
            fromIdentity = getCorrectIdentity(mailEntity, identities)
            composeMailRepresentation.postValue(this)
        }
    }

    /**
     * Sets no recipients. The quoted body comes separately through loadMailToQuote().
     */
    private fun handleActionForward(mailEntity: MailEntity, identities: List<ComposeIdentity>) {
        with(composeMailRepresentation.value!!) {
            subject = resourceWrapper.getString(R.string.compose_forward_prefix) + mailEntity.subject
            accountId = mailEntity.accountId ?: -333
            fromIdentity = getCorrectIdentity(mailEntity, identities)
            composeMailRepresentation.postValue(this)
        }
    }

    // Prefers an identity among the mail's recipients, otherwise the first identity of the mail's account
    private fun getCorrectIdentity(mailEntity: MailEntity, identities: List<ComposeIdentity>): ComposeIdentity {
        // Pairs each identity with the first address parsed from it, so each identity string must
        // yield at least one address.
        val addressesWithIdentities = identities.map { it to addressParser.parseUnencoded(it.identity).first() }
        val addressesWithIdentitiesMap =
                addressParser.parseUnencoded("${mailEntity.to},${mailEntity.cc},${mailEntity.bcc}")
        // Membership uses the parsed address objects' equality, not the lowercased comparison used
        // for reply all.
        val intersection = addressesWithIdentities.filter { it.second in addressesWithIdentitiesMap }
        return if (intersection.isEmpty()) {
            // first throws if no identity belongs to the mail's account. Inside the subscriber
            // that exception reaches the error handler and is logged.
            identities.first {
                it.accountId == mailEntity.accountId
            }
        } else {
            intersection.first().first
        }
    }

    private fun getReplyToAddress(mailEntity: MailEntity): List<String> {
        // When Reply-To is null or blank, From is used and must be non-null.
        val addressToParse = if (mailEntity.replyTo.isNullOrBlank()) mailEntity.from!! else mailEntity.replyTo!!
        return parseToCorrectRecipientString(addressToParse)
    }

    /**
     * Entries that parseToString returns null for are dropped.
     */
    private fun parseToCorrectRecipientString(recipient: String): List<String> =
            addressParser.parseUnencoded(recipient).mapNotNull { addressParser.parseToString(it) }

    private fun lowercaseAddressOf(recipient: String): String =
            addressParser.parseUnencoded(recipient).first().address.toLowerCase(Locale.US)

    /**
     * The To addresses come first, followed by the reply target from getReplyToAddress.
     */
    private fun getReplyToAllAddress(mailEntity: MailEntity): List<String> {
        val replyToAllAddresses = parseToCorrectRecipientString(mailEntity.to.orEmpty()).toMutableList()
        replyToAllAddresses.addAll(getReplyToAddress(mailEntity))
        return replyToAllAddresses
    }

    /**
     * Loads only when no quote is held yet. removeQuote keeps the object, so a removed quote is
     * not reloaded.
     */
    fun loadMailToQuote() {
        if (quoteMailLiveData.value == null) {
            composeMailRepresentation.value!!.apply {
                if (quotedMailId > 0) {
                    compositeDisposable.add(
                        quoteMailLoader.loadMail(quotedMailId)
                            .subscribeOn(backgroundLoadingScheduler)
                            .subscribe({
                                Timber.i("Loaded QuotedMail")
                                quoteMailLiveData.postValue(it)
                            }, { Timber.e(it) }))
                }
            }
        }
    }

    fun isRecipientsValid(): Boolean {
        val toAddresses = addressParser.parseUnencoded(composeMailRepresentation.value!!.toAddresses)
        val ccAddresses = addressParser.parseUnencoded(composeMailRepresentation.value!!.carbonCopyAddresses)
        val bccAddresses = addressParser.parseUnencoded(composeMailRepresentation.value!!.blindCarbonCopyAddresses)
        val recipients = mapOf(
                RecipientsValidation.ERROR_TO to toAddresses,
                RecipientsValidation.ERROR_CC to ccAddresses,
                RecipientsValidation.ERROR_BCC to bccAddresses)

        var recipientsCount = 0
        recipients.forEach { (validation, addresses) ->
            addresses.forEach {
                if (emailAddressValidator.isValid(it.address.toString())) {
                    recipientsCount++
                } else {
                    recipientsValidationLiveData.value = validation
                    return false
                }
            }
        }

        if (recipientsCount == 0) {
            recipientsValidationLiveData.value = RecipientsValidation.EMPTY_RECIPIENTS
            return false
        }

        recipientsValidationLiveData.value = RecipientsValidation.VALID
        return true
    }

    /**
     * Progress is shown synchronously before subscribing. Success or failure is posted later from
     * the background thread.
     */
    fun sendMail() {
        if (isRecipientsValid()) {
            progressLiveData.value = SendingProgressState.SHOW_PROGRESS
            composeMailRepresentation.value!!.apply {
                compositeDisposable.add(
                    mailSender.sendMail(this)
                        .subscribeOn(backgroundLoadingScheduler)
                        .subscribe({
                            // For IMAP the id goes back to -444L; every other account type keeps
                            // the id returned by the sender.
                            this@ComposeViewModelCompose.mailId = if (it.accountType == ComposeModule.AccountType.IMAP) {
                                -444L
                            } else it.mailId

                            progressLiveData.postValue(SendingProgressState.HIDE_PROGRESS_SUCCESS)
                        }, {
                            Timber.e(it, "Something happened during sending")
                            progressLiveData.postValue(SendingProgressState.HIDE_PROGRESS_ERROR)
                        })
                )
            }
        }
    }

    /**
     * Disposing stops pending loads and sends, so their callbacks no longer post to this
     * ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * Clears only the content, then sets the same object again so observers are notified. Does
     * nothing if no quote was loaded.
     */
    fun removeQuote() {
        quoteMailLiveData.value?.apply {
            content = null
            quoteMailLiveData.value = this
        }
    }

    /**
     * Does nothing when data is null. Handlers run on the io scheduler, hence postValue. No emails
     * posts an error event, one email is appended directly, and several are posted with the
     * request code so a later appendAddress call can add the chosen one.
     */
    fun extractContactFromIntent(requestCode: Int, data: Intent?) {
        if (data != null) {
            compositeDisposable.add(
                contactLoader.getEmailsFromIntentData(data).observeOn(Schedulers.io()).subscribe({
                    if (it.isEmpty()) {
                        contactSelectionError.postValue(Event(Any()))
                    } else if (it.size == 1) {
                        val representation = appendAddressTo(requestCode, it.first())
                        composeMailRepresentation.postValue(representation)
                    } else {
                        contactSelectionListResult.postValue(Event(Pair(requestCode, it)))
                    }
                }, { Timber.e(it) }))
        }
    }

    private fun appendAddressTo(requestCode: Int, address: Address): ComposeMailRepresentation {
        val representation = composeMailRepresentation.value!!
        when (requestCode) {
            10 ->
                representation.apply {
                    toAddresses = addressParser.parseUnencoded(toAddresses)
                            .toMutableList().apply { add(address) }
                            .mapNotNull { addressParser.parseToString(it) }
                            .joinToString(", ")
                }
            11 ->
                representation.apply {
                    carbonCopyAddresses = addressParser.parseUnencoded(carbonCopyAddresses)
                            .toMutableList().apply { add(address) }
                            .mapNotNull { addressParser.parseToString(it) }
                            .joinToString(", ")
                }
            12 -> {
                representation.apply {
                    blindCarbonCopyAddresses = addressParser.parseUnencoded(blindCarbonCopyAddresses)
                            .toMutableList().apply { add(address) }
                            .mapNotNull { addressParser.parseToString(it) }
                            .joinToString(", ")
                }
            }
            else -> contactSelectionError.postValue(Event(Any()))
        }
        return representation
    }

    /**
     * Used when the user picks from the list posted by extractContactFromIntent. postValue lets it
     * be called from any thread.
     */
    fun appendAddress(requestCode: Int, address: Address) {
        val representation = appendAddressTo(requestCode, address)
        composeMailRepresentation.postValue(representation)
    }
}
