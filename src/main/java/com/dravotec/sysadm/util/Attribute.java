/*
 * Holds one key with a value stored as a String, Long or Boolean, and converts that value to any
 * of the three types on read; equality and hashing rest on the key and the value's string form.
 */
package com.dravotec.sysadm.util;

/**
 * A key and a typed value: a String, a long or a boolean.
 */
public class Attribute {

    private final String _key;
    private final Object _value;

    public Attribute(String key, String value) {
        _key = key;
        _value = value;
    }

    public Attribute(String key, long value) {
        _key = key;
        _value = Long.valueOf(value);
    }

    public Attribute(String key, boolean value) {
        _key = key;
        _value = Boolean.valueOf(value);
    }

    public String getKey() {
        return _key;
    }

    public String stringValue() {
        return _value == null ? null : _value.toString();
    }

    /**
     * A String value is parsed; one that is no number gives 0.
     */
    public long longValue() {
        if (_value instanceof Long) {
            return ((Long) _value).longValue();
        }
        if (_value instanceof Boolean) {
            return ((Boolean) _value).booleanValue() ? 1 : 0;
        }
        // Reached for String values, including null: stringValue() then gives null, the trim
        // throws NullPointerException and the catch returns 0. Long.decode also reads hex and
        // octal, so "0x10" gives 16 and "010" gives 8.
        try {
            return Long.decode(stringValue().trim()).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public boolean booleanValue() {
        if (_value instanceof Boolean) {
            return ((Boolean) _value).booleanValue();
        }
        if (_value instanceof Long) {
            return ((Long) _value).longValue() != 0;
        }
        // Only "true" in any case gives true; a String "yes" or "1" gives false.
        return "true".equalsIgnoreCase(stringValue());
    }

    public boolean equals(Object o) {
        return o instanceof Attribute && _key.equals(((Attribute) o)._key)
            && String.valueOf(stringValue()).equals(String.valueOf(((Attribute) o).stringValue()));
    }

    public int hashCode() {
        return _key.hashCode();
    }

    public String toString() {
        return _key + "=" + stringValue();
    }
}
