/*
 * Supplies the onboarding texts for one permission type: a title, a headline, three testimonies
 * and a bottom text. The permission type is fixed at construction, and each getter uses a `when`
 * on it to pick the matching property. Every property is a lazy delegate, so only the strings for
 * the requested type are read from the context, each once, and later calls reuse the cached value.
 * The getters share no other state and may be called in any order.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.content.Context
import com.meltarix.portal.permissions.api.model.PermissionType
import com.meltarix.portal.permissions.api.model.PermissionType.PackageTracking
import com.meltarix.portal.permissions.api.model.PermissionType.QualityOptimization
import com.meltarix.portal.permissions.api.model.PermissionType.SmartAds
import com.meltarix.portal.permissions.api.model.PermissionType.SmartInbox
import de.melvovel.mobile.android.mail.R

@SuppressWarnings("LongMethod")
class TestimonyDataProvider(
    context: Context,
    brandString: String,
    private val permissionType: PermissionType
) {

    /**
     * Titles, one per permission type. Each lazy lambda captures the context parameter and calls
     * getString only on its first read. Kotlin's default lazy is synchronized, so concurrent first
     * reads still resolve the string once.
     */
    private val titleSmartInbox by lazy { context.getString(R.string.smart_inbox_onboarding_smart_inbox_title) }
    private val titleTracking by lazy { context.getString(R.string.smart_inbox_onboarding_tracking_title) }
    private val titleSmartAds by lazy { context.getString(R.string.smart_inbox_onboarding_smart_ads_title) }
    private val titleQuality by lazy { context.getString(R.string.smart_inbox_onboarding_quality_title) }

    /**
     * The `when` is an expression with no else branch, so it compiles only while these four `is`
     * checks cover every PermissionType subtype. Adding a subtype therefore forces a new branch
     * here and in the three other getters.
     */
    fun getTitle() = when (permissionType) {
        is SmartInbox -> titleSmartInbox
        is PackageTracking -> titleTracking
        is SmartAds -> titleSmartAds
        is QualityOptimization -> titleQuality
    }

    /**
     * Headlines follow the same one-per-type lazy pattern as the titles.
     */
    private val headlineSmartInbox by lazy { context.getString(R.string.smart_inbox_onboarding_smart_inbox_headline) }
    private val headlineTracking by lazy { context.getString(R.string.smart_inbox_onboarding_tracking_headline) }
    private val headlineSmartAds by lazy { context.getString(R.string.smart_inbox_onboarding_smart_ads_headline) }
    private val headlineQuality by lazy { context.getString(R.string.smart_inbox_onboarding_quality_headline) }

    fun getHeadline() = when (permissionType) {
        is SmartInbox -> headlineSmartInbox
        is PackageTracking -> headlineTracking
        is SmartAds -> headlineSmartAds
        is QualityOptimization -> headlineQuality
    }


    /**
     * Builds three Testimony entries from numbered title and text resource pairs, kept in order 1,
     * 2, 3. The whole list is built on first access, so all six strings for the type resolve
     * together.
     */
    private val listOfTestimonySmartInbox by lazy {
        listOf(
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_smart_inbox_testimonial_1_title),
                context.getString(R.string.smart_inbox_onboarding_smart_inbox_testimonial_1_text)
            ),
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_smart_inbox_testimonial_2_title),
                context.getString(R.string.smart_inbox_onboarding_smart_inbox_testimonial_2_text)
            ),
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_smart_inbox_testimonial_3_title),
                context.getString(R.string.smart_inbox_onboarding_smart_inbox_testimonial_3_text)
            )
        )
    }

    /**
     * The tracking list follows the same pattern, with the tracking resource pairs 1 to 3.
     */
    private val listOfTestimonyTracking by lazy {
        listOf(
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_tracking_testimonial_1_title),
                context.getString(R.string.smart_inbox_onboarding_tracking_testimonial_1_text)
            ),
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_tracking_testimonial_2_title),
                context.getString(R.string.smart_inbox_onboarding_tracking_testimonial_2_text)
            ),
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_tracking_testimonial_3_title),
                context.getString(R.string.smart_inbox_onboarding_tracking_testimonial_3_text)
            )
        )
    }

    /**
     * The smart ads list follows the same pattern, with the smart ads resource pairs.
     */
    private val listOfTestimonySmartAds by lazy {
        listOf(
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_smart_ads_testimonial_1_title),
                context.getString(R.string.smart_inbox_onboarding_smart_ads_testimonial_1_text)
            ),
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_smart_ads_testimonial_2_title),
                context.getString(R.string.smart_inbox_onboarding_smart_ads_testimonial_2_text)
            ),
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_smart_ads_testimonial_3_title),
                context.getString(R.string.smart_inbox_onboarding_smart_ads_testimonial_3_text)
            )
        )
    }

    /**
     * This list serves QualityOptimization and uses the quality resource pairs.
     */
    private val listOfTestimonyOptimization by lazy {
        listOf(
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_quality_testimonial_1_title),
                context.getString(R.string.smart_inbox_onboarding_quality_testimonial_1_text)
            ),
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_quality_testimonial_2_title),
                context.getString(R.string.smart_inbox_onboarding_quality_testimonial_2_text)
            ),
            Testimony(
                context.getString(R.string.smart_inbox_onboarding_quality_testimonial_3_title),
                context.getString(R.string.smart_inbox_onboarding_quality_testimonial_3_text)
            )
        )
    }


    /**
     * Repeated calls on one provider return the same cached list instance. A new provider builds
     * new lists.
     */
    fun getTestimonyList(): List<Testimony> = when (permissionType) {
        is SmartInbox -> listOfTestimonySmartInbox
        is PackageTracking -> listOfTestimonyTracking
        is SmartAds -> listOfTestimonySmartAds
        is QualityOptimization -> listOfTestimonyOptimization
    }

    private val bottomTextSmartInbox by lazy { context.getString(R.string.smart_inbox_onboarding_smart_inbox_bottom_text) }
    /**
     * Only the tracking bottom text passes brandString to getString as a format argument. The
     * other three resources are read without arguments, so brandString affects nothing else.
     */
    private val bottomTextTracking by lazy { context.getString(R.string.smart_inbox_onboarding_tracking_bottom_text, brandString) }
    private val bottomTextSmartAds by lazy { context.getString(R.string.smart_inbox_onboarding_smart_ads_bottom_text) }
    private val bottomTextQuality by lazy { context.getString(R.string.smart_inbox_onboarding_quality_bottom_text) }

    /**
     * The result for a given provider never changes, because permissionType is a val and each lazy
     * value is computed only once.
     */
    fun getBottomText() = when (permissionType) {
        is SmartInbox -> bottomTextSmartInbox
        is PackageTracking -> bottomTextTracking
        is SmartAds -> bottomTextSmartAds
        is QualityOptimization -> bottomTextQuality
    }
}
