package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.JavaType

/**
 * The full type of a CoCoS response, see [TypeConstructor].
 */
class CocosType(val javaType: JavaType)
