/*
 * A screen supplies the id that identifies its presenter and a method that builds a fresh one.
 */
package com.meltarix.portal.android.onlinestorage.view;

import com.meltarix.portal.android.onlinestorage.presenter.Presenter;
import com.meltarix.portal.android.onlinestorage.presenter.PresenterId;

/**
 * A screen with a presenter that the PresenterProvider keeps across its recreation.
 */
public interface MVPView {

    PresenterId getPresenterId();

    Presenter<?> createPresenter();
}
