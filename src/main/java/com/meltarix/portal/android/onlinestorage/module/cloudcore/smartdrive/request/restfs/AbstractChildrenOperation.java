/*
 * Specialises the base operation for answers that map each resource path to one part. It offers
 * two ways to judge such a map: a count of failed parts, and an overall verdict that fails only
 * when all parts failed. It passes null for the base constructor's third argument. Converting part
 * urls is left empty.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.util.Pair;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialMultiResource;

import java.util.Map;

/**
 * An operation on several resources at once whose answer is multi-status: one part per resource,
 * keyed by the resource's path.
 */
public abstract class AbstractChildrenOperation<T extends ResponsePartialMultiResource>
        extends AbstractRestFSOperation<Map<String, T>> {

    protected AbstractChildrenOperation(String path, Method method, AccountId accountId, String targetId) {
        super(path, method, null, accountId, targetId);
    }

    protected AbstractChildrenOperation(Parcel in) {
        super(in);
    }

    /**
     * Subclasses whose parts name resources convert them here.
     */
    @Override
    public void convertURLsToInternalIds(Map<String, T> parts) {
    }

    /**
     * @return how many parts failed; 0 for no answer
     */
    public int countMultipartErrors(Map<String, T> parts) {
        int errors = 0;
        if (parts != null) {
            for (T part : parts.values()) {
                // A part counts as failed once its status reaches the base class's first error
                // code, and null parts are skipped.
                if (part != null && part.getStatusCode() >= FIRST_HTTP_ERROR_CODE) {
                    errors++;
                }
            }
        }
        return errors;
    }

    /**
     * The answer as a whole fails only when every part failed; it then carries the status and
     * message of the first failed part. Partly failed answers are counted by countMultipartErrors.
     */
    @Override
    public Pair<Integer, String> getMultipartError(Map<String, T> parts) {
        // parts must not be null here. Example: three parts with one failed give 200, and three
        // failed give the first part's status; an empty map also gives 200.
        if (parts.isEmpty() || countMultipartErrors(parts) < parts.size()) {
            return new Pair<>(200, null);
        }
        // The map's iteration order picks the first part. Since every part failed, whichever comes
        // first is a failure, and a null part would have kept the count below the size.
        T first = parts.values().iterator().next();
        return new Pair<>(first.getStatusCode(), first.getMessage());
    }
}
