/*
 * Lists the account brands as enum constants, including UNKNOWN.
 */
package com.meltarix.portal.android.cocos.model.context.types

enum class AccountBrand {
    GMXNET, GMXCOM, WEBDE, EUE, MAILCOM, UNKNOWN
}
