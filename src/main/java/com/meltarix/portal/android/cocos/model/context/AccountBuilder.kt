/*
 * Collects account fields through chained setters and checks them in build, which turns them into
 * an Account.
 */
package com.meltarix.portal.android.cocos.model.context

import com.meltarix.portal.android.cocos.model.context.types.AccountBrand

class AccountBuilder {
    private var hashedAccountId: String? = null
    private var brand: AccountBrand? = null
    private var isPaymail: Boolean? = null
    private var properties: MutableMap<String, Any> = mutableMapOf()

    fun setHashedAccountId(hashedAccountId: String): AccountBuilder {
        this.hashedAccountId = hashedAccountId
        return this
    }

    fun setBrand(brand: AccountBrand): AccountBuilder {
        this.brand = brand
        return this
    }

    fun setIsPaymail(isPaymail: Boolean): AccountBuilder {
        this.isPaymail = isPaymail
        return this
    }

    /**
     * Putting an existing key again replaces its earlier value.
     */
    fun putProperty(key: String, value: Any): AccountBuilder {
        this.properties[key] = value
        return this
    }

    /**
     * Throws IllegalArgumentException for the first unset field, checked in the order id, brand,
     * isPaymail; properties may stay empty.
     */
    fun build(): Account {
        requireNotNull(hashedAccountId) { "HashedAccountId needs to be set" }
        requireNotNull(brand) { "AccountBrand needs to be set" }
        requireNotNull(isPaymail) { "isPaymail needs to be set" }

        // The builder's own map is passed on, so properties put after build also appear in this
        // Account.
        return Account(
                hashedAccountId = hashedAccountId!!,
                brand = brand!!,
                isPaymail = isPaymail!!,
                properties = properties
        )
    }
}
