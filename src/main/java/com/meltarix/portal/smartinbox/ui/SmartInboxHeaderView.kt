/*
 * Compound header view that inflates its layout into itself, fills its background grey and reads
 * two optional styled attributes for the label's text and rounded background. The right side is
 * driven only through setState, which hands each HeaderState to a private method. That method sets
 * the right text's visibility, text, click handling and color, together with the spinner's
 * visibility. Only Loading shows the spinner, and only Link makes the right text clickable. The
 * label's click listener is set separately and no state change touches it.
 */
package com.meltarix.portal.smartinbox.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.meltarix.portal.smartinbox.ui.HeaderState.Empty
import com.meltarix.portal.smartinbox.ui.HeaderState.Link
import com.meltarix.portal.smartinbox.ui.HeaderState.Loading
import com.meltarix.portal.smartinbox.ui.HeaderState.MultiShipment

import de.melvovel.mobile.android.mail.R

class SmartInboxHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val labelTextView: TextView
    private val rightTextView: TextView

    private val circularProgressBar: ProgressBar

    init {
        // Attaching to this view (third argument true) makes the inflated children its own, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_smart_inbox_header, this, true)

        setBackgroundColor(ContextCompat.getColor(context, R.color.general_grey_C_L94))

        labelTextView = findViewById(R.id.labelTextView)
        rightTextView = findViewById(R.id.rightTextView)
        circularProgressBar = findViewById(R.id.circularProgressBar)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                com.meltarix.portal.mail.R.styleable.SmartInboxHeaderView,
                defStyleAttr,
                -1
            )
            // styleable index 1: label text, index 0: label background
            val labelTextRes: Int =
                typedArray.getResourceId(1, -1)
            val labelBackground: Int =
                typedArray.getResourceId(0, -1)
            typedArray.recycle()
            // -1 is the default passed to getResourceId, so it means the attribute was not set and
            // the layout's own label text stays.
            if (labelTextRes != -1) {
                labelTextView.setText(labelTextRes)
            }

            if (labelBackground != -1) {
                setLabelBackground(labelBackground)
            }
        }

        // MULTIPLY mode blends the loading color into the indeterminate drawable, tinting the
        // spinner.
        circularProgressBar.indeterminateDrawable
            .setColorFilter(ContextCompat.getColor(context, R.color.tnt_loading_color), PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Fills a rounded shape with the given color. On Lollipop and later the shape is wrapped in a
     * RippleDrawable that uses it as both content and mask, so the ripple stays inside the rounded
     * corners and shows as a darker shade of the fill.
     */
    private fun setLabelBackground(@ColorRes normalColorRes: Int) {
        val normalColor: Int = ContextCompat.getColor(context, normalColorRes)
        val shape = GradientDrawable()
        val radii = FloatArray(DEFAULT_BACKGROUND_CORNER_RADII.size)

        for (i in radii.indices) {
            radii[i] = DEFAULT_BACKGROUND_CORNER_RADII[i].toFloat()
        }
        shape.cornerRadii = radii

        shape.setColor(normalColor)

        labelTextView.background =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                RippleDrawable(
                    ColorStateList.valueOf(manipulateColor(normalColor, DEFAULT_BACKGROUND_RIPPLE_COLOR_FACTOR)),
                    shape,
                    shape
                )
            } else {
                shape
            }
    }

    /**
     * Scales each RGB channel by factor while keeping alpha, clamping at 255 for factors above
     * one; with 0.8, red 200, green 100, blue 50 becomes 160, 80, 40.
     */
    private fun manipulateColor(color: Int, factor: Float): Int {
        val a: Int = Color.alpha(color)
        val r: Int = Math.round(Color.red(color) * factor)
        val g: Int = Math.round(Color.green(color) * factor)
        val b: Int = Math.round(Color.blue(color) * factor)
        return Color.argb(a, Math.min(r, 255), Math.min(g, 255), Math.min(b, 255))
    }

    /**
     * The label only reacts to touch after this call enables clicking and focus, and no state
     * change resets it.
     */
    fun setOnLabelClickListener(onViewClickListener: View.OnClickListener) {
        with(labelTextView) {
            isClickable = true
            isFocusable = true
            setOnClickListener(onViewClickListener)
        }
    }

    /**
     * Each state method sets the right text's visibility, click handling, listener and color
     * itself, so states can follow one another in any order; Loading leaves the previous text in
     * place but hidden.
     */
    fun setState(headerState: HeaderState) {
        when (headerState) {
            is Empty -> setHeaderEmptyState()
            is Loading -> setLoadingState()
            is Link -> setLinkState(headerState)
            is MultiShipment -> setMultiShipmentState(headerState)
        }
    }

    private fun setHeaderEmptyState() {
        with(rightTextView) {
            visibility = View.GONE
            text = ""
            isClickable = false
            isFocusable = false
            setOnClickListener(null)
            setTextColor(ContextCompat.getColor(context, R.color.smart_drive_header_inactive_color))
        }
        circularProgressBar.visibility = View.GONE
    }

    private fun setLoadingState() {
        with(rightTextView) {
            visibility = View.GONE
            isClickable = false
            isFocusable = false
            setOnClickListener(null)
            setTextColor(ContextCompat.getColor(context, R.color.smart_drive_header_inactive_color))
        }
        circularProgressBar.visibility = View.VISIBLE
    }

    private fun setLinkState(headerState: Link) {
        with(rightTextView) {
            visibility = View.VISIBLE
            setText(headerState.linkTextRes)
            isClickable = true
            isFocusable = true
            setOnClickListener(headerState.onViewClickListener)
            setTextColor(ContextCompat.getColor(context, R.color.smart_drive_header_active_color))
        }

        circularProgressBar.visibility = View.GONE
    }

    /**
     * linkTextRes is used as a format string with the count as its argument, so a count of 3 is
     * substituted into its placeholder; the text is shown but not clickable.
     */
    private fun setMultiShipmentState(headerState: MultiShipment) {
        with(rightTextView) {
            visibility = View.VISIBLE
            text = context.getString(headerState.linkTextRes, headerState.numberOfShipments)

            isClickable = false
            isFocusable = false
            setOnClickListener(null)
            setTextColor(ContextCompat.getColor(context, R.color.smart_drive_header_inactive_color))
        }
        circularProgressBar.visibility = View.GONE
    }

    companion object {
        /**
         * Radii are given in pixels and copied one by one into the float array that
         * GradientDrawable takes.
         */
        private val DEFAULT_BACKGROUND_CORNER_RADII = intArrayOf(24, 24, 24, 24, 24, 24, 24, 24, 24, 24)
        /**
         * Multiplier for the ripple color; values below one darken the fill color.
         */
        private const val DEFAULT_BACKGROUND_RIPPLE_COLOR_FACTOR = 0.8f
    }
}
