/*
 * Parses the text and returns a builder already holding its scheme, path and query.
 */
package com.meltarix.android.pcl.ui

import android.net.Uri

/**
 * Gives a builder that starts from the given action URI.
 */
class UriBuilderWrapper {

    fun provideUriBuilder(uri: String): Uri.Builder = Uri.parse(uri).buildUpon()
}
