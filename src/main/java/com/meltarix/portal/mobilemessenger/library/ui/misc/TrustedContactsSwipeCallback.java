/*
 * Lets the user swipe a trusted-contact row toward the end edge to remove it, and paints a
 * backdrop behind the moving row. The paints, the tinted icon bitmap and its padding are built
 * once in the constructor, before any drawing. onChildDraw then reuses them on every frame of the
 * swipe, and onSwiped passes the row's adapter position to the TrustedUserActionsCallback.
 */
package com.meltarix.portal.mobilemessenger.library.ui.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.mobilemessenger.library.R;
import com.meltarix.portal.mobilemessenger.library.ui.fragments.TrustedUserActionsCallback;
import com.meltarix.portal.mobilemessenger.library.utils.BitmapUtils;
import com.meltarix.portal.mobilemessenger.library.utils.Utils;

public class TrustedContactsSwipeCallback extends ItemTouchHelper.SimpleCallback {

  private final TrustedUserActionsCallback callback;

  private Paint actionsBackgroundRectPaint;
  private Paint bitmapPaint;
  private Paint itemBackgroundPaint;
  private Bitmap trustedIconBmp;
  private int iconPadding;

  public TrustedContactsSwipeCallback(Context context, TrustedUserActionsCallback callback) {
    // Zero drag flags mean rows cannot be dragged; END is the only swipe direction accepted.
    super(0, ItemTouchHelper.END);
    this.callback = callback;
    initDrawingItems(context);
  }

  private void initDrawingItems(Context context) {
    actionsBackgroundRectPaint = new Paint();
    actionsBackgroundRectPaint.setColor(ContextCompat.getColor(context,
              Utils.getThemeResId(context, R.attr.regularActionColor)));

    itemBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    itemBackgroundPaint.setColor(Color.WHITE);

    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // SRC_IN keeps the bitmap's alpha but replaces its colour, so the icon is drawn in the theme's
    // badge text colour whatever colour the drawable has.
    bitmapPaint.setColorFilter(
            new PorterDuffColorFilter(Utils.getThemeColor(context, R.attr.badgeTextColor),
                  PorterDuff.Mode.SRC_IN));

    trustedIconBmp = BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(context,
                R.drawable.ic_untrusted_seal));

    iconPadding = context.getResources().getDimensionPixelSize(R.dimen.margin_medium);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
    return false;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    // The removal itself is left to the callback; this class only reports which adapter position
    // was swiped.
    callback.onRemoveTrustedUser(viewHolder.getAdapterPosition());
  }

  @Override
  public void onChildDraw(@NonNull Canvas c,
                          @NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          float dX,
                          float dY,
                          int actionState,
                          boolean isCurrentlyActive) {

    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    final View itemView = viewHolder.itemView;
    // Top offset that centres the icon vertically in the row. For a 120 px row and a 48 px bitmap
    // this is (120 - 48) / 2 = 36, then shifted down by the row's top.
    int translateXRightY = (int) (itemView.getHeight() - trustedIconBmp.getHeight()) / 2;
    translateXRightY += itemView.getTop();
    // Only a positive dX, with the row moving right, gets a backdrop; at dX 0 or below nothing
    // extra is drawn.
    if (dX > 0) {
      // Right edge of the revealed area. With the row's left at 0 and dX 200, the action colour
      // fills x 0 to 200 and white fills from 200 to the row width.
      float clamped = dX + itemView.getLeft();
      c.drawRect(0, itemView.getTop(), clamped, itemView.getBottom(), actionsBackgroundRectPaint);
      // draw a rect of the drawing item background color covering the border of the bottom of the actions view
      c.drawRect(clamped, itemView.getTop(), itemView.getWidth(), itemView.getBottom(),
          itemBackgroundPaint);
      // Drawn after both rectangles so it lies over them, at a fixed iconPadding from the left
      // edge rather than following dX.
      c.drawBitmap(trustedIconBmp, iconPadding, translateXRightY, bitmapPaint);
    }
  }
}
