package com.dravotec.sysadm.ui.event;

import java.util.EventObject;

/**
 * A request to show an item (or, when the item selector is null, a category) in an item view.
 */
public class ItemViewLaunchRequestEvent extends EventObject {

    private final String _categorySelector;
    private final String _itemSelector;

    public ItemViewLaunchRequestEvent(Object source, String categorySelector,
                                      String itemSelector) {
        super(source);
        _categorySelector = categorySelector;
        _itemSelector = itemSelector;
    }

    public String getCategorySelector() {
        return _categorySelector;
    }

    /**
     * @return the item's selector, or null for a request about the category alone.
     */
    public String getItemSelector() {
        return _itemSelector;
    }
}
