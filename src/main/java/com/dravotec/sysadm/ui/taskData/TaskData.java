package com.dravotec.sysadm.ui.taskData;

import com.dravotec.sysadm.util.Attribute;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A task's values by key. Each change of a value is told to the binders of its key.
 */
public class TaskData {

    private final Hashtable _values = new Hashtable();
    private final Hashtable _binders = new Hashtable();

    /**
     * @return the value, or null when the key has none.
     */
    public String getString(String key) {
        Attribute a = (Attribute) _values.get(key);
        return a == null ? null : a.stringValue();
    }

    /**
     * @return the value, or 0 when the key has none.
     */
    public long getLong(String key) {
        Attribute a = (Attribute) _values.get(key);
        return a == null ? 0 : a.longValue();
    }

    /**
     * @return the value, or false when the key has none.
     */
    public boolean getBoolean(String key) {
        Attribute a = (Attribute) _values.get(key);
        return a != null && a.booleanValue();
    }

    public Attribute getAttr(String key) {
        return (Attribute) _values.get(key);
    }

    public void setString(String key, String value) {
        setAttr(new Attribute(key, value));
    }

    public void setLong(String key, long value) {
        setAttr(new Attribute(key, value));
    }

    public void setBoolean(String key, boolean value) {
        setAttr(new Attribute(key, value));
    }

    /**
     * Sets the value of the attribute's key; null is ignored.
     */
    public void setAttr(Attribute attr) {
        if (attr == null || attr.equals(_values.get(attr.getKey()))) {
            return;
        }
        _values.put(attr.getKey(), attr);
        Vector v = (Vector) _binders.get(attr.getKey());
        v = v == null ? new Vector() : new Vector(v);
        for (int i = 0; i < v.size(); i++) {
            ((TaskDataBinder) v.elementAt(i)).changed(attr.getKey(), this);
        }
    }

    /**
     * Binds the key to the binder: it hears the key's changes (and its value now, if any).
     */
    public void addTaskDataBinder(String key, TaskDataBinder binder) {
        if (!_binders.containsKey(key)) {
            _binders.put(key, new Vector());
        }
        ((Vector) _binders.get(key)).addElement(binder);
        binder.bind(key, this);
    }

    public String toString() {
        return "TaskData" + _values.values();
    }
}
