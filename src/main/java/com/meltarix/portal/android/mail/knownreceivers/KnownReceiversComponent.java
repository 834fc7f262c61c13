/*
 * Single entry point of the module, which exposes the known receivers repository.
 */
package com.meltarix.portal.android.mail.knownreceivers;

/**
 * What the known receivers module hands to its users.
 */
public interface KnownReceiversComponent {

    KnownReceiversRepo getKnownReceiversRepo();
}
