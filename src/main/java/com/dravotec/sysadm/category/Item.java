package com.dravotec.sysadm.category;

import com.dravotec.sysadm.util.Attribute;

import java.util.Hashtable;

/**
 * An item of a category: its type is the category's name, its selector names it within the
 * category, and its attributes are keyed values.
 */
public class Item {

    private final String _type;
    private final String _selector;
    private final Hashtable _attrs;

    public Item(String type, String selector, Hashtable attrs) {
        _type = type;
        _selector = selector;
        _attrs = attrs;
    }

    public String getType() {
        return _type;
    }

    public String getSelector() {
        return _selector;
    }

    /**
     * @return the attribute, or null when the item has none of that key.
     */
    public Attribute getAttr(String key) {
        return (Attribute) _attrs.get(key);
    }

    public String getString(String key) {
        Attribute a = getAttr(key);
        return a == null ? null : a.stringValue();
    }

    public long getLong(String key) {
        Attribute a = getAttr(key);
        return a == null ? 0 : a.longValue();
    }

    public boolean getBoolean(String key) {
        Attribute a = getAttr(key);
        return a != null && a.booleanValue();
    }

    public boolean equals(Object o) {
        return o instanceof Item && _type.equals(((Item) o)._type)
            && _selector.equals(((Item) o)._selector) && _attrs.equals(((Item) o)._attrs);
    }

    public int hashCode() {
        return _selector.hashCode();
    }

    public String toString() {
        return _selector;
    }
}
