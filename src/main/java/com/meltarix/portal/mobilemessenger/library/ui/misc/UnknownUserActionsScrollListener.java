/*
 * Watches a RecyclerView's scrolling to publish whether it is moving and to toggle an unknown-user
 * actions view by vertical direction. Scroll-state changes feed the ScrollingContainerStateHolder.
 * Each non-zero vertical scroll updates the view's visibility, but only while Callbacks allows the
 * view to be shown.
 */
package com.meltarix.portal.mobilemessenger.library.ui.misc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.mobilemessenger.gateway.logger.LogUtils;

/**
 * RecyclerView.Scrollistener that observes scrolling and manages visibility of a unknown user actions
 * View.
 */
public class UnknownUserActionsScrollListener extends RecyclerView.OnScrollListener {

  private static final String TAG = "UnknownUserActionsScrollListener";

  private final View unknownUserActionsView;
  private final Callbacks callbacks;
  private final ScrollingContainerStateHolder scrollingPublisher;

  public UnknownUserActionsScrollListener(View unknownUserActionsView,
                                          Callbacks callbacks,
                                          ScrollingContainerStateHolder scrollingPublisher) {
    this.unknownUserActionsView = unknownUserActionsView;
    this.callbacks = callbacks;
    this.scrollingPublisher = scrollingPublisher;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // DRAGGING and SETTLING count as scrolling and IDLE does not, so a change from DRAGGING to
    // SETTLING publishes true twice.
    final boolean scrolling = newState == RecyclerView.SCROLL_STATE_SETTLING
        || newState == RecyclerView.SCROLL_STATE_DRAGGING;

    LogUtils.d(TAG, "Scrolling set to " + scrolling);

    // publish the scrolling state
    scrollingPublisher.publish(scrolling);
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if(dy != 0) {
      // hide/show the unknown user actions, based on scrolling direction
      updateUnknownUserActionsViewVisibility(dy < 0);
    }
  }

  private void updateUnknownUserActionsViewVisibility(boolean visible) {
    if(callbacks.shouldDisplayUnknownUserActions()) {
      // The flag arrives as dy < 0. Scrolling toward the top therefore hides the view (INVISIBLE,
      // which keeps its layout space), and scrolling down shows it. When Callbacks answers false,
      // visibility is not touched at all.
      unknownUserActionsView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }
  }

  public interface Callbacks {
    boolean shouldDisplayUnknownUserActions();
  }
}
