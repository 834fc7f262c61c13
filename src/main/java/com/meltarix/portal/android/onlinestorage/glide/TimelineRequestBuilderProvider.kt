/*
 * Creates one set of Glide request options when constructed and applies it to every URL it loads.
 * All timeline thumbnails therefore share the same placeholder, error image, size, crop and decode
 * format. The request manager is bound to the given fragment, so its loads follow that fragment's
 * lifecycle.
 */
package com.meltarix.portal.android.onlinestorage.glide

import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Builds the Glide requests of the photo timeline cells: square thumbnails of the grid size,
 * centre-cropped, with the placeholder shown until and unless the image arrives. Devices with
 * little power decode in the smaller RGB_565 format.
 */
class TimelineRequestBuilderProvider(fragment: Fragment, isHighPerformingDevice: Boolean) {

    val requestManager: RequestManager = Glide.with(fragment)

    /**
     * Read once, in pixels for the current screen density; the options below use it as both width
     * and height.
     */
    val thumbnailDesiredSize: Int = fragment.resources.getDimensionPixelSize(R.dimen.file_grid_thumb_size)

    val placeholderResId: Int = R.drawable.cloud_timeline_placeholder

    /**
     * override with one value asks for a square of that many pixels per side, and centerCrop fills
     * the square by cutting off the longer edge. RGB_565 uses 2 bytes per pixel against 4 for
     * ARGB_8888.
     */
    private val requestOptions = RequestOptions()
        .placeholder(placeholderResId)
        .error(placeholderResId)
        .override(thumbnailDesiredSize)
        .centerCrop()
        .format(if (isHighPerformingDevice) DecodeFormat.PREFER_ARGB_8888 else DecodeFormat.PREFER_RGB_565)

    fun provideTimelineRequestBuilder(url: String?): RequestBuilder<Drawable> {
        // Each call returns a new request that the caller still has to start with into().
        return requestManager.load(url).apply(requestOptions)
    }
}
