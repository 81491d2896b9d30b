package com.dravotec.sysadm.category;

/**
 * A CategoryListener that does nothing, for subclasses to override what they need.
 */
public class CategoryAdapter implements CategoryListener {

    public CategoryAdapter() {
    }

    public void itemAdded(Item item) {
    }

    public void itemChanged(Item oldItem, Item newItem) {
    }

    public void itemRemoved(Item item) {
    }

    public void startBlockChanges() {
    }

    public void endBlockChanges() {
    }

    public void startExists() {
    }

    public void endExists() {
    }
}
