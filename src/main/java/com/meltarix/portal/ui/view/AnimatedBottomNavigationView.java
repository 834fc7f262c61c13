/*
 * Wraps a BottomNavigationView inflated from its own layout. It slides the whole container down by
 * its height to hide it and back to zero to show it. The hidden flag changes at once, before the
 * animation, while listeners hear about the change only when the animation ends. Menu, selection
 * and item listener calls pass straight to the inner view.
 */
package com.meltarix.portal.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom navigation of the host screen; it slides out of view and back and tells its listeners
 * when it has done so.
 */
public class AnimatedBottomNavigationView extends LinearLayout {

    /**
     * Milliseconds for each slide.
     */
    private static final int ANIMATION_DURATION = 200;

    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;

    /**
     * Each listener is added at most once, as checked by equals.
     */
    private final List<BottomNavigationStateListener> listeners = new ArrayList<>();
    private boolean hidden;

    public AnimatedBottomNavigationView(Context context) {
        this(context, null);
    }

    public AnimatedBottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Must inflate into this layout before ButterKnife.bind, because bind looks for
        // bottomNavigationView among this view's children.
        LayoutInflater.from(context).inflate(R.layout.animated_bottom_navigation_view, this, true);
        ButterKnife.bind(this);
    }

    public void addBottomNavigationStateListener(BottomNavigationStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeBottomNavigationStateListener(BottomNavigationStateListener listener) {
        listeners.remove(listener);
    }

    public void setOnNavigationItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener listener) {
        bottomNavigationView.setOnNavigationItemSelectedListener(listener);
    }

    public Menu getMenu() {
        return bottomNavigationView.getMenu();
    }

    public void setSelectedItemId(int itemId) {
        bottomNavigationView.setSelectedItemId(itemId);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void show() {
        // Calls made while the view is already shown do nothing, so listeners hear about each
        // change once.
        if (hidden) {
            hidden = false;
            // Stops a running slide so two animations do not fight. The new slide starts from the
            // current offset.
            animate().cancel();
            animate().translationY(0).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Iterates over a copy, so a listener can remove itself or others during the
                    // callback without a ConcurrentModificationException.
                    for (BottomNavigationStateListener listener : new ArrayList<>(listeners)) {
                        listener.bottomNavigationShown();
                    }
                }
            });
        }
    }

    public void hide() {
        if (!hidden) {
            hidden = true;
            animate().cancel();
            // The offset is the height at the time of the call. Before layout it is 0, so the view
            // stays in place even though hidden becomes true.
            animate().translationY(getHeight()).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (BottomNavigationStateListener listener : new ArrayList<>(listeners)) {
                        listener.bottomNavigationHidden();
                    }
                }
            });
        }
    }

    /**
     * Told when the bottom navigation has slid out of view or back in.
     */
    public interface BottomNavigationStateListener {
        void bottomNavigationHidden();

        void bottomNavigationShown();
    }
}
