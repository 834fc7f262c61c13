/*
 * Keeps presenters in a map keyed by each view's PresenterId, so a view that asks again with the
 * same id gets the same presenter back. getPresenter creates the presenter through the view on the
 * first request, and killPresenter removes and destroys it.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import com.meltarix.portal.android.onlinestorage.presenter.Presenter;
import com.meltarix.portal.android.onlinestorage.presenter.PresenterId;
import com.meltarix.portal.android.onlinestorage.view.MVPView;

import java.util.HashMap;

public class PresenterProvider {

    private final HashMap<PresenterId, Presenter<?>> presenterCache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Presenter> T getPresenter(MVPView view) {
        // A null id is rejected here rather than used as a map key.
        PresenterId presenterId = view.getPresenterId();
        if (presenterId == null) {
            throw new IllegalArgumentException("presenter id should not be null for " + view.getClass().getSimpleName());
        }
        Presenter<?> presenter = presenterCache.get(presenterId);
        if (presenter == null) {
            presenter = view.createPresenter();
            presenterCache.put(presenterId, presenter);
        }
        // This cast is unchecked: asking for a T other than the cached presenter's class fails
        // with ClassCastException at the caller.
        return (T) presenter;
    }

    public void killPresenter(MVPView view) {
        PresenterId presenterId = view.getPresenterId();
        if (presenterId == null) {
            throw new IllegalArgumentException("presenter id should not be null for " + view.getClass().getSimpleName());
        }
        Presenter<?> presenter = presenterCache.remove(presenterId);
        // Killing an id that has no cached presenter does nothing, so repeated calls are harmless.
        if (presenter != null) {
            presenter.destroy();
        }

    }
}
