package com.meltarix.android.pcl.textbadgedrawable

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat

/**
 * Creates a circle based text badge drawable.
 */
class CircleTextBadgeCreator(
    private val context: Context,
    private val textRes: Int,
    private val defaultBgImageRes: Int,
    private val circleBgColor: Int,
    private val circleTextColor: Int,
    private val defaultIconRes: Int
) : TextBadgeCreator(context, textRes) {

    /**
     * Creates a circle background icon for the big product communication teaser view.
     *
     * @param resources the resources needed to create the drawable
     * @param imageSize the image dimension in pixel
     * @return A drawable badge with a background and a colored text
     */
    fun createBigTeaserImage(resources: Resources, imageSize: Int): BitmapDrawable {
        // Radius is the full image width with the text on the center diagonal, e.g. 200 px gives a
        // 200 px radius quarter circle.
        val bitmap = getCircularTextBadgeBitmap(imageSize, 1f, 0f)
        return BitmapDrawable(resources, bitmap)
    }

    private fun getCircularTextBadgeBitmap(canvasSize: Int, circleRadiusPercent: Float, relativeOffsetFromCenter: Float): Bitmap {
        // ARGB_4444 keeps alpha so the area outside the sector stays transparent.
        val output = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(output)

        val textBackgroundColor = getColor(circleBgColor)
        // The radius is a fraction of the width, so 1f fills the square from the top-left corner.
        val radius = circleRadiusPercent * output.width

        paintCircleSectorInCanvas(canvas, textBackgroundColor, radius)
        // At -45 degrees the text runs up along the diagonal through the sector.
        drawRotatedTextInCanvas(canvas, -45f, getColor(circleTextColor), relativeOffsetFromCenter)

        return output
    }

    private fun getColor(color: Int): Int = ContextCompat.getColor(context, color)

    private fun paintCircleSectorInCanvas(canvas: Canvas, color: Int, circleRadius: Float) {
        val mPaint = Paint(ANTI_ALIAS_FLAG)
        mPaint.color = color

        val arcRect = RectF()
        // The rect is centered on the top-left origin, so the 0 to 90 degree arc is the quarter
        // inside the canvas.
        arcRect.set(-circleRadius, -circleRadius, circleRadius, circleRadius)
        canvas.drawArc(arcRect, 0f, 90f, true, mPaint)
    }
}
