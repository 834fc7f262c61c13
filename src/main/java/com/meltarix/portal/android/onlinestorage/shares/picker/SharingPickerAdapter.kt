/*
 * Shows picker items in a grid-item layout and forwards taps to a listener. setItems replaces the
 * whole list and redraws it. setOnPickerItemClickListener must run before any tap, since the
 * listener is lateinit.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.module.R

class SharingPickerAdapter : RecyclerView.Adapter<SharingPickerItemViewHolder>() {
    private var pickerItems = ArrayList<PickerItem>()
    private lateinit var onPickerItemClickListener: OnPickerItemClickListener

    fun setItems(items: List<PickerItem>) {
        // Clears and refills the same list in place, so the caller's list is copied rather than
        // kept.
        pickerItems.clear()
        pickerItems.addAll(items)
        notifyDataSetChanged()

    }

    fun setOnPickerItemClickListener(onPickerItemClickListener: OnPickerItemClickListener) {
        this.onPickerItemClickListener = onPickerItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharingPickerItemViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.grid_item_app_picker, parent, false)
        val title: TextView = view.findViewById(R.id.tv_title)
        val icon: ImageView = view.findViewById(R.id.iv_icon)

        return SharingPickerItemViewHolder(view, title, icon)
    }

    override fun getItemCount(): Int {
        return pickerItems.size
    }

    override fun onBindViewHolder(holder: SharingPickerItemViewHolder, position: Int) {
        holder.title.text = pickerItems[position].title
        holder.icon.setImageDrawable(pickerItems[position].iconDrawable)

        // The click reports the item at the position captured when this holder was bound.
        holder.itemView.setOnClickListener {
            onPickerItemClickListener?.run {
                onPickerItemClickListener.onPicketItemClicked(pickerItems[position])
            }
        }
    }
}
