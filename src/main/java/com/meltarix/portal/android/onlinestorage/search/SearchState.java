/*
 * An immutable snapshot. Every change goes through Builder, which copies the three parts of an
 * existing state, lets some of them be replaced and builds a new state. The default state has no
 * resources, is done and carries no error.
 */
package com.meltarix.portal.android.onlinestorage.search;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.utils.Unique;

import java.util.Collections;
import java.util.List;

/**
 * What the search screen shows: the found resources, the loading state and the last error, each
 * error once.
 */
public class SearchState {

    private final List<Resource> resources;
    private final LoadingState state;
    /**
     * Null when there is no error, as in the default state.
     */
    private final Unique<Throwable> exception;

    public SearchState() {
        // Starts with an empty list, LoadingState.DONE.INSTANCE and a null exception.
        this(Collections.emptyList(), LoadingState.DONE.INSTANCE, null);
    }

    private SearchState(List<Resource> resources, LoadingState state, Unique<Throwable> exception) {
        this.resources = resources;
        this.state = state;
        this.exception = exception;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public LoadingState getState() {
        return state;
    }

    public Unique<Throwable> getException() {
        return exception;
    }

    @Override
    public String toString() {
        // Only the number of resources is printed, not the list itself, so long result lists do
        // not flood the output.
        return "SearchState{resources=" + resources.size() + ", state=" + state + ", exception=" + exception + "}";
    }

    /**
     * Starts from a state and changes some of its parts.
     */
    public static class Builder {
        private List<Resource> resources;
        private LoadingState state;
        private Unique<Throwable> exception;

        /**
         * Only references are copied, so the new state shares the same resource list object with
         * the old one.
         */
        public Builder(SearchState searchState) {
            resources = searchState.resources;
            state = searchState.state;
            exception = searchState.exception;
        }

        public Builder setResources(List<Resource> resources) {
            this.resources = resources;
            return this;
        }

        public Builder setState(LoadingState state) {
            this.state = state;
            return this;
        }

        /**
         * Passing null yields a built state with no error.
         */
        public Builder setException(Unique<Throwable> exception) {
            this.exception = exception;
            return this;
        }

        public SearchState build() {
            // Each call makes a new state. The builder keeps its values, so it can build again.
            return new SearchState(resources, state, exception);
        }
    }
}
