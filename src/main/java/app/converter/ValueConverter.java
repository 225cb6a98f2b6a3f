/*
 * Unchecked casts for values the host's codec decodes; a value of the wrong type fails with
 * ClassCastException.
 */
package app.converter;

import java.util.Map;

/** Reads the values that the host's codec decodes: maps with string keys, and numbers. */
public final class ValueConverter {
    public static final ValueConverter instance = new ValueConverter();

    private ValueConverter() {
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    /**
     * Any Number works here, so an Integer 3 gives 3.0.
     */
    public double asDouble(Object value) {
        return ((Number) value).doubleValue();
    }
}
