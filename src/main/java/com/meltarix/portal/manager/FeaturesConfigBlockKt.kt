/*
 * Holds the preference key for the new-compose flag, visible across this module.
 */
@file:JvmName("FeaturesConfigBlockKt")

package com.meltarix.portal.manager

internal const val FEATURE_MAIL_COMPOSE_NEW = "feature.mail.compose.new"
