/*
 * Holds one drop-down row. bind fills the icon and label from a SpinnerItemModel and styles the
 * arrow by adapter position, and showIcon toggles the icon. A view click reports the current
 * adapter position to whichever ClickListener was last set, which the adapter replaces on every
 * bind.
 */
package com.meltarix.portal.android.onlinestorage.shares.spinner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.module.R;

public class SpinnerViewHolder extends RecyclerView.ViewHolder {

    private final ImageView ivArrow;
    private final ImageView ivIcon;
    private final TextView tvText;
    private ClickListener clickListener;

    public SpinnerViewHolder(@NonNull View itemView) {
        super(itemView);

        ivIcon = itemView.findViewById(R.id.iv_dropdown_image);
        ivArrow = itemView.findViewById(R.id.iv_dropdown_arrow);
        tvText = itemView.findViewById(R.id.tv_dropdown_label);
    }

    public void bind(SpinnerItemModel model) {
        ivIcon.setImageResource(model.getIconRes());
        tvText.setText(model.getTitle());
        int pos = getAdapterPosition();
        // Only row 0 keeps the arrow, turned 180 degrees; later rows hide it entirely.
        ivArrow.setVisibility(pos > 0 ? View.GONE : View.VISIBLE);
        ivArrow.setRotation(pos == 0 ? 180 : 0);
    }

    void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    void initClickListener() {
        // Reads the position when the click happens, not at bind time, and ignores clicks while
        // the holder has no adapter position.
        itemView.setOnClickListener(v -> {
            final int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && clickListener != null) {
                clickListener.onClick(pos);
            }
        });
    }

    void showIcon(boolean visible) {
        // INVISIBLE keeps the icon's layout space, unlike the GONE used for the arrow.
        ivIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public interface ClickListener {
        void onClick(int pos);
    }
}
