/*
 * Jackson reads the body into Permission entries and ignores unknown fields. toPermissionTypes
 * keeps only the Smart Inbox names before mapping them, so the factory never gets another name and
 * cannot throw its IllegalArgumentException.
 */
package com.meltarix.portal.permissions.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The body of the permission center: a list of consents with their states.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Permissions(@JsonProperty("permissions") val permissions: List<Permission> = emptyList()) {

    /**
     * The Smart Inbox consents of this body; entries of other consents are left out.
     */
    fun toPermissionTypes(): List<PermissionType> =
        permissions.filter { it.name in PermissionType.getSmartInboxPermissionList() }
            .map { PermissionType.providePermissionTypeFromNameAndStatus(it.name, it.status) }

    /**
     * of builds a body with one entry per argument, in argument order; with no arguments, the list
     * is empty.
     */
    companion object {
        @JvmStatic
        fun of(vararg permissionTypes: PermissionType): Permissions =
            Permissions(permissionTypes.map { it.toPermission() })
    }
}

/**
 * One consent of the permission center.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Permission(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("status") val status: String = PermissionStatus.UNKNOWN.value
)
