package com.meltarix.portal.android.cocos.configurationtypes

/**
 * The kind of configuration that a CoCoS request asks for, as the lookup URL names it.
 */
open class ConfigurationType(val typeValue: String)
