package com.meltarix.android.pcl.ui

import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Picasso

class PCLItemImageDownloader {
    private val picasso: Picasso = Picasso.get()

    fun downloadImageUrl(view: ImageView, imageUrl: String?) {
        // Any URL starting with "http" also matches "https". URLs matching neither prefix clear
        // the view.
        if (imageUrl != null && imageUrl.startsWith("http")) {
            picasso.load(imageUrl).into(view)
        } else if (imageUrl != null && imageUrl.startsWith("local-res://")) {
            // "local-res://" URLs name a drawable bundled with the app
            val context = view.context
            picasso.cancelRequest(view)
            view.setImageResource(getDrawableResourceId(context, imageUrl.removePrefix("local-res://")))
        } else {
            picasso.cancelRequest(view)
            view.setImageDrawable(null)
        }
    }

    /**
     * getIdentifier returns 0 when no drawable with that name exists in the app package.
     */
    private fun getDrawableResourceId(context: Context, drawableName: String): Int {
        return context.resources.getIdentifier(drawableName, "drawable", context.packageName)
    }
}
