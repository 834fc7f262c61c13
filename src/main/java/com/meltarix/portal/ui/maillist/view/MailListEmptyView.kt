/*
 * Shows a scrollable empty-folder panel with an image, a divider, a text and a button whose clicks
 * are forwarded to emptyButtonClickCallback. Each constructor inflates the layout, looks up the
 * same views, wires the button and then colors the panel and divider from the theme's pclListItem
 * attributes. After construction, callers use configureEmptyLayout: for folder type 3 it shows the
 * panel with an expiry label, and for any other type it hides the panel.
 */
package com.meltarix.portal.ui.maillist.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.meltarix.portal.helper.FolderHelper

import de.melvovel.mobile.android.mail.R

class MailListEmptyView : ScrollView {
    private val emptyFolderLayout: View
    private val emptyFolderLayoutImage: ImageView
    private val emptyFolderLayoutDivider: View
    private val emptyFolderLayoutText: TextView
    private val emptyFolderLayoutButton: Button

    constructor(context: Context) : super(context) {
        // The layout is inflated with attachToRoot false and then added by hand; the findViewById
        // lookups below depend on it, so inflation must come first.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.folder_empty_layout, this, false))
        emptyFolderLayout = findViewById(R.id.mail_list_empty_folder_layout)
        emptyFolderLayoutImage = findViewById(R.id.empty_folder_image)
        emptyFolderLayoutDivider = findViewById(R.id.divider)
        emptyFolderLayoutText = findViewById(R.id.empty_folder_text)
        emptyFolderLayoutButton = findViewById(R.id.empty_folder_button)
        // The callback is read on each click, so it may be set after construction; while it is
        // null, clicks do nothing.
        emptyFolderLayoutButton.setOnClickListener { emptyButtonClickCallback?.emptyFolderItemClicked() }
        // This runs last because it colors emptyFolderLayout and its divider, so every field must
        // already be assigned.
        styleView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.folder_empty_layout, this, false))
        emptyFolderLayout = findViewById(R.id.mail_list_empty_folder_layout)
        emptyFolderLayoutImage = findViewById(R.id.empty_folder_image)
        emptyFolderLayoutDivider = findViewById(R.id.divider)
        emptyFolderLayoutText = findViewById(R.id.empty_folder_text)
        emptyFolderLayoutButton = findViewById(R.id.empty_folder_button)
        emptyFolderLayoutButton.setOnClickListener { emptyButtonClickCallback?.emptyFolderItemClicked() }
        styleView()
    }

    /**
     * This does the same steps as the other two constructors, so a change to one must be made to
     * all three.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.folder_empty_layout, this, false))
        emptyFolderLayout = findViewById(R.id.mail_list_empty_folder_layout)
        emptyFolderLayoutImage = findViewById(R.id.empty_folder_image)
        emptyFolderLayoutDivider = findViewById(R.id.divider)
        emptyFolderLayoutText = findViewById(R.id.empty_folder_text)
        emptyFolderLayoutButton = findViewById(R.id.empty_folder_button)
        emptyFolderLayoutButton.setOnClickListener { emptyButtonClickCallback?.emptyFolderItemClicked() }
        styleView()
    }

    var emptyButtonClickCallback: EmptyFolderClick? = null

    interface EmptyFolderClick {
        fun emptyFolderItemClicked()
    }

    private fun styleView() {
        // This is the fallback when the theme does not define the background attribute; the
        // divider falls back to transparent instead.
        val defaultBackgroundColor = ContextCompat.getColor(context, R.color.pcl_list_item_background_color_default)
        // indices 0 and 7 are the background and divider colors of the pclListItem styleable
        with(context.theme.obtainStyledAttributes(com.meltarix.portal.mail.R.styleable.pclListItem)) {
            emptyFolderLayout.setBackgroundColor(getColor(0, defaultBackgroundColor))
            emptyFolderLayoutDivider.setBackgroundColor(
                getColor(7, Color.TRANSPARENT)
            )
            // This returns the TypedArray to the system, and it must not be read after this call.
            recycle()
        }
    }

    @SuppressLint("SwitchIntDef")
    fun configureEmptyLayout(folderType: Int, folderExpireDays: Int) {
        when (folderType) {
            3 -> {
                val folderExpireText = resources.getString(R.string.special_mailbox_name_trash_fmt)
                emptyFolderLayout.visibility = View.VISIBLE
                // The trash format string and folderExpireDays are passed to FolderHelper, which
                // builds the label that is shown.
                emptyFolderLayoutText.text = FolderHelper.getDisplayableFolderExpireDaysLabel(context, folderExpireText, folderExpireDays)
                emptyFolderLayoutImage.setImageResource(R.drawable.ic_empty_folder)
            }
            else -> hideEmptyFolderActionLayout()
        }
    }

    private fun hideEmptyFolderActionLayout() {
        emptyFolderLayout.visibility = View.GONE
    }
}
