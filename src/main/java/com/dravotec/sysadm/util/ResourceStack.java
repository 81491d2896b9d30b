/*
 * Looks up strings, string arrays, integers and icon classes across pushed resource bundles,
 * searching from the last pushed to the first so later bundles override earlier ones. Each typed
 * getter builds on getString, and the forms with a default return it only when the key is absent.
 */
package com.dravotec.sysadm.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;

/**
 * A stack of resource bundles: a key is looked up in the most recently pushed bundle first.
 * A string array is stored as the keys key0, key1, ...
 */
public class ResourceStack {

    private final Vector _bundles = new Vector();
    private final Vector _names = new Vector();

    public ResourceStack() {
    }

    /**
     * @throws MissingResourceException when there is no such bundle.
     */
    public void pushBundle(String name) {
        _bundles.addElement(ResourceBundle.getBundle(name));
        _names.addElement(name);
    }

    public String getString(String key) {
        for (int i = _bundles.size() - 1; i >= 0; i--) {
            if (((ResourceBundle) _bundles.elementAt(i)).containsKey(key)) {
                return ((ResourceBundle) _bundles.elementAt(i)).getString(key);
            }
        }
        // The message includes toString, which names every bundle searched.
        throw new MissingResourceException("no resource " + key + " in " + this,
                                           getClass().getName(), key);
    }

    public String getString(String key, String def) {
        try {
            return getString(key);
        } catch (MissingResourceException e) {
            return def;
        }
    }

    public String[] getStringArray(String key) {
        Vector v = new Vector();
        String s;
        // Reads key0, key1, ... and stops at the first missing index, so with key0, key1 and key3
        // present the result has two elements.
        while ((s = getString(key + v.size(), null)) != null) {
            v.addElement(s);
        }
        if (v.size() == 0) {
            throw new MissingResourceException("no resource " + key + "0 in " + this,
                                               getClass().getName(), key);
        }
        return (String[]) v.toArray(new String[v.size()]);
    }

    public String[] getStringArray(String key, String[] def) {
        try {
            return getStringArray(key);
        } catch (MissingResourceException e) {
            return def;
        }
    }

    public int getInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }

    public int getInt(String key, int def) {
        String s = getString(key, null);
        // The default covers only a missing key; a value that is no integer still throws
        // NumberFormatException.
        return s == null ? def : Integer.parseInt(s.trim());
    }

    /**
     * A size on the screen, in pixels.
     */
    public int getPixels(String key) {
        return getInt(key);
    }

    /**
     * @return a new instance of the Icon class that the key names.
     */
    public Icon getIcon(String key) {
        String className = getString(key);
        try {
            // The named class needs a no-argument constructor; reflective failures become
            // MissingResourceException, while a class that is no Icon fails the cast with
            // ClassCastException.
            return (Icon) Class.forName(className).getDeclaredConstructor(new Class[0])
                .newInstance(new Object[0]);
        } catch (ReflectiveOperationException e) {
            throw new MissingResourceException("no icon class " + className + " for " + key,
                                               className, key);
        }
    }

    public String toString() {
        // Lists the bundle names in the order they were pushed.
        return "ResourceStack" + _names;
    }
}
