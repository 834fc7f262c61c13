/*
 * Draws year labels along the right edge of this view as bitmaps, all rendered from one inflated
 * TextView. submitState replaces the sorted year-to-position map, drops the cached labels and
 * invalidates. onDraw rebuilds the labels only when the list is empty, and onSizeChanged empties
 * it so positions are recomputed for the new height. The TextView is created in
 * onAttachedToWindow, so labels can only be built after the view is attached.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meltarix.portal.android.lib.util.DeviceUtils
import com.meltarix.portal.android.onlinestorage.module.R

import java.util.TreeMap

/**
 * Draw year labels in corresponding positions using Bitmaps.
 * State management.
 */
class LegendOverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    companion object {
        const val MIN_NUMBER_OF_YEARS_FOR_LEGEND = 3
    }

    private val drawPaint = Paint()

    private val marginRightDp = DeviceUtils.dpToPx(context, 48f).toFloat()
    private var marginTopAndBottomDp = DeviceUtils.dpToPx(context, 40f).toFloat()

    private lateinit var view: TextView

    private val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val yearsToPosition = TreeMap<String, Float>()
    private val labels = mutableListOf<Label>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // One TextView is reused for every year: its text is swapped and it is drawn into a fresh
        // bitmap each time.
        view = inflateLegendItemView()
    }

    private fun inflateLegendItemView(): TextView {
        return (layoutInflater.inflate(R.layout.cloud_item_timeline_legend, parent as ViewGroup, false) as TextView)
            .apply {
                measureView(this)
            }
    }

    private fun measureView(resultView: TextView) {
        val params = resultView.layoutParams
        // The inflated layout params' width and height are applied as exact measure specs, so
        // every label bitmap gets that measured size.
        val widthMeasureMode: Int = View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY)
        val heightMeasureMode: Int = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)

        resultView.measure(widthMeasureMode, heightMeasureMode)
        resultView.layout(0, 0, resultView.measuredWidth, resultView.measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Labels are rebuilt lazily after submitState or a size change has cleared them. If no
        // year passes the filter, the rebuild runs again on every draw.
        if (labels.isEmpty()) {
            createLabelsWithPositions()
        }

        // If fewer than three labels survive the overlap filter, nothing is drawn.
        if (labels.size >= MIN_NUMBER_OF_YEARS_FOR_LEGEND) {
            with(labels) {
                forEach { label ->
                    canvas.drawBitmap(label.bitmap, label.leftPosition, label.topPosition, drawPaint)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        labels.clear()
    }

    private fun createLabelsWithPositions() {
        // Starts at MAX_VALUE so the first label always passes the spacing check against a
        // previous label.
        var previousTopPosition = Float.MAX_VALUE
        yearsToPosition.forEach { (year, position) ->
            view.text = year

            val bitmap = loadBitmapFromView(view)

            // Position 0 sits at half the margin. Other positions are a fraction of the height
            // inside the margins: with a margin of 40 and a height of 1000, position 0.5 gives 40
            // + 920 * 0.5 = 500.
            val topPosition = if (position == 0f) {
                marginTopAndBottomDp / 2
            } else {
                marginTopAndBottomDp + ((height.toFloat() - 2 * marginTopAndBottomDp) * position)
            }
            // Right-aligns the bitmap, leaving marginRightDp of space to the edge.
            val leftPosition = width - (bitmap.width + marginRightDp)

            // A label at position 0 is always kept. Any other label is kept only if it sits more
            // than one bitmap height above the last kept label (previous top 500 and bitmap height
            // 30 require a top below 470), and if it clears the top band plus one bitmap height.
            if (position == 0f ||
                ((previousTopPosition - bitmap.height > topPosition) &&
                        (topPosition > marginTopAndBottomDp / 2 + bitmap.height))
            ) {
                labels.add(Label(bitmap, topPosition, leftPosition))
                previousTopPosition = topPosition
            }
        }
    }

    /**
     * Update the state that is send from [com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.FrameFastScrollView].
     *
     * @param state legend control state
     */
    fun submitState(state: LegendState) {
        labels.clear()
        yearsToPosition.clear()
        // The TreeMap iterates years in ascending string order, which is the order
        // createLabelsWithPositions compares neighbouring labels in.
        yearsToPosition.putAll(state.positionToYear)

        invalidate()
    }

    private fun loadBitmapFromView(v: View): Bitmap {
        // The bitmap takes the view's measured size, so measureView must have run first.
        val b = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_4444)
        val c = Canvas(b)
        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(c)
        return b
    }

    data class Label(
        val bitmap: Bitmap,
        val topPosition: Float,
        val leftPosition: Float
    )
}
