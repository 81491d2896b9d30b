package com.dravotec.sysadm.category;

/**
 * Hears a category's items. A new listener hears startExists, itemAdded for each item already
 * there, and endExists; later changes come as itemAdded, itemChanged and itemRemoved between
 * startBlockChanges and endBlockChanges. All on the Swing event thread.
 */
public interface CategoryListener {

    void itemAdded(Item item);

    void itemChanged(Item oldItem, Item newItem);

    void itemRemoved(Item item);

    void startBlockChanges();

    void endBlockChanges();

    void startExists();

    void endExists();
}
