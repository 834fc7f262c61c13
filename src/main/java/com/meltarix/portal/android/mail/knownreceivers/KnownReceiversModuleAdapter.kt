package com.meltarix.portal.android.mail.knownreceivers

/**
 * Implemented by the host app to configure the known receivers module; the module asks nothing of
 * it yet.
 */
interface KnownReceiversModuleAdapter
