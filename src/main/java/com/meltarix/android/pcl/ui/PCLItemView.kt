/*
 * Turns one message into a list-item row. The init block reads colours from the theme once,
 * falling back to default colour resources or to transparent, then inflates the layout and applies
 * the background and divider. After that, each setPCLMessage call wraps the message in a
 * PCLItemViewModel and copies its text, colours, visibility and click handlers onto the child
 * views. A button click runs through the view model, which calls the close callback (by default
 * hiding this row) before the delegate's action. Layout-change listeners on both buttons cap their
 * widths so that together they fit within the text plus the new mark.
 */
package com.meltarix.android.pcl.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.meltarix.android.pcl.R
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.textbadgedrawable.TriangleTextBadgeCreator

class PCLItemView @JvmOverloads constructor(context: Context,
                                            attributeSet: AttributeSet? = null,
                                            defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    /**
     * Draws the triangle badge bitmap that is shown as the new mark's background.
     */
    private val textBadgeCreator = TriangleTextBadgeCreator(context, R.string.pcl_list_mark_new)

    private val imageDownloader: PCLItemImageDownloader = PCLItemImageDownloader()
    /**
     * The dimension is truncated to whole pixels and used as the badge bitmap size.
     */
    private val itemNewMarkSize = context.resources.getDimension(R.dimen.pcl_item_list_mark_size).toInt()
    /**
     * These lazy lookups resolve on first access, so they must not be touched before inflate in
     * init has added the children.
     */
    private val pclItemMarkNewView: View by lazy { findViewById<View>(R.id.pclItemMarkNewView) }
    private val pclItemDividerView: View by lazy { findViewById<View>(R.id.divider) }
    private val pclItemTextTextView: TextView by lazy { findViewById<TextView>(R.id.pclItemTextTextViews) }
    private val pclItemTitleTextViews: TextView by lazy { findViewById<TextView>(R.id.pclItemTitleTextViews) }
    private val pclItemImageView: ImageView by lazy { findViewById<ImageView>(R.id.pclItemImageView) }
    private val pclItemLeftButton: Button by lazy { findViewById<Button>(R.id.pclItemLeftButton) }
    private val pclItemRightButton: Button by lazy { findViewById<Button>(R.id.pclItemRightButton) }
    /**
     * Holds the most recently bound message and is replaced only when the new one is not equal to
     * it.
     */
    private var pclMessage: PCLMessage? = null
    /**
     * Set once in init; for the last five colours, transparent means the theme gave no value.
     */
    private val backgroundColor: Int
    private val newMarkBackgroundColor: Int
    private val newMarkBackgroundTextColor: Int
    private val separatorColor: Int
    private val buttonTextColor: Int
    private val buttonTextHighlightColor: Int
    private val importantTitleTextColor: Int
    private val titleTextColor: Int

    init {

        val defaultBackgroundColor =
            ContextCompat.getColor(context, R.color.pcl_list_item_background_color_default)
        val defaultNewMarkBackgroundColor = ContextCompat.getColor(
            context,
            R.color.pcl_list_item_new_mark_background_color_default
        )
        val defaultNewMarkTextColor = ContextCompat.getColor(
            context,
            R.color.pcl_list_item_new_mark_text_color_default
        )
        // Without an AttributeSet, values come only from the current theme, not from this view's
        // XML attributes.
        val typedArray = context.theme.obtainStyledAttributes(R.styleable.pclListItem)

        backgroundColor = typedArray.getColor(
            R.styleable.pclListItem_pcl_item_background_color, defaultBackgroundColor
        )
        newMarkBackgroundColor = typedArray.getColor(
            R.styleable.pclListItem_pcl_item_new_mark_background_color, defaultNewMarkBackgroundColor
        )
        newMarkBackgroundTextColor = typedArray.getColor(
            R.styleable.pclListItem_pcl_item_new_mark_text_color, defaultNewMarkTextColor
        )
        separatorColor =
            typedArray.getColor(R.styleable.pclListItem_pcl_item_separator_color, Color.TRANSPARENT)
        buttonTextColor =
            typedArray.getColor(R.styleable.pclListItem_pcl_item_button_text_color, Color.TRANSPARENT)
        buttonTextHighlightColor = typedArray.getColor(
            R.styleable.pclListItem_pcl_item_button_text_highlight_color,
            Color.TRANSPARENT
        )
        importantTitleTextColor = typedArray.getColor(
            R.styleable.pclListItem_pcl_item_important_title_text_color,
            Color.TRANSPARENT
        )
        titleTextColor = typedArray.getColor(
            R.styleable.pclListItem_pcl_item_title_text_color, Color.TRANSPARENT
        )
        // Recycled after every colour has been read, since the array must not be used afterwards.
        typedArray.recycle()

        inflate(context, R.layout.pcl_item, this)
        setBackgroundColor(backgroundColor)

        // A transparent separator hides the divider; INVISIBLE keeps its space in the layout.
        if (separatorColor == Color.TRANSPARENT) {
            pclItemDividerView.visibility = View.INVISIBLE
        } else {
            pclItemDividerView.setBackgroundColor(separatorColor)
        }

        // re-fit the button widths whenever a button is laid out again
        pclItemLeftButton.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateButtonWidth() }
        pclItemRightButton.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateButtonWidth() }
    }

    /**
     * Measured widths are 0 until layout has run, so before that the cap is 0.
     */
    private fun getMaxButtonsWidth() = pclItemTextTextView.width + pclItemMarkNewView.width
    /**
     * A button that is INVISIBLE or GONE counts as zero width.
     */
    private fun getButtonLeftWidth() =
        if (pclItemLeftButton.visibility == View.VISIBLE) pclItemLeftButton.width else 0

    private fun getButtonRightWidth() =
        if (pclItemRightButton.visibility == View.VISIBLE) pclItemRightButton.width else 0

    /**
     * Each button over half the limit is shrunk only when the pair overflows. For example, with
     * max 300, left 200 and right 180, the sum 380 exceeds 300 and both become 150. With left 100
     * and right 250, only right becomes 150. The new layout params cause another layout pass,
     * which runs this again, but the sum now fits, so nothing more changes.
     */
    private fun updateButtonWidth() {
        if (getButtonLeftWidth() + getButtonRightWidth() > getMaxButtonsWidth()) {
            if (getButtonLeftWidth() > getMaxButtonsWidth() / 2) {
                val params = pclItemLeftButton.layoutParams
                params.width = getMaxButtonsWidth() / 2
                pclItemLeftButton.layoutParams = params
            }
            if (getButtonRightWidth() > getMaxButtonsWidth() / 2) {
                val params = pclItemRightButton.layoutParams
                params.width = getMaxButtonsWidth() / 2
                pclItemRightButton.layoutParams = params
            }
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    @JvmOverloads
    fun setPCLMessage(
        actionDelegate: PCLActionDelegate,
        pclMessage: PCLMessage,
        pclActionCallback: PCLActionCallback? = object : PCLActionCallback {
            override fun onPCLClosed() {
                hide()
            }
        }
    ) {
        // Undoes an earlier hide(), since rows can be rebound.
        visibility = View.VISIBLE
        val pclListItemViewModel = PCLItemViewModel(actionDelegate, pclMessage,
            pclActionCallback, buttonTextColor, buttonTextHighlightColor, titleTextColor, importantTitleTextColor)
        setData(pclListItemViewModel)
        // The badge is redrawn on each bind that shows it. When it is not shown, the old
        // background stays, but setData has already made the view GONE.
        if (pclMessage.isShowNewBadge) {
            val bitmapDrawable = textBadgeCreator
                .createTriangleTextBadgeBitmap(
                    itemNewMarkSize, newMarkBackgroundColor, newMarkBackgroundTextColor
                )
            pclItemMarkNewView.background = BitmapDrawable(context.resources, bitmapDrawable)
        }

        if (this.pclMessage != pclMessage) {
            this.pclMessage = pclMessage
        }
    }

    /**
     * New click listeners replace the old ones, so clicks always act on the latest view model.
     */
    private fun setData(pclListItemViewModel: PCLItemViewModel) {
        pclItemMarkNewView.visibility = pclListItemViewModel.newBadgeVisibility
        imageDownloader.downloadImageUrl(pclItemImageView, pclListItemViewModel.imageUrl)
        pclItemTitleTextViews.text = pclListItemViewModel.titleText
        pclItemTextTextView.text = pclListItemViewModel.textText
        pclItemTitleTextViews.setTextColor(pclListItemViewModel.titleTextColor)
        pclItemLeftButton.setOnClickListener { pclListItemViewModel.onLeftButtonClicked() }
        pclItemLeftButton.text = pclListItemViewModel.leftButtonText
        pclItemLeftButton.setTextColor(pclListItemViewModel.leftButtonTextColor)
        pclItemLeftButton.visibility = pclListItemViewModel.leftButtonVisibility
        pclItemRightButton.setOnClickListener { pclListItemViewModel.onRightButtonClicked() }
        pclItemRightButton.text = pclListItemViewModel.rightButtonText
        pclItemRightButton.setTextColor(pclListItemViewModel.rightButtonTextColor)
        pclItemRightButton.visibility = pclListItemViewModel.rightButtonVisibility
    }
}
