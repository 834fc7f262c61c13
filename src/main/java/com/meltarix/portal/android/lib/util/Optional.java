/*
 * A small Optional that treats null as absent. of rejects null, while ofNullable and empty map
 * null to one shared empty instance. Callers read the value through getValue, or act on it with
 * ifPresent and ifPresentOrElse.
 */
package com.meltarix.portal.android.lib.util;

/**
 * A value that may be absent.
 */
public final class Optional<T> {

    /**
     * Shared empty instance; the unchecked cast in empty is sound because this instance holds no
     * value of any type.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    public interface Action<T> {
        void apply(T value);
    }

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) {
            // Fails at once on null, unlike ofNullable, so a missing value is caught where it is
            // created.
            throw new NullPointerException("Optional.of(null)");
        }
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : new Optional<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * @return the value, or null when it is absent
     */
    public T getValue() {
        return value;
    }

    public void ifPresent(Action<T> action) {
        if (value != null) {
            action.apply(value);
        }
    }

    public void ifPresentOrElse(Action<T> action, Runnable orElse) {
        if (value != null) {
            action.apply(value);
        } else {
            // orElse runs only when the value is absent, as for empty().
            orElse.run();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares the values, so all empty instances are equal and of("a") equals
        // ofNullable("a").
        return o instanceof Optional && (value == null ? ((Optional<?>) o).value == null : value.equals(((Optional<?>) o).value));
    }

    @Override
    public int hashCode() {
        // An empty instance hashes to 0, which keeps hashCode consistent with equals.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value == null ? "Optional.empty" : "Optional[" + value + "]";
    }
}
