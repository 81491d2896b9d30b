package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Item;

/**
 * Gives the display name of a category's items: the item's selector.
 */
public class NameRenderer {

    /**
     * @param where where the name is shown, such as GenericItemRenderer.TREE_NODE.
     */
    public String createName(Item item, int where) {
        return item.getSelector();
    }
}
