/*
 * Lists app brands; GMX is one constant here, unlike AccountBrand's GMXNET and GMXCOM.
 */
package com.meltarix.portal.android.cocos.model.context.types

enum class AppBrand {
    GMX, WEBDE, EUE, MAILCOM, UNKNOWN
}
