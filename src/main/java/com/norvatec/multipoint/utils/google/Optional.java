package com.norvatec.multipoint.utils.google;

/**
 * A value that may be absent, read with a fallback: {@code Optional.fromNullable(x).or(d)}.
 */
public final class Optional<T> {
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> fromNullable(T value) {
        return new Optional<>(value);
    }

    /**
     * Meant for values expected to be present; the callers still read it with or(default), so a
     * null value falls back to that default instead of failing.
     */
    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public T or(T defaultValue) {
        return value != null ? value : defaultValue;
    }
}
