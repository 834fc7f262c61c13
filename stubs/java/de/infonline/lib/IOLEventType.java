package de.infonline.lib;

/**
 * Stand-in for the reach measurement SDK (INFOnline), which is not served: the events that a
 * measurement session logs.
 */
public enum IOLEventType {
    VIEW_APPEARED,
    VIEW_DISAPPEARED
}
