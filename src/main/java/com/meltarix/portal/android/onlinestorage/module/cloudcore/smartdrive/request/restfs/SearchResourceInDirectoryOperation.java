package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder;

import java.util.List;

/**
 * {@code AbstractRestFSOperation} implementation which does a search on all resource contained in a directory
 * indicated by its resourceURI.
 * The search terms are the contentETag and name can be searched for duplicate in a particular directory.
 */
public class SearchResourceInDirectoryOperation
        extends AbstractSearchOperation<List<ResponseSearch>> {

    /**
     * Caps results at 10000 and requests only the fields needed to confirm a match.
     */
    private final static String SEARCH_OPERATION_QUERY_PARAMS = "?length=10000"
                                                                    + "&option=download&option=thumbnails&option=props"
                                                                    + "&fields=ui:fs.contentETag,ui:fs.name";
    public static final Parcelable.Creator<SearchResourceInDirectoryOperation> CREATOR =
            new Parcelable.Creator<SearchResourceInDirectoryOperation>() {

                public SearchResourceInDirectoryOperation createFromParcel(final Parcel in) {
                    return new SearchResourceInDirectoryOperation(in);
                }

                public SearchResourceInDirectoryOperation[] newArray(final int size) {
                    return new SearchResourceInDirectoryOperation[size];
                }
            };
    private String parentDirectoryResourceId;
    private String searchedName;
    private String searchedContentETag;

    /**
     * Starts false and only becomes true in setResult, so it stays false if no result is
     * delivered.
     */
    private boolean isAlreadyInResource;

    /**
     * Default constructor.
     * @param accountId
     *          the {@link AccountId} of the user account
     * @param parentDirectoryResourceId
     *          the resource id of the directory to search in
     * @param searchedContentETag
     *          the content etag of the files to search
     * @param searchedName
     *          the name of the files to search
     */
    public SearchResourceInDirectoryOperation(AccountId accountId, String parentDirectoryResourceId,
                                              String searchedContentETag, String searchedName) {
        super(accountId);
        this.parentDirectoryResourceId = parentDirectoryResourceId;
        this.searchedContentETag = searchedContentETag;
        this.searchedName = searchedName;
    }

    /**
     * Create from a parcel.
     *
     * @param parcel parcel
     */
    private SearchResourceInDirectoryOperation(final Parcel parcel) {
        // The search fields are read back in the order writeToParcel writes them.
        super(parcel);
        parentDirectoryResourceId = parcel.readString();
        searchedName = parcel.readString();
        searchedContentETag = parcel.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(parentDirectoryResourceId);
        dest.writeString(searchedName);
        dest.writeString(searchedContentETag);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructCollectionLikeType(List.class, ResponseSearch.class);
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new SearchBodyBuilder();
    }

    @Override
    protected String getSubstitutedPath() {
        String searchQueryParams = "";
        searchQueryParams = searchQueryParams.concat(SEARCH_OPERATION_QUERY_PARAMS);

        return super.getSubstitutedPath() + searchQueryParams;
    }

    @Override
    protected void setResult(List<ResponseSearch> result) {
        super.setResult(result);
        // Any non-empty result counts as a match; an empty or null list leaves the previous value
        // unchanged.
        if (result != null && result.size() != 0) {
            isAlreadyInResource = true;
        }
    }

    /**
     * Checks if the search has found a match.
     * @return true if the resource with given etag and name was found in the given parent resource.
     */
    public boolean isAlreadyInResource() {
        return isAlreadyInResource;
    }

    /**
     * Search request body builder implementation
     */
    protected class SearchBodyBuilder extends AbstractBodyBuilder {

        /**
         * Restoring gives a fresh builder because the body depends only on the enclosing
         * operation's fields.
         */
        public final Parcelable.Creator<SearchBodyBuilder> CREATOR = new Parcelable.Creator<SearchBodyBuilder>() {

            public SearchBodyBuilder createFromParcel(final Parcel in) {
                return new SearchBodyBuilder();
            }

            public SearchBodyBuilder[] newArray(final int size) {
                return new SearchBodyBuilder[size];
            }
        };

        SearchBodyBuilder() {
        }

        @Override
        public int getExpectedResultPartsCount() {
            return 0;
        }

        @Override
        public ContainerNode build() {
            // Requires both the exact etag and name match and that the resource lies under the
            // given directory; the false flag is passed to ancestor as is.
            return SearchQueryBuilder.and(
                    SearchQueryBuilder.exact("ui:fs", "contentETag", searchedContentETag, "name", searchedName),
                    SearchQueryBuilder.ancestor(parentDirectoryResourceId, false)
            ).node;
        }

        public void writeToParcel(final Parcel dest, final int flags) {
            // Nothing. The body builder has no state.
        }
    }

}
