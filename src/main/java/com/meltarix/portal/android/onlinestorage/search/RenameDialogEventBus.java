/*
 * post pushes each rename result to whoever is subscribed to observe at that moment. A result
 * posted while no one is subscribed is lost, and a late subscriber sees only results posted after
 * it subscribed.
 */
package com.meltarix.portal.android.onlinestorage.search;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result;

import javax.inject.Inject;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;

/**
 * Carries the answers of {@link RenameDialogFragment} to the screens that opened it: a new name
 * for a resource, or why the typed name was refused.
 */
public class RenameDialogEventBus {

    /**
     * Both outcomes travel in one stream, Success with a RenameRequest or Error with a
     * FilenameError, so a subscriber handles them in one place.
     */
    private final PublishProcessor<Result<RenameRequest, RenameDialogFragment.FilenameError>> renameRequests =
            PublishProcessor.create();

    @Inject
    public RenameDialogEventBus() {
        // Do not remove, it is used by Dagger
    }

    public void post(Result<RenameRequest, RenameDialogFragment.FilenameError> result) {
        renameRequests.onNext(result);
    }

    public Flowable<Result<RenameRequest, RenameDialogFragment.FilenameError>> observe() {
        // The processor is returned typed as a Flowable, so callers subscribe through it instead
        // of posting.
        return renameRequests;
    }

    /**
     * The resource to rename and its new name.
     */
    public static class RenameRequest {
        /**
         * newName is the text exactly as typed, untrimmed, because checkName passes the raw string
         * through.
         */
        private final Resource resource;
        private final String newName;

        public RenameRequest(Resource resource, String newName) {
            this.resource = resource;
            this.newName = newName;
        }

        public Resource getResource() {
            return resource;
        }

        public String getNewName() {
            return newName;
        }
    }
}
