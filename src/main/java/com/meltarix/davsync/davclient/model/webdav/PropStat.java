/*
 * Pairs one status with the prop element whose properties all share it.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.httpessentials.HttpStatus;

/**
 * A propstat element: properties that share a status.
 */
public interface PropStat
{
    HttpStatus status();

    ValueProp prop();
}
