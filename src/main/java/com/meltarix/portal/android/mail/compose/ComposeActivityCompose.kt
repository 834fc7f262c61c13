/*
 * Drives the mail compose screen. The form fields, sender spinner, quote view and options menu
 * feed a ComposeViewModelCompose, and the screen redraws itself from that ViewModel's LiveData.
 * Every keystroke is written straight into the shared ComposeMailRepresentation, while observers
 * push loaded values back into the fields only when they differ. On first creation, the intent's
 * account id, quoted mail id and action decide what gets loaded. Contacts are picked in the
 * contacts app with one request code per recipient field, and the ViewModel reports back
 * addresses, errors and sending progress.
 */
package com.meltarix.portal.android.mail.compose

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.SendingProgressState
import com.meltarix.portal.android.mail.compose.helper.AddressParser
import com.meltarix.portal.android.mail.compose.helper.ContactPickerHelper
import com.meltarix.portal.android.mail.emig.DomainRepo
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import javax.inject.Inject

/**
 * The compose screen of the compose module: new mail, reply, reply to all and forward, with
 * sender identity, priority, read receipt and contacts picked for the recipient fields.
 */
class ComposeActivityCompose : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ComposeViewModelFactory

    @Inject
    lateinit var domainRepo: DomainRepo

    @Inject
    lateinit var knownReceiverRepo: KnownReceiversRepo

    @Inject
    lateinit var adressParser: AddressParser

    private lateinit var viewModel: ComposeViewModelCompose
    private val contactPickerHelper = ContactPickerHelper()
    private val identities = mutableListOf<ComposeIdentity>()

    private val toEditText by lazy { findViewById<EditText>(R.id.composeToEditText) }
    private val ccEditText by lazy { findViewById<EditText>(R.id.composeCcEditText) }
    private val bccEditText by lazy { findViewById<EditText>(R.id.composeBccEditText) }
    private val subjectEditText by lazy { findViewById<EditText>(R.id.composeSubjectEditText) }
    private val bodyEditText by lazy { findViewById<EditText>(R.id.composeBodyEditText) }
    private val fromSpinner by lazy { findViewById<Spinner>(R.id.composeFromSpinner) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the ViewModel lookup below, which reads the lateinit
        // viewModelFactory and would throw if it were still unset.
        ComposeModule.composeInjectionComponent.inject(this)
        setContentView(R.layout.activity_compose_compose)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The ViewModel is kept across configuration changes, so the draft survives rotation while
        // the activity is rebuilt.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ComposeViewModelCompose::class.java)
        // A missing extra gives 0, which the identity filter in observeViewModel treats as no
        // account restriction.
        val accountId = intent.getLongExtra(ACCOUNT_ID_KEY, 0L)
        // Loads start only on the first creation; a recreated activity finds their results in the
        // retained ViewModel and does not start them again.
        if (savedInstanceState == null) {
            // The double bang relies on the ViewModel creating its representation up front; the
            // ids are written before the loads below are started.
            viewModel.composeMailRepresentation.value!!.apply {
                quotedMailId = intent.getLongExtra(MAIL_ID_KEY, -100L)
                this.accountId = accountId
            }
            val action = intent.action
            // With an intent action the mail's metadata and the quoted mail are loaded; a plain
            // new mail only needs the sender identities.
            if (action != null) {
                viewModel.loadMailMetadata(action)
                viewModel.loadMailToQuote()
            } else {
                viewModel.loadIdentities()
            }
        }

        // Each field writes its text into the matching representation property on every change;
        // the lambda names just that property.
        initField(toEditText) { toAddresses = it }
        initField(ccEditText) { carbonCopyAddresses = it }
        initField(bccEditText) { blindCarbonCopyAddresses = it }
        initField(subjectEditText) { subject = it }
        initField(bodyEditText) { body = it }
        // The three add buttons share one handler; the button's view id later becomes the request
        // code that tells which field receives the picked contact.
        listOf(R.id.composeAddImageButtonTo, R.id.composeAddImageButtonCc, R.id.composeAddImageButtonBcc).forEach { id ->
            findViewById<View>(id).setOnClickListener { pickContact(it.id) }
        }
        findViewById<View>(R.id.composeQuoteRemoveButton).setOnClickListener { viewModel.removeQuote() }
        fromSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes identities directly, which holds because the spinner
                // adapter is built from that same list in the same order.
                viewModel.setSenderIdentity(identities[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        observeViewModel(accountId)
    }

    /**
     * The update lambda is an extension on ComposeMailRepresentation. It mutates the current value
     * in place without posting it, so LiveData observers are not told about typing. If the value
     * is null, the text is dropped.
     */
    private fun initField(field: EditText, update: ComposeMailRepresentation.(String) -> Unit) {
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                viewModel.composeMailRepresentation.value?.update(s.toString())
            }
        })
    }

    private fun observeViewModel(accountId: Long) {
        viewModel.identitiesLiveData.observe(this, Observer { loaded ->
            identities.clear()
            // Keeps the identities of the intent's account, or all of them when no account was
            // given (id 0 or less). If that account has none, the whole list is shown instead: for
            // example, account 7 with identities only for account 3 still lists account 3's
            // identities.
            identities.addAll(loaded.filter { accountId <= 0L || it.accountId == accountId }.ifEmpty { loaded })
            fromSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, identities.map { it.identity })
            // Reselects the sender already in the representation, for example after rotation. A
            // result of -1 means it is not in the list, and the spinner keeps its current
            // position.
            val selected = identities.indexOfFirst { it == viewModel.composeMailRepresentation.value?.fromIdentity }
            if (selected >= 0) {
                fromSpinner.setSelection(selected)
            }
        })
        // Writes loaded values into the fields. setIfChanged stops a loop, because setText would
        // fire the TextWatcher, which writes the same text back. The body field is not filled from
        // here.
        viewModel.composeMailRepresentation.observe(this, Observer { representation ->
            setIfChanged(toEditText, representation.toAddresses)
            setIfChanged(ccEditText, representation.carbonCopyAddresses)
            setIfChanged(bccEditText, representation.blindCarbonCopyAddresses)
            setIfChanged(subjectEditText, representation.subject)
        })
        viewModel.isExtendedToVisible.observe(this, Observer { visible ->
            findViewById<View>(R.id.composeExtendedToContainer).visibility = if (visible) View.VISIBLE else View.GONE
        })
        viewModel.quoteMailLiveData.observe(this, Observer { quotedMail ->
            val content = quotedMail.content
            // The quote block is hidden when the quoted mail has no content. Its text is
            // InsertableHtmlContent.toString rendered by HtmlCompat, so any user content placed
            // around the quote shows too.
            findViewById<View>(R.id.composeQuoteContainer).visibility = if (content == null) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.composeQuoteTextView).text =
                content?.let { HtmlCompat.fromHtml(it.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY) }
        })
        // The bar shows only while sending. Success closes the screen; an error keeps it open with
        // the draft in place so the user can send again.
        viewModel.progressLiveData.observe(this, Observer { state ->
            findViewById<View>(R.id.composeProgressBar).visibility =
                if (state == SendingProgressState.SHOW_PROGRESS) View.VISIBLE else View.GONE
            when (state) {
                SendingProgressState.HIDE_PROGRESS_SUCCESS -> finish()
                SendingProgressState.HIDE_PROGRESS_ERROR ->
                    Toast.makeText(this, R.string.compose_error_sending, Toast.LENGTH_LONG).show()
                else -> Unit
            }
        })
        // Each error is shown on the field it concerns; with no recipients at all, the To field
        // carries the message.
        viewModel.recipientsValidationLiveData.observe(this, Observer { validation ->
            when (validation) {
                RecipientsValidation.ERROR_TO -> toEditText.error = getString(R.string.compose_error_invalid_recipient)
                RecipientsValidation.ERROR_CC -> ccEditText.error = getString(R.string.compose_error_invalid_recipient)
                RecipientsValidation.ERROR_BCC -> bccEditText.error = getString(R.string.compose_error_invalid_recipient)
                RecipientsValidation.EMPTY_RECIPIENTS -> toEditText.error = getString(R.string.compose_error_no_recipient)
                else -> Unit
            }
        })
        // Wrapped in Event because LiveData hands its last value to every new observer; without
        // it, the toast would reappear after each rotation.
        viewModel.contactSelectionError.observe(this, Observer { event ->
            event.getContentIfNotHandled()?.let {
                Toast.makeText(this, R.string.compose_contact_without_address, Toast.LENGTH_SHORT).show()
            }
        })
        // A contact with several addresses opens a list of them, formatted by AddressParser; the
        // chosen one goes to the ViewModel with the request code that names its field.
        viewModel.contactSelectionListResult.observe(this, Observer { event ->
            event.getContentIfNotHandled()?.let { (requestCode, addresses) ->
                AlertDialog.Builder(this)
                    .setItems(addresses.map { adressParser.parseToString(it) }.toTypedArray()) { _, which ->
                        viewModel.appendAddress(requestCode, addresses[which])
                    }
                    .show()
            }
        })
    }

    private fun setIfChanged(field: EditText, value: String) {
        // Comparing first also keeps the cursor where it is while the user types, since setText
        // would move it.
        if (field.text.toString() != value) {
            field.setText(value)
        }
    }

    private fun pickContact(viewId: Int) {
        // The request code encodes the recipient field, and onActivityResult passes it on so the
        // picked contact lands in that field.
        val requestCode = contactPickerHelper.mapViewIdToPickContactRequestCode(viewId)
        startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == RESULT_OK && contactPickerHelper.isValidPickContactRequestCode(requestCode)) {
            viewModel.extractContactFromIntent(requestCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.compose_compose_options, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.compose_send -> viewModel.sendMail()
            // The three priority items act as a group whose check mark is set here by hand; the
            // item id itself is passed on for the ViewModel to turn into a priority.
            R.id.menu_priority_high, R.id.menu_priority_normal, R.id.menu_priority_low -> {
                item.isChecked = true
                viewModel.setPriority(item.itemId)
            }
            R.id.menu_bcc -> viewModel.toggleBccVisible()
            R.id.menu_read_receipt -> {
                // The check mark and the ViewModel flag are each flipped without reading the
                // other, so they must always be toggled together to stay in step.
                item.isChecked = !item.isChecked
                viewModel.toggleRequestReadReceipt()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the handled items as consumed.
        return true
    }

    /**
     * Intent extra keys read in onCreate.
     */
    companion object {
        private const val MAIL_ID_KEY = "mail_id_key"
        private const val ACCOUNT_ID_KEY = "account_id_key"
    }
}
