/*
 * The presenter lives on while views attach and detach across screen recreation. Subclasses react
 * through onViewAttached and onViewDetached. getView returns null between a detach and the next
 * attach, so callers check isViewAttached first.
 */
package com.meltarix.portal.android.onlinestorage.presenter;

import com.meltarix.portal.android.onlinestorage.view.MVPView;

/**
 * The logic behind a screen; it outlives the screen's recreation and talks to the view only while
 * one is attached.
 */
public abstract class Presenter<V extends MVPView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
        onViewAttached(view);
    }

    public void detachView() {
        // onViewDetached runs while getView still returns the view, so a subclass can still
        // unsubscribe from it there.
        onViewDetached();
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    protected void onViewAttached(V view) {
    }

    protected void onViewDetached() {
    }

    /**
     * The screen is gone for good; the presenter is not used again.
     */
    public void destroy() {
        if (isViewAttached()) {
            detachView();
        }
        onDestroy();
    }

    public void onDestroy() {
    }
}
