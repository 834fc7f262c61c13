package de.infonline.lib;

/**
 * Stand-in for the reach measurement SDK (INFOnline), which is not served: the kind of measurement
 * session. SZM is the standard reach measurement.
 */
public enum IOLSessionType {
    SZM
}
