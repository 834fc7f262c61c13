/*
 * Conversions between long[] and boxed Long arrays or collections.
 */
package com.meltarix.portal.helper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class PrimitivesUtils {

    private PrimitivesUtils() {
    }

    public static Long[] toArray(long[] values) {
        Long[] longValues = new Long[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each value is auto-boxed.
            longValues[i] = values[i];
        }
        return longValues;
    }

    public static long[] toPrimitiveArray(Long[] values) {
        long[] longValues = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            // Unboxing a null element throws NullPointerException.
            longValues[i] = values[i];
        }
        return longValues;
    }

    public static long[] toPrimitiveArray(Collection<Long> values) {
        // The HashSet drops duplicates and order, and nulls are removed before unboxing. For
        // example, [3, null, 3, 5] becomes {3, 5} in unspecified order.
        Collection<Long> collection = new HashSet<>(values);
        collection.removeAll(Collections.singletonList(null));
        return toPrimitiveArray(collection.toArray(new Long[collection.size()]));
    }
}
