package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat

import com.meltarix.portal.mail.R

class SmartInboxSettingsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val smartInboxSettingsCheckbox: CheckBox by lazy {
        findViewById<CheckBox>(R.id.smartInboxSettingsCheckbox)
    }

    private val smartInboxSettingsProgressBar: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.smartInboxSettingsProgressBar)
    }

    private val smartInboxSettingsMessageTextView: TextView by lazy {
        findViewById<TextView>(R.id.smartInboxSettingsMessageTextView)
    }

    private val smartInboxSettingsSubtitleTextView: TextView by lazy {
        findViewById<TextView>(R.id.smartInboxSettingsSubtitleTextView)
    }

    /**
     * The layout must be inflated before any findViewById call; the lazy properties resolve only
     * after this, and the attributes below need the inflated children.
     */
    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.smart_inbox_settings_view, this, true)

        val titleView = findViewById<TextView>(R.id.smartInboxSettingsTitleTextView)
        val linkButton = findViewById<TextView>(R.id.smartInboxSettingsLinkButton)

        // Without attrs (code-only construction) no text is set and no requirement is checked;
        // callers then fill the view through setMessage and setSubtitle.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.SmartInboxSettingsView,
                defStyleAttr,
                0
            )

            // Indices into R.styleable.SmartInboxSettingsView
            val titleId = typedArray.getResourceId(3, -1)
            // Subtitle is optional, so -1 stays the "not set" marker; title, message and link are
            // required and rejected below.
            val subtitleId = typedArray.getResourceId(2, -1)
            val messageId = typedArray.getResourceId(1, -1)
            val linkId = typedArray.getResourceId(0, -1)
            // The typed array is recycled before the ids are used; only the extracted ints
            // survive, which is why nothing reads it afterwards.
            typedArray.recycle()

            // A result of 0 or -1 means the attribute was missing or not a resource reference, so
            // inflation fails early instead of showing an empty row.
            if (titleId <= 0) throw IllegalArgumentException("A title must be provided for this view to be displayed")
            if (messageId <= 0) throw IllegalArgumentException("A message must be provided for this view to be displayed")
            if (linkId <= 0) throw IllegalArgumentException("A link text must be provided for this view to be displayed")

            titleView.text = context.getString(titleId)
            smartInboxSettingsMessageTextView.text = context.getString(messageId)

            //Check if we have a subtitle or not
            if (subtitleId != -1) {
                smartInboxSettingsSubtitleTextView.setText(subtitleId)
            } else {
                // GONE rather than INVISIBLE so the constraint layout collapses the space the
                // subtitle would take.
                smartInboxSettingsSubtitleTextView.visibility = View.GONE
            }

            linkButton.text = context.getString(linkId)
        }

        linkButton.setOnClickListener {
            onSettingsViewClicked?.onLinkClicked(this)
        }

        smartInboxSettingsCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                onSettingsViewClicked?.onCheckClicked(this, isChecked)
            }
        }
    }

    /**
     * Sets the content of the message shown bellow the title of this view.
     * *
     * @param messageResourceId the resource id of the message which must be displayed below the title of this view.
     * *
     * @param brandString the brand name inserted into the message.
     */
    fun setMessage(messageResourceId: Int, brandString: String) {
        smartInboxSettingsMessageTextView.text =
            context.getString(messageResourceId, brandString)
    }

    /**
     * Sets the content of the subtitle shown bellow the message of this view.
     * *
     * @param subtitleResourceId the resource id of the subtitle which must be displayed below the message of this view.
     * *
     * @param brandString the brand name inserted into the subtitle.
     */
    fun setSubtitle(subtitleResourceId: Int, brandString: String) {
        // The subtitle may contain markup, so it is parsed as HTML after the brand is formatted
        // in; the message is shown as plain text.
        val settingString = context.getString(subtitleResourceId, brandString)
        smartInboxSettingsSubtitleTextView.text =
            HtmlCompat.fromHtml(settingString, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Sets the current [State] of this view.
     * *
     * @param state - The state which must be applied to this view.
     */
    fun applyState(state: State) {
        // Visibility, enabled state and checked state are all replaced together, so a State fully
        // describes the view.
        smartInboxSettingsProgressBar.visibility = state.progressBarVisibility
        smartInboxSettingsCheckbox.visibility = state.checkBoxVisibility
        smartInboxSettingsCheckbox.isEnabled = state.checkBoxEnabled
        // Setting isChecked here does not notify onCheckClicked, because the view is not pressed.
        smartInboxSettingsCheckbox.isChecked = state.checkBoxChecked
    }

    /**
     * An interface definition for callbacks to be invoked when the view is clicked,
     * and when the check box changes state.
     */
    interface OnSettingsViewClicked {

        /**
         * Called when the link button is clicked.
         * *
         * @param view The view that was clicked.
         */
        fun onLinkClicked(view: View)

        /**
         * Called when the check box change the state.
         * *
         * @param view the view that was changed
         */
        fun onCheckClicked(view: View, isChecked: Boolean)
    }

    /**
     * [OnSettingsViewClicked] instance for which callbacks
     * will be invoked once the smartinbox settings link button is clicked.
     */
    var onSettingsViewClicked: OnSettingsViewClicked? = null
}
