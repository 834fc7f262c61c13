package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A missing part takes its defaults, which leave that kind of ad switched off.
 */
internal data class AdvertisementJson(
    @JsonProperty("banner") val banner: BannerJson = BannerJson(),
    @JsonProperty("inboxAd") val inboxAd: InboxAdJson = InboxAdJson(),
    @JsonProperty("interstitial") val interstitial: InterstitialJson = InterstitialJson()
)
