package com.meltarix.portal.event;

/**
 * Posted sticky when the device has no storage left to write to.
 */
public class NoSpaceLeftEvent {
}
