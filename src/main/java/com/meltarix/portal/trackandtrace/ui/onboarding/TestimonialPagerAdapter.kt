/*
 * Supplies the testimonial pager with inflated item views and cycles endlessly through the given
 * list. Each page inflates the item layout, fills it from the Testimony at the wrapped position
 * and adds it to the container. The view itself is the page key, which isViewFromObject compares
 * by identity and destroyItem removes.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import de.melvovel.mobile.android.mail.R
import android.widget.ImageView
import android.widget.TextView

internal class TestimonialPagerAdapter(private val data: List<Testimony>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        // The modulo maps huge positions back into the list, e.g. size 3 and position 7 give index
        // 1; an empty list throws ArithmeticException.
        val modelObject = data[position % data.size]

        val inflater = LayoutInflater.from(collection.context)
        // Inflated unattached so it can be added explicitly below and returned as the page key.
        val layout = inflater.inflate(R.layout.track_and_trace_testimony_item, collection, false) as ViewGroup
        setUpTestimonialIn(layout, modelObject)

        collection.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    private fun setUpTestimonialIn(itemView: View, testimonial: Testimony) = with(itemView) {
        val onboarding_testimonial_photo = findViewById<ImageView>(R.id.onboarding_testimonial_photo)
        val onboarding_testimonial_name = findViewById<TextView>(R.id.onboarding_testimonial_name)
        val onboarding_testimonial_text = findViewById<TextView>(R.id.onboarding_testimonial_text)

        // A missing photo or text becomes INVISIBLE and keeps its space, while a missing name
        // becomes GONE and collapses.
        onboarding_testimonial_photo.visibility = if (testimonial.hasPhoto) View.VISIBLE else View.INVISIBLE
        if (testimonial.hasPhoto) onboarding_testimonial_photo.setImageResource(testimonial.photoRes)

        onboarding_testimonial_name.visibility = if (testimonial.hasName) View.VISIBLE else View.GONE
        if (testimonial.hasName) onboarding_testimonial_name.text = testimonial.name

        onboarding_testimonial_text.visibility = if (testimonial.hasText) View.VISIBLE else View.INVISIBLE
        if (testimonial.hasText) onboarding_testimonial_text.text = testimonial.text
    }

    // Effectively endless paging; positions wrap around the data list.
    override fun getCount() = Integer.MAX_VALUE
}
