package com.meltarix.portal.mobilemessenger.library.ui.misc;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Whether a scrolling container is scrolling right now, for views that hide while it does.
 */
public class ScrollingContainerStateHolder {

    /**
     * Starts as false. BehaviorSubject replays the latest value, so every new subscriber
     * immediately learns the current state.
     */
    private final BehaviorSubject<Boolean> scrolling = BehaviorSubject.createDefault(false);

    public void publish(boolean isScrolling) {
        scrolling.onNext(isScrolling);
    }

    public Observable<Boolean> observe() {
        // Drops repeats, so publishing true twice emits only once.
        return scrolling.distinctUntilChanged();
    }
}
