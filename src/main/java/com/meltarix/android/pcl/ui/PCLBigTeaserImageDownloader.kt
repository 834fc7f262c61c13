/*
 * Loads teaser images into an ImageView with Picasso, falling back to the constructor's drawable
 * resources when a URL is null. For an image URL, a first request with the default background as
 * placeholder goes into a PCLImageLoadedTarget, whose callback reloads the same URL resized to a
 * square and places it into the view; drawCircle instead sets a circular text badge drawable.
 */
package com.meltarix.android.pcl.ui

import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.meltarix.android.pcl.R
import com.meltarix.android.pcl.textbadgedrawable.CircleTextBadgeCreator

class PCLBigTeaserImageDownloader(
    private val defaultBgImageRes: Int,
    private val defaultBgIconRes: Int = R.drawable.ic_teaser_photoupload_white_96dp,
    private val circleBgColor: Int = R.color.pcl_teaser_circle_background_default,
    private val circleTextColor: Int = R.color.pcl_teaser_circle_text_default) {

    /**
     * Reassigned by each loadImage call with a non-null URL, so only the latest target is held
     * here.
     */
    private lateinit var pclImageLoadedTarget : PCLImageLoadedTarget
    private val picasso: Picasso = Picasso.get()

    fun loadImage(imageView: ImageView, imageUrl: String?) {
        if (imageUrl != null) {
                pclImageLoadedTarget = PCLImageLoadedTarget(imageView, {
                    // Uses the larger side for a square size, e.g. a 300x200 view gives 300x300.
                    val max = Math.max(imageView.height, imageView.width)
                    picasso.load(imageUrl).resize(max, max).into(imageView)
                })
                picasso.load(imageUrl).apply {
                    placeholder(defaultBgImageRes)
                }.into(pclImageLoadedTarget)
        } else {
            imageView.setImageResource(defaultBgImageRes)
        }
    }

    fun loadIcon(imageView: ImageView, iconUrl: String?) {
        if (iconUrl != null) {
            picasso.load(iconUrl).fit().into(imageView)
        } else {
            imageView.setImageResource(defaultBgIconRes)
        }
    }

    fun drawCircle(imageView: ImageView, circleRadius: Float) {
        val textBadgeCreator = CircleTextBadgeCreator(imageView.context,
                R.string.teaser_circle_text,
                defaultBgImageRes,
                circleBgColor,
                circleTextColor,
                defaultBgIconRes)
        // toInt truncates the radius, e.g. 12.9f becomes 12.
        imageView.setImageDrawable(textBadgeCreator.createBigTeaserImage(imageView.resources, circleRadius.toInt()))
    }
}
