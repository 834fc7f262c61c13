/*
 * Stand-in for the recyclerview-fastscroll library (not served by the registry): only the members
 * that the cloud module's timeline calls. Dragging the handle scrolls the list to the same
 * fraction of its length and shows the section title of that place in the bubble.
 */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * A handle beside a list that follows its scrolling and can be dragged.
 */
public class FastScroller extends LinearLayout {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ScrollerViewProvider viewProvider;

    public FastScroller(Context context, AttributeSet attrs) {
        // Unlike the library's scroller, this constructor reads no style attributes and installs
        // no default view provider, so setViewProvider must be called before any handle shows or
        // any touch is handled.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public void setViewProvider(ScrollerViewProvider viewProvider) {
        removeAllViews();
        this.viewProvider = viewProvider;
        viewProvider.createViews(this);
        viewProvider.getBubbleView().setVisibility(View.INVISIBLE);
        addView(viewProvider.getBubbleView());
        addView(viewProvider.getHandleView());
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (viewProvider != null && !viewProvider.getHandleView().isSelected()) {
                    // Only vertical scrolling is followed here, while the library's scroller can
                    // also follow a horizontal list.
                    int range = view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
                    float fraction = range > 0 ? view.computeVerticalScrollOffset() / (float) range : 0f;
                    moveHandle(fraction);
                }
            }
        });
    }

    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewProvider == null || recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        View handle = viewProvider.getHandleView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle.setSelected(true);
                viewProvider.onHandleGrabbed();
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                viewProvider.onHandleReleased();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(float y) {
        float fraction = getHeight() > 0 ? Math.max(0f, Math.min(1f, y / getHeight())) : 0f;
        int count = recyclerView.getAdapter().getItemCount();
        int position = Math.min(count - 1, (int) (fraction * count));
        if (position < 0) {
            return;
        }
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (recyclerView.getAdapter() instanceof SectionTitleProvider) {
            viewProvider.getBubbleView().setText(((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(position));
        }
        moveHandle(fraction);
    }

    private void moveHandle(float fraction) {
        View handle = viewProvider.getHandleView();
        float top = fraction * (getHeight() - handle.getHeight());
        handle.setY(top);
        viewProvider.getBubbleView().setY(top);
    }
}
