package com.meltarix.portal.android.rating.backend

import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor
import com.meltarix.portal.android.cocos.TypeConstructor

/**
 * Encapsulates the cocos endpoint request for the rating dialog
 */
internal class RatingDialogRequestExecutor {
    /**
     * Executes the rating dialog request
     *
     * @param storage             - to persist rating dialog.
     * @param ratingConfiguration - for backend cocos request configuration
     * @param useDraft            - whether to request the draft version
     */
    fun refreshRatingDialog(storage: RatingDialogStorage, ratingConfiguration: CocosConfiguration, useDraft: Boolean = false) {
        // The type tells the request how to deserialize the response into RatingDocument.
        val type = TypeConstructor.constructType(RatingDocument::class.java)
        // The result is delivered asynchronously to the callback, which writes it into storage.
        DefaultCocosRequestExecutor<RatingDocument>(ratingConfiguration, type, useDraft).executeCocosRequest(CocosRequestCallback(storage))
    }
}
