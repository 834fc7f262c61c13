/*
 * Adapts a Picasso Target to one ImageView and a callback; the callback runs only after a bitmap
 * is set, never on failure or while preparing. Picasso keeps only a weak reference to a Target, so
 * the caller must hold this object until the load ends.
 */
package com.meltarix.android.pcl.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Shows a loaded image in the view and then calls [onImageLoaded]; shows the placeholder while
 * loading, and keeps it when the load fails and there is no error drawable.
 */
class PCLImageLoadedTarget(
    private val imageView: ImageView,
    private val onImageLoaded: () -> Unit
) : Target {

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        imageView.setImageBitmap(bitmap)
        onImageLoaded()
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        errorDrawable?.let { imageView.setImageDrawable(it) }
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        imageView.setImageDrawable(placeHolderDrawable)
    }
}
