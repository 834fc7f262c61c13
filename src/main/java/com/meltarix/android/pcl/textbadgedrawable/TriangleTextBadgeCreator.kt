package com.meltarix.android.pcl.textbadgedrawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Path

/**
 * Creates a Triangle Shaped text badge.
 */
class TriangleTextBadgeCreator(
    @Suppress("unused")
    private val context: Context,
    private val textRes: Int
) : TextBadgeCreator(context, textRes) {

    /**
     * Creates a triangle shaped text badge bitmap for all list items.
     *
     * @param canvasSize the image dimension in pixel
     * @param backgroundColor the background color of the triangle shaped badge
     * @param textColor the text color
     * @return A bitmap badge with a background and a colored text
     */
    fun createTriangleTextBadgeBitmap(canvasSize: Int, backgroundColor: Int, textColor: Int): Bitmap {
        val output = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(output)

        paintTriangleBadgeInCanvas(canvas, backgroundColor)
        // 0.25 moves the text toward the top-right corner, where the triangle is filled.
        drawRotatedTextInCanvas(canvas, 45f, textColor, 0.25f)

        return output
    }

    private fun paintTriangleBadgeInCanvas(canvas: Canvas, color: Int) {
        val mPaint = Paint(ANTI_ALIAS_FLAG)
        mPaint.color = color
        val triangle = Path()
        // From the top-left corner the path goes to bottom-right, then up to top-right, filling
        // the upper-right half.
        triangle.rLineTo(canvas.width.toFloat(), canvas.height.toFloat())
        triangle.rLineTo(0f, -canvas.height.toFloat())
        triangle.close()

        canvas.drawPath(triangle, mPaint)
    }
}
