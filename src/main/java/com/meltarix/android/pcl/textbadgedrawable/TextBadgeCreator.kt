/*
 * Base for the badge creators: it loads the text once from a string resource and draws it rotated
 * on a square canvas. The font size starts as a fraction of the canvas width, then shrinks until
 * the text fits within the allowed width. Subclasses paint their shape first and then call
 * drawRotatedTextInCanvas. The canvas is saved before the rotation and restored afterwards, so the
 * rotation does not carry over to later drawing.
 */
package com.meltarix.android.pcl.textbadgedrawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Rect
import android.graphics.Typeface
import kotlin.math.abs
import kotlin.math.max

abstract class TextBadgeCreator(context: Context, private val textRes: Int) {

    private val text: String = context.getString(textRes)

    /**
     * Draws rotated text for a given canvas.
     * The text is centered along the x axis.
     *
     * @param canvas the canvas to draw the text
     * @param rotationAngle text rotation in degree
     * @param textColor argb-color
     * @param relativeOffsetFromCenter the text offsets from the horizontal center
     */
    open fun drawRotatedTextInCanvas(
        canvas: Canvas,
        rotationAngle: Float,
        textColor: Int,
        relativeOffsetFromCenter: Float
    ) {
        val mPaint = Paint(ANTI_ALIAS_FLAG)
        mPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        // On a 200 px canvas the font starts at 50.
        mPaint.textSize = canvas.width * TEXT_SIZE_TO_BADGE_RADIUS_SCALE
        mPaint.color = textColor

        // With width 200 and offset 0.25, X is 125. A positive angle puts Y at 75 and any other
        // angle puts it at 125.
        val textRotationCenterX = canvas.width * (1 + relativeOffsetFromCenter) / 2
        val textRotationCenterY: Float = if (rotationAngle > 0) {
            (1 - relativeOffsetFromCenter) * canvas.width / 2
        } else {
            canvas.width * (1 + relativeOffsetFromCenter) / 2
        }

        var textWidth = getTextWidthFor(mPaint, text)

        // An offset of 0.25 leaves 0.7 of the width, or 140 px on a 200 px canvas. The max below
        // never lets that fall under 0.1.
        val maxPercentageForText = MAX_PERCENTAGE_FOR_TEXT - abs(relativeOffsetFromCenter)

        while (textWidth > canvas.width * max(0.1, maxPercentageForText)) {
            // Shrinks in steps of 2 until the measured width fits.
            mPaint.textSize = mPaint.textSize - TEXT_SIZE_SHRINK_INCREMENT
            textWidth = getTextWidthFor(mPaint, text)
        }

        canvas.save()
        canvas.rotate(rotationAngle, textRotationCenterX, textRotationCenterY)
        // The start x moves left by half the measured width, so the text is centred on the
        // rotation point, and y is its baseline.
        canvas.drawText(
            text,
            textRotationCenterX - textWidth / 2,
            textRotationCenterY,
            mPaint
        )
        canvas.restore()
    }

    private fun getTextWidthFor(paint: Paint, text: String): Int {
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        // Measures the text's tight pixel bounds, not its advance width.
        return bounds.right - bounds.left
    }

    companion object {
        private const val TEXT_SIZE_TO_BADGE_RADIUS_SCALE = 0.25f
        private const val TEXT_SIZE_SHRINK_INCREMENT = 2f
        private const val MAX_PERCENTAGE_FOR_TEXT = 0.95
    }
}
